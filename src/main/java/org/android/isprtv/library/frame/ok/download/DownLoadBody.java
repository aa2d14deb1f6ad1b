/*
 * Wraps an OkHttp response body so each read through its source adds to a running byte count and,
 * when a listener is set, reports that count plus a starting byte offset in whole kilobytes;
 * content type and length come straight from the wrapped body.
 */
package org.android.isprtv.library.frame.ok.download;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Wraps a response body and reports the downloaded amount (in KB) to the listener.
 */
public class DownLoadBody extends ResponseBody {

    private Response rsp;
    private DownLoadListener listener;
    /**
     * Byte offset added to the running total before dividing by 1024; the two-argument constructor
     * sets it to zero.
     */
    private long oldPoint;

    public DownLoadBody(Response rsp, DownLoadListener listener) {
        this.rsp = rsp;
        this.listener = listener;
        oldPoint = 0;
    }

    public DownLoadBody(Response rsp, DownLoadListener listener, int oldPoint) {
        this.rsp = rsp;
        this.listener = listener;
        this.oldPoint = oldPoint;
    }

    @Override
    public MediaType contentType() {
        return rsp.body().contentType();
    }

    @Override
    public long contentLength() {
        return rsp.body().contentLength();
    }

    @Override
    public BufferedSource source() {
        // Each call to source() builds a new forwarding source whose counter starts at zero.
        return Okio.buffer(new ForwardingSource(rsp.body().source()) {
            // Bytes read so far through this source; an end-of-stream result of -1 adds nothing.
            private long rBytes = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long len = super.read(sink, byteCount);
                rBytes += len == -1 ? 0 : len;
                // Progress is reported on every read, end of stream included; for example rBytes
                // 3072 with oldPoint 1024 reports (3072 + 1024) / 1024 = 4.
                if (listener != null)
                    listener.progress((int) ((rBytes + oldPoint) / 1024));
                return len;
            }
        });

    }


}
