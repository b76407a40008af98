/*
 * Base class for the Robolectric tests. module() records each listener a test creates, and
 * startActivity builds a fully set up BFSMainActivity. After every test, leave() destroys any
 * running activity and only then removes the recorded listeners from the shared provider, so
 * modules still receive onActivityDestroy.
 */
package com.eltanix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.eltanix.bf_core.application.ApplicationContext;
import com.eltanix.bf_core.application.BFSMainActivity;
import com.eltanix.bf_core.application.LifecycleListener;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the program as the engine drives it: modules created through their own factories, the main
 * activity started by Android. The lifecycle provider lives on from test to test, so each test's
 * modules leave it when the test ends.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ProgramRun
{
	private final List<LifecycleListener> m_modules = new ArrayList<LifecycleListener>();
	protected ActivityController<BFSMainActivity> m_activity = null;

	/**
	 * This only records the listener. It does not register it; BFSMainActivityTest registers its
	 * own listener with addLifecycleListener.
	 */
	protected <T extends LifecycleListener> T module(T listener)
	{
		m_modules.add(listener);
		return listener;
	}

	protected BFSMainActivity startActivity()
	{
		// setup() runs create, start, postCreate, resume and visible, so listeners see
		// onActivityCreate and onActivityResume before this returns.
		m_activity = Robolectric.buildActivity(BFSMainActivity.class).setup();
		return m_activity.get();
	}

	protected void destroyActivity()
	{
		// Pausing first gives listeners onActivityPause before onActivityDestroy, in the order
		// Android uses.
		m_activity.pause().stop().destroy();
		m_activity = null;
	}

	@After
	public void leave()
	{
		if (m_activity != null)
		{
			destroyActivity();
		}
		for (LifecycleListener listener : m_modules)
		{
			ApplicationContext.getLifecycleProvider().removeLifecycleListener(listener);
		}
	}

	protected static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The messages logged under a tag: the engine's stand-in logs under "Engine".
	 */
	protected static List<String> logs(String tag)
	{
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
		{
			messages.add(item.msg);
		}
		return messages;
	}
}
