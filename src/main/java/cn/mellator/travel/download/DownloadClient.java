/*
 * Owns one DownloadDispatcher, created in the constructor, that Downloader tasks report to.
 */
package cn.mellator.travel.download;

public class DownloadClient {

    public DownloadDispatcher dispatcher;

    public DownloadClient() {
        if (dispatcher == null) {
            dispatcher = new DownloadDispatcher();
        }
    }

}
