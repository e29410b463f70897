/*
 * Callback for reporting the byte progress of a download.
 */
package com.ixtefen.lr.etc.base.api.http;

public interface DownloadListener {
    void update(long bytesWritten, long contentLength, boolean done);
}
