/*
 * Sends one analytics event with a single key/value attribute through Umeng's MobclickAgent, then
 * flushes so pending data is sent right away.
 */
package com.elvifen.fba.flipshot.analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public final class EventReporter {
	public final void reportEvent(Context context, String eventId,
			String sendKey, String sendValue) {
		Map<String, String> map = new HashMap<String, String>();
		map.put(sendKey, sendValue);
		MobclickAgent.onEvent(context, eventId, map);
		MobclickAgent.flush(context);
	}
}
