// Stand-in for the game's native engine, which these machines lack: a Robolectric shadow that
// answers HockeyApp's native callback by logging it.
package com.eltanix.engine;

import android.util.Log;

import com.eltanix.bf_hockeyapp.HockeyApp;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(HockeyApp.class)
public class HockeyAppEngine
{
	@Implementation
	protected static void nativeInstallBreakpad(String filesPath)
	{
		Log.i(InterstitialAdEngine.TAG, "nativeInstallBreakpad " + filesPath);
	}
}
