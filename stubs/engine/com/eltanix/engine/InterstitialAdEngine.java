// Stand-in for the game's native engine, which these machines lack: a Robolectric shadow that
// answers InterstitialAd's native callback by logging it.
package com.eltanix.engine;

import android.util.Log;

import com.eltanix.bf_google_ads.InterstitialAd;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(InterstitialAd.class)
public class InterstitialAdEngine
{
	public static final String TAG = "Engine";

	@Implementation
	protected void nativeInterstitialStateChanged(int responseCode)
	{
		Log.i(TAG, "nativeInterstitialStateChanged " + responseCode);
	}
}
