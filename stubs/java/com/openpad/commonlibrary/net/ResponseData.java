/*
 * Stand-in for the common library's login reply (see RequestHelper): the head's status, the
 * update part (b.a latest version, b.b type N or F, b.c the new APK's address) and the ad part.
 */
package com.openpad.commonlibrary.net;

public final class ResponseData {
	public final Head head = new Head();
	public final Update b = new Update();
	public final Ad ad = new Ad();

	public static final class Head {
		public String status = "";
	}

	public static final class Update {
		public String a = "";
		public String b = "";
		public String c = "";
	}

	/** One image address per ad slot (0 ad splash, 1 pause, 2 exit, 3 more), "" for none. */
	public static final class Ad {
		public final String[] images = { "", "", "", "" };
		public String apkUrl = "";
		public String packageName = "";
		public String webUrl = "";
	}
}
