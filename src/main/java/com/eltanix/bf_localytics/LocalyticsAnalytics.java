/*
 * Drives a Localytics session from the lifecycle. startSession must be called explicitly once to
 * create the session; after that, each resume reopens it and each pause closes it, with an upload
 * both times. Tagging calls are ignored until the session exists, and the current custom
 * dimensions are passed to open, close and tagEvent. Every method shares one lock, and SDK
 * exceptions are logged rather than thrown.
 */
package com.eltanix.bf_localytics;

import android.content.Context;

import com.eltanix.bf_core.application.ApplicationContext;
import com.eltanix.bf_core.application.LifecycleListener;
import com.eltanix.bf_core.application.LifecycleProvider;
import com.eltanix.bf_core.debug.BFSDebug;
import com.localytics.android.LocalyticsSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class LocalyticsAnalytics extends LifecycleListener
{
	private String m_apiKey = null;
	private boolean m_loggingEnabled = false;
	private LocalyticsSession m_localyticsSession = null;
	private ArrayList<String> m_customDimensions = null;
	
	private LocalyticsAnalytics(String apiKey, boolean loggingEnabled, LifecycleProvider lifeCycleProvider)
	{
		lifeCycleProvider.addLifecycleListener(this);
		
		m_apiKey = apiKey;
		m_loggingEnabled = loggingEnabled;
	}
	
	public static LocalyticsAnalytics getInstance(String apiKey, boolean loggingEnabled)
	{
		return new LocalyticsAnalytics(apiKey, loggingEnabled, ApplicationContext.getLifecycleProvider());
	}

	/* lifecycle-methods */

	public void onActivityPause()
	{
		stopSession();
	}

	public void onActivityResume()
	{
		synchronized (this) 
		{
			// Resume never creates the session, so without a prior startSession call nothing is
			// recorded.
			if(m_localyticsSession != null)
			{
				startSession();
			}
		}
	}
	
	public synchronized void startSession()
	{
		try
		{
			Context context = ApplicationContext.getMainApplicationInstance();

			LocalyticsSession.setLoggingEnabled(m_loggingEnabled);
			
			if(m_localyticsSession == null)
			{
				// The session is created once and reused, so later calls only reopen it.
				m_localyticsSession = new LocalyticsSession(context, m_apiKey);
			}
			
			m_localyticsSession.open(m_customDimensions); // open the session

			m_localyticsSession.upload(); // upload data to the localytics servers
		}
		catch(final Exception ex)
		{
			BFSDebug.e("Localytics.startSession:", ex);
		}
	}
	
	private synchronized void stopSession()
	{
		try
		{
			if(m_localyticsSession != null)
			{
				m_localyticsSession.close(m_customDimensions); // closes the current flow session
				m_localyticsSession.upload(); // upload data to the localytics servers
			}
		}
		catch(final Exception ex)
		{
			BFSDebug.e("Localytics.closeSession:", ex);
		}
	}

	/* remote-methods */
	
	synchronized public void tagEvent(final String event, final String[] attribute_keys, final String[] attribute_values, final long cutomerValueIncrease)
	{
		if(m_localyticsSession != null)
		{
			try
			{
				Map<String, String> attributes = new HashMap<String, String>();
				
				// Keys and values are paired by index. Extra values are ignored, a shorter values
				// array throws and is logged, and a duplicate key keeps its last value.
				for (int i = 0; i < attribute_keys.length; i++) 
				{
					attributes.put(attribute_keys[i], attribute_values[i]);
				}
				
				m_localyticsSession.tagEvent(event, attributes, m_customDimensions, cutomerValueIncrease);
			}
			catch(final Exception ex)
			{
				BFSDebug.e("Localytics.tagEvent:", ex);
			}
		}
	}
	
	synchronized public void tagScreen(final String screen)
	{
		if(m_localyticsSession != null)
		{
			try
			{
				m_localyticsSession.tagScreen(screen);
			}
			catch(final Exception ex)
			{
				BFSDebug.e("Localytics.tagScreen exception:", ex);
			}
		}
	}
	
	synchronized public void setCustomDimensions(final String[] customDimensions)
	{
		// The array is copied into a new list, so later changes to the caller's array have no
		// effect here. The new dimensions apply from the next open, close or tagEvent call. A null
		// array throws here, outside any catch.
		m_customDimensions = new ArrayList<String>(Arrays.asList(customDimensions));
	}
}
