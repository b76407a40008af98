/*
 * Exercises the HockeyApp, Kochava and Localytics modules against logging shadows. Each assertion
 * reads the messages logged under one tag, so the expected lists fix both which calls were made
 * and their order.
 */
package com.eltanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.eltanix.bf_core.debug.BFSDebug;
import com.eltanix.bf_hockeyapp.HockeyApp;
import com.eltanix.bf_kochava.Kochava;
import com.eltanix.bf_localytics.LocalyticsAnalytics;

import net.hockeyapp.android.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

public class ServiceModulesTest extends ProgramRun
{
	private static final String HOCKEY_APP_ID = "0123456789abcdef0123456789abcdef";

	@Test
	public void hockeyAppInstallsItsHandlersAndHandlesLeftoverDumps() throws Exception
	{
		// The HockeyApp module replaces the process-wide default uncaught exception handler. The
		// finally block restores it so later tests are not affected.
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		try
		{
			module(HockeyApp.getInstance(HOCKEY_APP_ID));
			// Only create() runs here, so the dump file can be made after onActivityCreate has
			// logged nativeInstallBreakpad. The later start and resume then find the dump, upload
			// it and delete it.
			m_activity = Robolectric.buildActivity(com.eltanix.bf_core.application.BFSMainActivity.class).create();
			assertEquals(Collections.singletonList("nativeInstallBreakpad " + Constants.FILES_PATH), logs("Engine"));

			File dump = new File(Constants.FILES_PATH, "crash.dmp");
			assertTrue(dump.createNewFile());
			m_activity.start().resume();

			assertEquals("net.hockeyapp.android.ExceptionHandler", Thread.getDefaultUncaughtExceptionHandler().getClass().getName());
			assertEquals(Collections.singletonList("upload crash.dmp for " + HOCKEY_APP_ID), logs("NativeCrashManager"));
			assertFalse(dump.exists());
		}
		finally
		{
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}

	@Test
	public void hockeyAppPlatformCrashThrowsOnTheMainLooper()
	{
		startActivity();
		HockeyApp.platformCrash();
		// The crash is thrown from the main looper, so it appears only when idle() runs the queue.
		assertEquals("HockeyApp Platform Crash", assertThrows(RuntimeException.class, ProgramRun::idle).getMessage());
	}

	@Test
	public void kochavaEventsReachTheTrackerOnceTheActivityIsCreated()
	{
		Kochava kochava = module(Kochava.getInstance("kochava-app"));
		// This event is sent before any activity exists and is dropped: the expected log has no
		// "early" line.
		kochava.trackEvent("early", "dropped");
		startActivity();
		kochava.trackEvent("level", "2");
		kochava.spacialEvent("tap", 1, 2, 3);
		assertEquals(Arrays.asList("tracker kochava-app", "kochava-app event level=2", "kochava-app spatial tap 1.0,2.0,3.0,null"), logs("Kochava"));
	}

	@Test
	public void localyticsTagsWithDimensionsAndFollowsPauseAndResume()
	{
		LocalyticsAnalytics analytics = module(LocalyticsAnalytics.getInstance("key", true));
		startActivity();
		analytics.setCustomDimensions(new String[] { "gold" });
		analytics.startSession();
		analytics.tagEvent("buy", new String[] { "item" }, new String[] { "sword" }, 5);
		// Two keys with one value: the test expects this event to be refused with one line under
		// BFSDebug.TAG, not tagged.
		analytics.tagEvent("broken", new String[] { "item", "count" }, new String[] { "sword" }, 1);
		analytics.tagScreen("shop");
		// The expected log shows pause closing the session and uploading. Resume reopens the
		// session with the same dimension and uploads again.
		m_activity.pause().resume();

		assertEquals(Arrays.asList("logging true", "key open [gold]", "key upload", "key event buy {item=sword} [gold] 5", "key screen shop",
				"key close [gold]", "key upload", "logging true", "key open [gold]", "key upload"), logs("Localytics"));
		assertEquals(Collections.singletonList("Localytics.tagEvent:"), logs(BFSDebug.TAG));
	}
}
