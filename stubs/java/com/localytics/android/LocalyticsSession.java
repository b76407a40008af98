// Stand-in for the Localytics SDK, which no registry here serves and whose server these machines
// cannot reach: it logs what a session is given.
package com.localytics.android;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.Map;

public final class LocalyticsSession
{
	private static final String TAG = "Localytics";

	private final String m_apiKey;

	public LocalyticsSession(Context context, String apiKey)
	{
		m_apiKey = apiKey;
	}

	public static void setLoggingEnabled(boolean enabled)
	{
		// Only logs the flag; the other calls here log whether it is set or not, unlike the SDK,
		// where it gates output.
		Log.i(TAG, "logging " + enabled);
	}

	public void open(List<String> customDimensions)
	{
		Log.i(TAG, m_apiKey + " open " + customDimensions);
	}

	public void close(List<String> customDimensions)
	{
		Log.i(TAG, m_apiKey + " close " + customDimensions);
	}

	public void upload()
	{
		Log.i(TAG, m_apiKey + " upload");
	}

	public void tagEvent(String event, Map<String, String> attributes, List<String> customDimensions, long customerValueIncrease)
	{
		Log.i(TAG, m_apiKey + " event " + event + " " + attributes + " " + customDimensions + " " + customerValueIncrease);
	}

	public void tagScreen(String screen)
	{
		Log.i(TAG, m_apiKey + " screen " + screen);
	}
}
