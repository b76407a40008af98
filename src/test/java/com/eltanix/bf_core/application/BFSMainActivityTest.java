/*
 * Checks BFSMainActivity and BFSRuntimeStore directly. One test drives an activity through its
 * lifecycle and records every listener callback in order. The other fixes the store's rules for
 * keyed values, for clearing the activity and for running work on the main thread.
 */
package com.eltanix.bf_core.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.eltanix.ProgramRun;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class BFSMainActivityTest extends ProgramRun
{
	@Test
	public void theMainActivityFillsTheStoreAndPassesItsLifecycleOn()
	{
		final List<String> calls = new ArrayList<String>();
		LifecycleListener listener = module(new LifecycleListener()
		{
			@Override
			public void onActivityCreate()
			{
				calls.add("create");
			}

			@Override
			public void onActivityPause()
			{
				calls.add("pause");
			}

			@Override
			public void onActivityResume()
			{
				calls.add("resume");
			}

			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data)
			{
				calls.add("result " + requestCode + " " + resultCode);
			}

			@Override
			public void onActivityDestroy()
			{
				calls.add("destroy");
			}
		});
		// module() only schedules removal after the test; this line is what registers the
		// listener.
		ApplicationContext.getLifecycleProvider().addLifecycleListener(listener);

		ActivityController<BFSMainActivity> controller = Robolectric.buildActivity(BFSMainActivity.class).create();
		BFSMainActivity activity = controller.get();
		assertSame(activity, ApplicationContext.getMainActivityInstance());
		assertSame(activity.getApplication(), ApplicationContext.getMainApplicationInstance());
		assertSame(Looper.getMainLooper(), ApplicationContext.getMainHandlerInstance().getLooper());
		assertSame(Thread.currentThread(), BFSRuntimeStore.getMainThreadInstance());
		// The stored view group is the first child of Android's content frame, which
		// setContentView fills.
		assertSame(ApplicationContext.getMainViewGroup(), ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));

		// LifecycleListener has no start callback, so only this pause and resume appear, as the
		// second and third entries.
		controller.start().pause().resume();
		Intent request = new Intent(activity, Activity.class);
		activity.startActivityForResult(request, 7);
		// receiveResult makes Robolectric deliver onActivityResult. RESULT_OK is -1, which gives
		// "result 7 -1".
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
		controller.pause().stop().destroy();

		// The final stop passes nothing on, so the list ends with the second pause followed by
		// destroy.
		assertEquals(Arrays.asList("create", "pause", "resume", "result 7 -1", "pause", "destroy"), calls);
		assertNull(ApplicationContext.getMainActivityInstance());
	}

	@Test
	public void runtimeStoreRules() throws Exception
	{
		BFSRuntimeStore.set("key", "value");
		assertEquals("value", BFSRuntimeStore.get("key"));
		BFSRuntimeStore.set("key", null);
		assertNull(BFSRuntimeStore.get("key"));
		// An empty key is never stored: get returns null even after a set.
		BFSRuntimeStore.set("", "value");
		assertNull(BFSRuntimeStore.get(""));

		Activity registered = Robolectric.buildActivity(Activity.class).get();
		BFSRuntimeStore.setMainActivityInstance(registered);
		// Clearing with a different activity must leave the registered one in place.
		BFSRuntimeStore.clearMainActivityInstance(Robolectric.buildActivity(Activity.class).get());
		assertSame(registered, BFSRuntimeStore.getMainActivityInstance());
		BFSRuntimeStore.clearMainActivityInstance(registered);
		assertNull(BFSRuntimeStore.getMainActivityInstance());

		BFSRuntimeStore.setMainThreadInstance(Thread.currentThread());
		BFSRuntimeStore.setMainHandlerInstance(new Handler(Looper.getMainLooper()));
		final AtomicBoolean ranInline = new AtomicBoolean();
		// Called on the stored main thread, the runnable runs before runOnMainThread returns.
		BFSRuntimeStore.runOnMainThread(() -> ranInline.set(true));
		assertTrue(ranInline.get());

		final AtomicBoolean ranPosted = new AtomicBoolean();
		Thread other = new Thread(() -> BFSRuntimeStore.runOnMainThread(() -> ranPosted.set(true)));
		other.start();
		other.join();
		// From another thread the runnable is posted to the main handler instead. It has not run
		// after join, and it runs only once idle() drains the looper.
		assertFalse(ranPosted.get());
		idle();
		assertTrue(ranPosted.get());
	}
}
