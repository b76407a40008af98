/*
 * Keeps the registered listeners in registration order, guarded by this object's monitor, so add
 * and remove may come from any thread. Duplicates are allowed: a listener added twice is called
 * twice, and each remove drops one entry.
 */
package com.eltanix.bf_core.application;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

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
	 * Calls each listener over a copy of the list, since a listener may remove itself while it is
	 * being called.
	 */
	void forEachListener(Consumer<LifecycleListener> call)
	{
		List<LifecycleListener> listeners;
		synchronized (this)
		{
			listeners = new ArrayList<LifecycleListener>(m_listeners);
		}
		// The listeners run outside the lock, so one of them can add or remove listeners without a
		// deadlock. Such changes take effect from the next call.
		listeners.forEach(call);
	}
}
