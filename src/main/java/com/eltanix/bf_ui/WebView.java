/*
 * Opens a page in WebViewActivity and reports its closing to native code. show registers this
 * object as a lifecycle listener and starts the activity for a result; the matching result calls
 * the native callback with the stored handle and unregisters. Each show overwrites the handle, so
 * only the latest one is reported.
 */
package com.eltanix.bf_ui;

import android.app.Activity;
import android.content.Intent;

import com.eltanix.bf_core.application.ApplicationContext;
import com.eltanix.bf_core.application.LifecycleListener;
import com.eltanix.bf_core.debug.BFSDebug;

public class WebView extends LifecycleListener
{
	private long m_callbackHandle = -1;
	private static final int WEB_VIEW_RESULT = 76249827;

	// -- Caller
	public boolean show(final String url, final String javascript, long callbackHandle)
	{
		boolean hasSucceded = false;
		final Activity activity = ApplicationContext.getMainActivityInstance();
		
		if (activity == null) 
		{
			BFSDebug.e("WebView.show(): activity is NULL.");
		}
		else 
		{
			// True means only that the launch was queued on the main thread, not that the page
			// loaded.
			hasSucceded = true;
			m_callbackHandle = callbackHandle;
			
			ApplicationContext.runOnMainThread(new Runnable() 
			{
	            @Override
	            public void run() 
	            {
	    			Intent intent = new Intent(activity, WebViewActivity.class);
	    			intent.putExtra(WebViewActivity.EXTRA_PAGE_URL, url);
	    			intent.putExtra(WebViewActivity.EXTRA_ON_LOAD_JAVASCRIPT, javascript);
	    			
	    			// The listener is registered just before launching so the result reaches
	    			// onActivityResult, where it is removed again.
	    			ApplicationContext.getLifecycleProvider().addLifecycleListener(WebView.this);
	    			activity.startActivityForResult(intent, WEB_VIEW_RESULT);
	            }
	        });
		}
		
		return hasSucceded;
	}
	
	// -- Callee
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		if (requestCode == WEB_VIEW_RESULT) 
		{
			webViewDismissed(m_callbackHandle);
			ApplicationContext.getLifecycleProvider().removeLifecycleListener(this);
		}
	}

	public static native void webViewDismissed(long callbackHandle);
}
