/*
 * Two callbacks a FileDownloader makes on the UI thread, before and after the download.
 */
package com.dalnorel.android.components;

public interface FileDownloaderResult {
	void afterFetch(String path,boolean succ);
	void beforeFetch(FileDownloader sender);
}
