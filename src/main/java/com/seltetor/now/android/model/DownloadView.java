/*
 * Pairs a Download with a disabled flag; both are fixed at construction.
 */
package com.seltetor.now.android.model;

import app.content.Download;

public class DownloadView {
	boolean isDisabled;

	Download downloadPOJO;

	public DownloadView(Download downloadPOJO, boolean isDisabled) {
		this.downloadPOJO = downloadPOJO;
		this.isDisabled = isDisabled;
	}

	public Download getDownloadPOJO() {
		return downloadPOJO;
	}

	public boolean isDisabled() {
		return isDisabled;
	}
}
