/*
 * Request-kind flags as distinct powers of two, with a source-retained marker annotation.
 */
package org.android.isprtv.library.frame.ok.download;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface OkFinal {

    int JSON = 0X001;
    int GET = 0X002;
    int POST = 0X004;


    @Retention(RetentionPolicy.SOURCE)
    @interface OkType {
    }
}
