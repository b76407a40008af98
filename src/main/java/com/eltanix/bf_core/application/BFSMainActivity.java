/*
 * Connects Android's activity lifecycle to the modules. onCreate first fills BFSRuntimeStore with
 * the activity, the application, a main-looper Handler and the main thread. It then installs an
 * empty RelativeLayout as the content view. Only after both steps does it notify listeners, so an
 * onActivityCreate can already use ApplicationContext's getters and view group. onDestroy works
 * the other way round: it notifies listeners before clearing the store, so they still see this
 * activity.
 */
package com.eltanix.bf_core.application;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * The activity Android launches. It registers itself in BFSRuntimeStore and passes its lifecycle
 * on to the listeners of ApplicationContext's lifecycle provider.
 */
public class BFSMainActivity extends Activity
{
	private RelativeLayout m_mainViewGroup = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		BFSRuntimeStore.setMainActivityInstance(this);
		BFSRuntimeStore.setMainApplicationInstance(getApplication());
		BFSRuntimeStore.setMainHandlerInstance(new Handler(Looper.getMainLooper()));
		BFSRuntimeStore.setMainThreadInstance(Looper.getMainLooper().getThread());

		// A new layout is made for each activity. GoogleAdsTest therefore expects a showing banner
		// to be added again to the next activity's layout.
		m_mainViewGroup = new RelativeLayout(this);
		setContentView(m_mainViewGroup);

		ApplicationContext.getLifecycleProvider().forEachListener(listener -> listener.onActivityCreate());
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		ApplicationContext.getLifecycleProvider().forEachListener(listener -> listener.onActivityPause());
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		ApplicationContext.getLifecycleProvider().forEachListener(listener -> listener.onActivityResume());
	}

	@Override
	protected void onDestroy()
	{
		ApplicationContext.getLifecycleProvider().forEachListener(listener -> listener.onActivityDestroy());

		// The store is cleared only if it still holds this activity; runtimeStoreRules shows that
		// clearing with another activity changes nothing. A late destroy of an old activity
		// therefore cannot drop a newer one.
		BFSRuntimeStore.clearMainActivityInstance(this);

		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		ApplicationContext.getLifecycleProvider().forEachListener(listener -> listener.onActivityResult(requestCode, resultCode, data));
	}

	ViewGroup getMainViewGroup()
	{
		return m_mainViewGroup;
	}
}
