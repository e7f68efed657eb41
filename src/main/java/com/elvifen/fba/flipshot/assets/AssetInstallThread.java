/*
 * Background thread that waits 100 ms, then copies the bundled "data" asset tree into the parent
 * of the app's files directory through its AssetInstaller; any exception is printed and ends the
 * copy.
 */
package com.elvifen.fba.flipshot.assets;

final class AssetInstallThread extends Thread {
	// Class's owner.
	final AssetInstaller owner;

	// Constructor. Takes a reference to owner.
	AssetInstallThread(AssetInstaller installer) {
		owner = installer;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(100);

			// Copy the assets to internal storage.
			String[] splitResult = owner.appContext.getFilesDir().getPath().split("/");
			int length = splitResult.length;
			String destinationPath = "";

			// Drops the last path segment: "/data/user/0/pkg/files" splits to "", "data", …,
			// "files", builds "//data/user/0/pkg", and the replace below makes it
			// "/data/user/0/pkg".
			for (int i = 0; i < (length - 1); ++i)
				destinationPath += ("/" + splitResult[i]);

			destinationPath = destinationPath.replace("//", "/");

			owner.copyAssetsRecursive("data", destinationPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
