/*
 * Stand-in for the pad maker's common library (com.openpad.commonlibrary), which can't be had:
 * it sends the login over HTTP GET to the server that the system property flipshot.login.url
 * names and parses the JSON reply. With no setting nothing is sent.
 */
package com.openpad.commonlibrary.net;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class RequestHelper {
	public static final String SERVER_SETTING = "flipshot.login.url";

	private RequestHelper() {
	}

	/** Gives the reply's body, or null when nothing is set or no good reply comes. */
	public static String sendRequest(Context context, String user, String type, String packageName,
			String versionName, String extra) {
		String server = System.getProperty(SERVER_SETTING);
		if (server == null || server.isEmpty())
			return null;
		try {
			String query = "?user=" + encode(user) + "&type=" + encode(type) + "&package="
					+ encode(packageName) + "&version=" + encode(versionName) + "&extra=" + encode(extra);
			HttpURLConnection conn = (HttpURLConnection) new URL(server + query).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			for (int n; (n = in.read(buf)) > 0;)
				body.write(buf, 0, n);
			in.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	private static String encode(String s) throws Exception {
		return URLEncoder.encode(s == null ? "" : s, "UTF-8");
	}

	/** Parses a reply into a ResponseData, or gives null for no reply or one that isn't JSON. */
	public static ResponseData parseResponse(String body) {
		if (body == null)
			return null;
		try {
			JSONObject json = new JSONObject(body);
			ResponseData data = new ResponseData();
			data.head.status = json.getJSONObject("head").getString("status");
			JSONObject update = json.optJSONObject("update");
			if (update != null) {
				data.b.a = update.optString("version");
				data.b.b = update.optString("type");
				data.b.c = update.optString("url");
			}
			JSONObject ad = json.optJSONObject("ad");
			if (ad != null) {
				JSONArray images = ad.optJSONArray("images");
				for (int i = 0; images != null && i < images.length() && i < data.ad.images.length; i++)
					data.ad.images[i] = images.optString(i);
				data.ad.apkUrl = ad.optString("apk");
				data.ad.packageName = ad.optString("package");
				data.ad.webUrl = ad.optString("link");
			}
			return data;
		} catch (Exception e) {
			return null;
		}
	}
}
