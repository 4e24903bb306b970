package com.downloader;

/**
 * Stand-in for PRDownloader's settings (the library is served by no registry here). The stand-in
 * keeps no download database to resume from, so the setting changes nothing.
 */
public class PRDownloaderConfig {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        public Builder setDatabaseEnabled(boolean databaseEnabled) {
            return this;
        }

        public PRDownloaderConfig build() {
            return new PRDownloaderConfig();
        }
    }
}
