/*
 * Keeps a process-wide registry of activities keyed by their toString. It holds them through soft
 * references, so it doesn't stop the garbage collector from reclaiming them when memory runs low.
 * finishAll calls finish on every activity still reachable and then empties the registry.
 */
package com.elvifen.fba.flipshot.startup;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ActivityCache {

	private static ActivityCache instance = null;
	private Context context = null;
	private final HashMap activities = new HashMap();

	private ActivityCache(Context context) {
		this.context = context;
	}

	/**
	 * Lazily creates the single instance; the context from the first call is kept and any later
	 * context is ignored.
	 */
	public static ActivityCache getInstance(Context context) {
		if (instance == null)
			instance = new ActivityCache(context);
		return instance;
	}

	public final void register(Activity activity) {
		// Registering the same activity again replaces its entry, since the key is its toString.
		activities.put(activity.toString(), new SoftReference(activity));
	}

	public final void unregister(Activity activity) {
		activities.remove(activity.toString());
	}

	public final void finishAll() {
		Iterator iter = activities.entrySet().iterator();
		Activity activity;

		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();

			activity = (Activity) ((SoftReference) entry.getValue()).get();
			// Entries whose activity has already been collected are skipped.
			if (activity != null) {
				activity.finish();
			}
		}
		activities.clear();
	}

}
