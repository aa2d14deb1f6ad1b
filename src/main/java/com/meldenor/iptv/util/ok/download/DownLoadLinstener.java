/*
 * Callbacks a download reports to: its start with the expected size, progress, the saved path on
 * completion, or an error code and message.
 */
package com.meldenor.iptv.util.ok.download;

public interface DownLoadLinstener
{
    void start(long maxSize);
    void progress(long nowPore);
    void complete(String path);
    void fail(int code,String msg);
}
