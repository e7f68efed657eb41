package com.elvifen.fba.flipshot.analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public final class EventReporter {
	private String tag;

	public EventReporter() {
		tag = "UmengStatistics";
	}

	public final void reportEvent(Context context, String eventId,
			String sendKey, String sedValue) {
		String tag1 = tag;
		StringBuilder stringbuilder = new StringBuilder("eventId = ");
		stringbuilder.append(eventId);
		stringbuilder.toString();
		
		String tag2 = tag;
		StringBuilder stringbuilder1 = new StringBuilder("sendKey = ");
		stringbuilder1.append(sendKey);
		stringbuilder1.toString();
		
		String tag3 = tag;
		StringBuilder stringbuilder2 = new StringBuilder("sendValue = ");
		stringbuilder2.append(sedValue);
		stringbuilder2.toString();
		Map<String, String> map = new HashMap<String, String>();
		map.put(sendKey, sedValue);
		MobclickAgent.onEvent(context, eventId, map);
		MobclickAgent.flush(context);
	}
}
