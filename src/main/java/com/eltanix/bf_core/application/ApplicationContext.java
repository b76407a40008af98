/*
 * Gives the modules one static access point to the running program. The single LifecycleProvider
 * is created along with the class, and the other getters read what BFSMainActivity.onCreate puts
 * in BFSRuntimeStore. Call those getters only after that onCreate has run.
 */
package com.eltanix.bf_core.application;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.view.ViewGroup;

/**
 * What the modules see of the running program: the lifecycle provider and what BFSRuntimeStore
 * holds.
 */
public class ApplicationContext
{
	private static final LifecycleProvider s_lifecycleProvider = new LifecycleProvider();

	public static LifecycleProvider getLifecycleProvider()
	{
		return s_lifecycleProvider;
	}

	public static Activity getMainActivityInstance()
	{
		return BFSRuntimeStore.getMainActivityInstance();
	}

	public static Application getMainApplicationInstance()
	{
		return BFSRuntimeStore.getMainApplicationInstance();
	}

	public static Handler getMainHandlerInstance()
	{
		return BFSRuntimeStore.getMainHandlerInstance();
	}

	/**
	 * The main activity's content view, or null while there is no main activity.
	 */
	public static ViewGroup getMainViewGroup()
	{
		Activity activity = getMainActivityInstance();
		// The result is also null when the stored activity is a plain Activity, as in
		// runtimeStoreRules. Only BFSMainActivity owns a main view group.
		return activity instanceof BFSMainActivity ? ((BFSMainActivity) activity).getMainViewGroup() : null;
	}

	public static void runOnMainThread(Runnable runnable)
	{
		BFSRuntimeStore.runOnMainThread(runnable);
	}
}
