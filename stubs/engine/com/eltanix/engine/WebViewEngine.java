// Stand-in for the game's native engine, which these machines lack: a Robolectric shadow that
// answers WebView's native callback by logging it.
package com.eltanix.engine;

import android.util.Log;

import com.eltanix.bf_ui.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(WebView.class)
public class WebViewEngine
{
	@Implementation
	protected static void webViewDismissed(long callbackHandle)
	{
		Log.i(InterstitialAdEngine.TAG, "webViewDismissed " + callbackHandle);
	}
}
