/*
 * Callback that FHolder calls with a result: a Boolean, String or Bitmap.
 */
package org.android.isprtv.library.framework.file;

public interface IFCallBack<T> {

    void fBack(T result);

}
