/*
 * Modules extend this class and override only the callbacks they need. BFSMainActivity calls them
 * through LifecycleProvider.forEachListener, and onActivityResult receives Android's arguments
 * unchanged.
 */
package com.eltanix.bf_core.application;

import android.content.Intent;

/**
 * Base of the modules that follow the main activity. Every callback does nothing unless a module
 * overrides it.
 */
public abstract class LifecycleListener
{
	public void onActivityCreate()
	{
	}

	public void onActivityPause()
	{
	}

	public void onActivityResume()
	{
	}

	public void onActivityDestroy()
	{
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	}
}
