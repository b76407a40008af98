/*
 * Keeps one process-wide registry of shared runtime objects under string keys, with typed
 * accessors for the main activity, application, handler and thread. Every read and write of the
 * map goes through the synchronized get and set, so the static map is only touched under the class
 * lock. The typed getters cast whatever was stored. runOnMainThread relies on the main thread and
 * handler having been stored first.
 */
package com.eltanix.bf_core.application;

import android.app.Activity;
import android.app.Application;
import android.content.res.AssetManager;
import android.os.Handler;

import com.eltanix.bf_core.debug.BFSDebug;

import java.util.HashMap;

public class BFSRuntimeStore
{
	public static final String MAIN_ACTIVITY_INSTANCE = "__runtime_main_activity";
	public static final String MAIN_APPLICATION_INSTANCE = "__runtime_main_application";
	public static final String MAIN_HANDLER_INSTANCE = "__runtime_main_handler";
	public static final String MAIN_THREAD_INSTANCE = "__runtime_main_thread";

	/**
	 * Shared by all callers in the process and reached only through get and set, which hold the
	 * class lock.
	 */
	private static HashMap<String, Object> m_store = new HashMap<String, Object>();

	/**
	 * set() serves as both "add" and "remove". If the value is null, then the
	 * key-value pair gets removed. If the value is not null, then the key-value
	 * pair gets added, or updated if the key already exists in the mapping.
	 */
	public static synchronized void set(String key, Object object)
	{
		// A null or empty key is rejected with a warning, so nothing is stored or removed for it.
		if (key == null || key.length() == 0)
		{
			BFSDebug.w("BFSRuntimeStore.add(): Illegal key: " + key);
			return;
		}

		if (object != null)
		{
			m_store.put(key, object);
		}
		else
		{
			m_store.remove(key);
		}
	}

	/**
	 * get() returns null if the key doesn't exist
	 */
	public static synchronized Object get(String key)
	{
		Object retVal = null;
		// A null key returns null without touching the map.
		if (key != null)
		{
			retVal = m_store.get(key);
		}

		return retVal;
	}

	/**
	 * Requires the application to have been stored under MAIN_APPLICATION_INSTANCE first;
	 * otherwise app is null and getAssets throws.
	 */
	public static AssetManager getMainAssetManager() {
		final Application app = (Application)BFSRuntimeStore.get(BFSRuntimeStore.MAIN_APPLICATION_INSTANCE);
		return app.getAssets();
	}

	public static Activity getMainActivityInstance()
	{
		return (Activity) get(BFSRuntimeStore.MAIN_ACTIVITY_INSTANCE);
	}

	public static void setMainActivityInstance(Activity instance)
	{
		set(BFSRuntimeStore.MAIN_ACTIVITY_INSTANCE, instance);
	}

	public static void clearMainActivityInstance(Activity instance)
	{
		Activity current = getMainActivityInstance();
		// Compared by reference, so an older activity being torn down after a newer one registered
		// leaves the newer entry in place.
		if (current == instance)
		{
			set(BFSRuntimeStore.MAIN_ACTIVITY_INSTANCE, null);
		}
	}

	public static Application getMainApplicationInstance()
	{
		return (Application) get(BFSRuntimeStore.MAIN_APPLICATION_INSTANCE);
	}

	public static void setMainApplicationInstance(Application instance)
	{
		set(BFSRuntimeStore.MAIN_APPLICATION_INSTANCE, instance);
	}

	public static Handler getMainHandlerInstance()
	{
		return (Handler) get(BFSRuntimeStore.MAIN_HANDLER_INSTANCE);
	}

	public static void setMainHandlerInstance(Handler instance)
	{
		set(BFSRuntimeStore.MAIN_HANDLER_INSTANCE, instance);
	}

	public static Thread getMainThreadInstance()
	{
		return (Thread) get(BFSRuntimeStore.MAIN_THREAD_INSTANCE);
	}

	public static void setMainThreadInstance(Thread instance)
	{
		set(BFSRuntimeStore.MAIN_THREAD_INSTANCE, instance);
	}

	public static void runOnMainThread(Runnable runnable)
	{
		// With no stored main thread, equals(null) is false and the runnable is posted, so the
		// handler must then be set. On the main thread the runnable runs before this method
		// returns; on any other thread it runs later.
		if ( Thread.currentThread().equals(BFSRuntimeStore.getMainThreadInstance()) )
		{
			runnable.run();
		}
		else
		{
			BFSRuntimeStore.getMainHandlerInstance().post(runnable);
		}
	}
}
