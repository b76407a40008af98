/*
 * Hooks HockeyApp crash reporting into the app lifecycle. The constructor subscribes each instance
 * to the shared lifecycle provider. When the activity is created, it loads the SDK constants and
 * installs the native crash handler at the SDK's files path. On each resume, it registers the Java
 * crash manager and hands leftover native dump files to the SDK.
 */
package com.eltanix.bf_hockeyapp;

import android.app.Activity;
import android.os.Handler;

import com.eltanix.bf_core.application.ApplicationContext;
import com.eltanix.bf_core.application.LifecycleListener;
import com.eltanix.bf_core.application.LifecycleProvider;

import net.hockeyapp.android.Constants;
import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.NativeCrashManager;

public final class HockeyApp extends LifecycleListener
{
	private String m_appId = null;

	private HockeyApp(String appId, LifecycleProvider lifeCycleProvider)
	{
		lifeCycleProvider.addLifecycleListener(this);
		
		m_appId = appId;
	}
	
	/**
	 * Builds a new, separately registered listener on every call, so calling twice registers two
	 * listeners.
	 */
	public static HockeyApp getInstance(String appId)
	{
		return new HockeyApp(appId, ApplicationContext.getLifecycleProvider());
	}
	
	/**
	 * The exception is thrown later on the main thread by the posted runnable, so the caller
	 * itself returns normally.
	 */
	public static void platformCrash()
	{
		Handler handler = ApplicationContext.getMainHandlerInstance();
		
		handler.post(new Runnable()
		{
			public void run()
			{
				throw new RuntimeException("HockeyApp Platform Crash");
			}
		});
	}
	
	/* lifecycle-methods */

	public void onActivityCreate()
	{
		Activity context = ApplicationContext.getMainActivityInstance();
		
		if (context != null)
		{
			// Load HockeyApp's constants from context filesPath
			Constants.loadFromContext(context);
			
			// FILES_PATH is read only after loadFromContext has run, so the path reflects the main
			// activity's context.
			nativeInstallBreakpad(Constants.FILES_PATH);
		}
	}

	public void onActivityResume()
	{
		Activity context = ApplicationContext.getMainActivityInstance();
		
		if (context != null)
		{
			// Hockeyapp: Registers the application for crash reporting
			CrashManager.register(context, m_appId);

			// Hockeyapp: Check for leftover crash dumps
			NativeCrashManager.handleDumpFiles(context, m_appId);
		}
	}

	/* native-methods */
	
	private native static void nativeInstallBreakpad(String filesPath);
}
