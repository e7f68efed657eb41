package com.elvifen.fba.flipshot.application;

import android.os.Handler;
import android.os.Message;

final class AppMessageHandler extends Handler {

	final GlobalApplication application;

	AppMessageHandler(final GlobalApplication application) {
		this.application = application;
	}

	/**
	 * Every message is ignored, and the base handleMessage is not called.
	 */
	@Override
	public final void handleMessage(Message msg) {
		// Messages from the OPD input are received but not acted on.
	}
}
