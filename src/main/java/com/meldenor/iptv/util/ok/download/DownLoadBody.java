package com.meldenor.iptv.util.ok.download;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Wraps a response body and reports the bytes read so far to the listener (none for the silent
 * download).
 */
public class DownLoadBody extends ResponseBody {
    private final ResponseBody body;
    private final DownLoadLinstener listener;
    /**
     * Bytes already on disk before this body (a resumed download); negative means none.
     */
    private final long start;
    private BufferedSource source;

    public DownLoadBody(Response rsp, long start, DownLoadLinstener listener) {
        this.body = rsp.body();
        this.start = start < 0 ? 0 : start;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (source == null) {
            source = Okio.buffer(new ForwardingSource(body.source()) {
                private long read = 0;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long len = super.read(sink, byteCount);
                    if (len != -1) {
                        read += len;
                        if (listener != null) {
                            listener.progress(start + read);
                        }
                    }
                    return len;
                }
            });
        }
        return source;
    }
}
