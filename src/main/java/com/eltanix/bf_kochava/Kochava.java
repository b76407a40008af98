/*
 * Wraps the Kochava tracker. The instance subscribes to lifecycle events, builds the tracker when
 * the main activity is created, and forwards events to it. All access to the tracker goes through
 * this object's lock, and events that arrive before creation are silently dropped.
 */
package com.eltanix.bf_kochava;

import android.app.Activity;

import com.eltanix.bf_core.application.ApplicationContext;
import com.eltanix.bf_core.application.LifecycleListener;
import com.eltanix.bf_core.application.LifecycleProvider;
import com.kochava.android.tracker.Feature;

public class Kochava extends LifecycleListener
{
	private Feature m_kochava = null;
	private String m_appId;
	
	/* private-methods */
	
	private Kochava(LifecycleProvider lifeCycleProvider, String appId)
	{
		m_appId = appId;
		lifeCycleProvider.addLifecycleListener(this);
	}
	
	public static Kochava getInstance(String appId)
	{
		return new Kochava(ApplicationContext.getLifecycleProvider(), appId);
	}
	
	/* lifecycle-methods */
	
	public void onActivityCreate()
	{
		synchronized (this) 
		{
			Activity activity = ApplicationContext.getMainActivityInstance();
					
			// Each activity creation replaces the tracker, so later events go to the newest one.
			m_kochava = new Feature(activity, m_appId);
		}
	}
			
	/* remote-methods */
		
	synchronized public void trackEvent(final String eventTitle, final String eventValue)
	{
		if(m_kochava != null)
		{
			m_kochava.event(eventTitle,eventValue);
		}
	}
	
	synchronized public void spacialEvent(final String eventTitle, final double x, final double y, final double z)
	{
		if(m_kochava != null)
		{
			m_kochava.eventSpatial(eventTitle, x, y, z, null);
		}
	}
}
