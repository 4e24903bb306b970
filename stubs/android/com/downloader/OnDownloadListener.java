package com.downloader;

/**
 * Stand-in for PRDownloader's listener (the library is served by no registry here); called on the
 * main looper.
 */
public interface OnDownloadListener {
    void onDownloadComplete();

    /**
     * Takes an Exception here, unlike PRDownloader, which passes its own com.downloader.Error.
     */
    void onError(Exception error);
}
