/*
 * Unchecked exception with no state; DownloadQueueManager.removeDownload logs one when a download
 * lacks metadata.
 */
package com.seltetor.now.android.repository.common;

public class IllegalDownloadException extends RuntimeException {
}
