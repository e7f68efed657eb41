package com.elvifen.fba.flipshot.ads;

/**
 * Background thread that downloads the network image for the manager's current slot, or shows the
 * fallback image when that slot is not a network one.
 */
final class DownloadThread extends Thread {
	final AdManager manager;

	DownloadThread(AdManager manager) {
		this.manager = manager;
	}

	@Override
	public final void run() {
		if (manager.netImageFlags[manager.netBitmapIndex]) {
			AdManager.downloadNetImage(manager, manager.netBitmapIndex);
		} else {
			manager.showFallbackImage();
		}
	}

}
