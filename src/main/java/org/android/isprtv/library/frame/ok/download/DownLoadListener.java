/*
 * Callbacks for a download: start with size, progress in kilobytes, completion, failure.
 */
package org.android.isprtv.library.frame.ok.download;

public interface DownLoadListener {

    void fail(int i, String msg);
    void start(long total);
    void progress(int currentF);
    void complete(String msg);
}
