// Stand-in for the Kochava tracker, which no registry here serves and whose server these machines
// cannot reach: it logs the events it would send.
package com.kochava.android.tracker;

import android.content.Context;
import android.util.Log;

public final class Feature
{
	private static final String TAG = "Kochava";

	private final String m_appId;

	/**
	 * The context goes unused, while the real tracker reads device data through it.
	 */
	public Feature(Context context, String appId)
	{
		m_appId = appId;
		Log.i(TAG, "tracker " + appId);
	}

	public void event(String title, String value)
	{
		Log.i(TAG, m_appId + " event " + title + "=" + value);
	}

	public void eventSpatial(String title, double x, double y, double z, String value)
	{
		Log.i(TAG, m_appId + " spatial " + title + " " + x + "," + y + "," + z + "," + value);
	}
}
