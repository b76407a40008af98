// Stand-in for the Google Mobile Ads SDK, which no registry here serves: ads are not served.
// A load answers on the main looper: loaded when an ad unit id is set, failed when it is empty.
// show() opens the ad and closes it at once, as a user who dismisses it would.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdListener;

public final class PublisherInterstitialAd
{
	private static final String TAG = "GoogleAds";
	private static final int ERROR_CODE_INVALID_REQUEST = 1;

	private final Handler m_mainHandler = new Handler(Looper.getMainLooper());
	private AdListener m_adListener = null;
	private String m_adUnitId = "";

	public PublisherInterstitialAd(Context context)
	{
	}

	public void setAdListener(AdListener adListener)
	{
		m_adListener = adListener;
	}

	public void setAdUnitId(String adUnitId)
	{
		m_adUnitId = adUnitId;
	}

	public void loadAd(PublisherAdRequest request)
	{
		Log.i(TAG, "interstitial " + m_adUnitId + " loadAd " + request);

		// An empty id reports a load failure here, whereas the SDK throws IllegalStateException
		// before loading.
		final boolean hasAdUnit = m_adUnitId != null && m_adUnitId.length() > 0;
		m_mainHandler.post(new Runnable()
		{
			public void run()
			{
				if (hasAdUnit)
				{
					m_adListener.onAdLoaded();
				}
				else
				{
					m_adListener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
				}
			}
		});
	}

	public void show()
	{
		Log.i(TAG, "interstitial " + m_adUnitId + " show");

		// Opens even when nothing has loaded, unlike the SDK, which then shows nothing.
		m_adListener.onAdOpened();
		m_mainHandler.post(new Runnable()
		{
			public void run()
			{
				m_adListener.onAdClosed();
			}
		});
	}
}
