package com.eltanix.bf_core.application;

import java.util.ArrayList;
import java.util.List;

/**
 * The listeners of the main activity's lifecycle. One lives in each process, so modules that the
 * engine creates before the first activity outlive every activity.
 */
public class LifecycleProvider
{
	private final List<LifecycleListener> m_listeners = new ArrayList<LifecycleListener>();

	public synchronized void addLifecycleListener(LifecycleListener listener)
	{
		m_listeners.add(listener);
	}

	public synchronized void removeLifecycleListener(LifecycleListener listener)
	{
		m_listeners.remove(listener);
	}

	/**
	 * A copy, since a listener may remove itself while it is being called.
	 */
	synchronized List<LifecycleListener> getLifecycleListeners()
	{
		return new ArrayList<LifecycleListener>(m_listeners);
	}
}
