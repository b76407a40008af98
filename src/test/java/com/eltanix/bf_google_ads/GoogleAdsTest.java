/*
 * Drives BannerAd, InterstitialAd and ConversionTracking through BFSMainActivity lifecycles. It
 * checks two records: the views in the main view group, and the lines logged under the GoogleAds,
 * Engine, ConversionTracking and BFSDebug tags. Work the modules post to the main looper appears
 * only after idle(), which is why most steps are followed by one.
 */
package com.eltanix.bf_google_ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.eltanix.ProgramRun;
import com.eltanix.bf_core.application.ApplicationContext;
import com.eltanix.bf_core.debug.BFSDebug;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class GoogleAdsTest extends ProgramRun
{
	private static final String[] NONE = new String[0];
	private static final String READY = "nativeInterstitialStateChanged 4";
	private static final String SUCCESS = "nativeInterstitialStateChanged 0";
	private static final String TIMEOUT = "nativeInterstitialStateChanged 3";

	private BannerAd banner(int location, String orientation)
	{
		return BannerAd.createInstance("/unit/banner", false, new String[] { "level" }, new String[] { "1" }, location, orientation);
	}

	private InterstitialAd interstitial(String adUnitId, boolean autoCache)
	{
		return module(InterstitialAd.createInstance(adUnitId, true, autoCache, new String[] { "level" }, new String[] { "1" }));
	}

	private static int rule(ViewGroup group, int verb)
	{
		// Reads one RelativeLayout rule of the group's first child. A set verb holds
		// RelativeLayout.TRUE and an unset one holds 0.
		return ((RelativeLayout.LayoutParams) group.getChildAt(0).getLayoutParams()).getRules()[verb];
	}

	private static long loads()
	{
		// Counts every ad request logged under GoogleAds, for banners and interstitials alike.
		return logs("GoogleAds").stream().filter(message -> message.contains("loadAd")).count();
	}

	@Test
	public void bannerShowsHidesReloadsAndComesBackInTheNextActivity()
	{
		BannerAd banner = module(banner(1, "portrait"));
		startActivity();
		// The request is already logged by the time startActivity returns, carrying the extras and
		// childDirected=false that banner() passed.
		assertTrue(logs("GoogleAds").contains("banner /unit/banner loadAd extras=Bundle[{level=1}] childDirected=false"));

		banner.show();
		idle();
		ViewGroup group = ApplicationContext.getMainViewGroup();
		assertEquals(1, group.getChildCount());
		assertEquals(RelativeLayout.TRUE, rule(group, RelativeLayout.ALIGN_PARENT_BOTTOM));

		banner.setTargetingParams(new String[] { "level" }, new String[] { "2" });
		idle();
		assertTrue(logs("GoogleAds").contains("banner /unit/banner loadAd extras=Bundle[{level=2}] childDirected=false"));

		banner.hide();
		idle();
		assertEquals(0, group.getChildCount());

		banner.show();
		idle();
		// The banner was showing when its activity ended. The next activity's new view group must
		// hold it again.
		destroyActivity();
		startActivity();
		idle();
		assertEquals(1, ApplicationContext.getMainViewGroup().getChildCount());
	}

	@Test
	public void bannerShownWithoutAViewAppearsInTheNextActivityAndPausesAfterDestroy()
	{
		BannerAd banner = module(banner(1, "portrait"));
		startActivity();
		destroyActivity();
		// A show() made while no activity exists is kept and applied once the next activity
		// starts.
		banner.show();
		idle();
		startActivity();
		idle();
		assertEquals(1, ApplicationContext.getMainViewGroup().getChildCount());

		// The banner is destroyed before its activity, so the activity's pause and destroy then
		// reach a destroyed banner without throwing.
		banner.destroy();
		destroyActivity();
	}

	@Test
	public void bannerLocationOrientationAndSizes()
	{
		// Location 2 and orientation "sideways" are refused: createInstance returns null and logs
		// one line each under BFSDebug.TAG.
		assertNull(banner(2, "portrait"));
		assertNull(banner(0, "sideways"));
		assertEquals(2, logs(BFSDebug.TAG).size());

		BannerAd top = module(banner(0, "landscape"));
		startActivity();
		top.show();
		idle();
		// Location 0 aligns the banner to the parent's top, while location 1 in the first test
		// aligns it to the bottom. In landscape on a phone, only 480x32 is offered.
		assertEquals(RelativeLayout.TRUE, rule(ApplicationContext.getMainViewGroup(), RelativeLayout.ALIGN_PARENT_TOP));
		assertEquals(Arrays.asList("banner sizes [480x32]", "banner /unit/banner loadAd extras=Bundle[{level=1}] childDirected=false"), logs("GoogleAds").subList(0, 2));
	}

	@Test
	@Config(qualifiers = "large")
	public void bannerOnATabletTakesTabletSizes()
	{
		module(banner(1, "portrait"));
		startActivity();
		// With the large qualifier the banner offers two tablet sizes, in this order.
		assertEquals("banner sizes [768x100, 728x90]", logs("GoogleAds").get(0));
	}

	@Test
	public void interstitialShowTellsTheEngineItWillShowThenSucceeds()
	{
		InterstitialAd ad = interstitial("/unit/interstitial", false);
		startActivity();
		// Without auto-cache, show() loads the ad itself; the engine then gets READY followed by
		// SUCCESS.
		ad.show(NONE, NONE, 30f);
		idle();
		assertTrue(logs("GoogleAds").contains("interstitial /unit/interstitial loadAd extras=Bundle[{level=1}] childDirected=true"));
		assertEquals(Arrays.asList(READY, SUCCESS), logs("Engine"));
	}

	@Test
	public void interstitialAutoCachePresentsTheCachedAd()
	{
		InterstitialAd ad = interstitial("/unit/interstitial", true);
		startActivity();
		idle();
		// With auto-cache, an ad is requested when the activity starts. show() presents that ad
		// without a second request, so the next GoogleAds line is the show.
		assertEquals(1, loads());

		ad.show(NONE, NONE, 30f);
		idle();
		assertEquals(Arrays.asList(READY, SUCCESS), logs("Engine"));
		assertEquals("interstitial /unit/interstitial show", logs("GoogleAds").get(1));
	}

	@Test
	public void interstitialWithoutAdUnitRetriesThenFails()
	{
		InterstitialAd ad = interstitial("", true);
		startActivity();
		idle();
		// An empty ad unit makes loading fail. Four requests follow the start, so the module
		// retries after failures.
		assertEquals(4, loads());

		ad.show(NONE, NONE, 30f);
		idle();
		// show() starts another four requests before the engine is given state 2.
		assertEquals(8, loads());
		assertEquals(Collections.singletonList("nativeInterstitialStateChanged 2"), logs("Engine"));
	}

	private static void awaitEngine(int count) throws InterruptedException
	{
		// Polls up to 100 times at 50 ms, about five seconds, because the timeout reaches the
		// engine from another thread.
		for (int i = 0; i < 100 && logs("Engine").size() < count; i++)
		{
			Thread.sleep(50);
		}
	}

	@Test
	public void interstitialTimeoutBeforeTheLoadWaitsForTheAdsLock() throws Exception
	{
		InterstitialAd ad = interstitial("/unit/interstitial", false);
		startActivity();
		// Holding the ad's monitor blocks that thread: the 0.05 timeout has passed during the 300
		// ms sleep, yet the engine has received nothing.
		synchronized (ad)
		{
			ad.show(NONE, NONE, 0.05f);
			Thread.sleep(300);
			assertTrue(logs("Engine").isEmpty());
		}
		awaitEngine(1);
		idle();
		assertEquals(Collections.singletonList(TIMEOUT), logs("Engine"));
	}

	@Test
	public void interstitialNegativeTimeoutTimesOutAndKeepsTheLoad() throws Exception
	{
		InterstitialAd ad = interstitial("/unit/interstitial", false);
		startActivity();
		ad.show(NONE, NONE, -1f);
		// A single show with -1 yields two TIMEOUT lines while the load carries on. The next show
		// with 30 then gets READY and SUCCESS.
		awaitEngine(2);
		idle();
		ad.show(NONE, NONE, 30f);
		idle();
		assertEquals(Arrays.asList(TIMEOUT, TIMEOUT, READY, SUCCESS), logs("Engine"));
	}

	@Test
	public void interstitialShowWhileOneWaitsIsInvalid()
	{
		InterstitialAd ad = interstitial("/unit/interstitial", false);
		startActivity();
		ad.show(NONE, NONE, 30f);
		// The second show is answered with state 1, and the first show's wait gives the engine no
		// line before the test ends.
		ad.show(NONE, NONE, 30f);
		assertEquals(Collections.singletonList("nativeInterstitialStateChanged 1"), logs("Engine"));
	}

	@Test
	public void conversionIsReportedWithTheApplication()
	{
		startActivity();
		ConversionTracking.TrackConversion("conversion-1");
		// The expected line shows the report receives the Application as its context, not the
		// activity.
		assertEquals(Collections.singletonList("report conversion-1 from android.app.Application"), logs("ConversionTracking"));
	}
}
