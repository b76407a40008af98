// The start (README): the engine's part in one short run under Robolectric. It creates a banner
// at the bottom before the main activity starts, starts the activity, shows the banner and prints
// the log lines that come back.
package com.eltanix.engine;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.eltanix.bf_core.application.BFSMainActivity;
import com.eltanix.bf_google_ads.BannerAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EngineExample
{
	@Test
	public void run()
	{
		ShadowLog.stream = System.out;

		BannerAd banner = BannerAd.createInstance("/example/banner", false, new String[] { "level" }, new String[] { "1" }, 1, "portrait");
		Robolectric.buildActivity(BFSMainActivity.class).setup();
		banner.show();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
