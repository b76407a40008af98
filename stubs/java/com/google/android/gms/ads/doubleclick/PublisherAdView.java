// Stand-in for the Google Mobile Ads SDK, which no registry here serves: ads are not served.
// A banner view that shows nothing and logs what it is given.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdSize;

import java.util.Arrays;

public final class PublisherAdView extends View
{
	private static final String TAG = "GoogleAds";

	private String m_adUnitId = "";

	public PublisherAdView(Context context)
	{
		super(context);
	}

	public void setAdSizes(AdSize... adSizes)
	{
		Log.i(TAG, "banner sizes " + Arrays.toString(adSizes));
	}

	public void setAdUnitId(String adUnitId)
	{
		m_adUnitId = adUnitId;
	}

	public void loadAd(PublisherAdRequest request)
	{
		// Checks neither size nor unit id, unlike the SDK view, which throws IllegalStateException
		// when either is unset.
		Log.i(TAG, "banner " + m_adUnitId + " loadAd " + request);
	}

	public void pause()
	{
		Log.i(TAG, "banner " + m_adUnitId + " pause");
	}

	public void resume()
	{
		Log.i(TAG, "banner " + m_adUnitId + " resume");
	}

	public void destroy()
	{
		Log.i(TAG, "banner " + m_adUnitId + " destroy");
	}
}
