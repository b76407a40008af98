/*
 * Tests the bf_ui WebView module. show() starts WebViewActivity for a result from the main
 * activity, passing the page URL and script as extras. The activity loads the page and runs the
 * script once loading finishes, and the engine is told of the dismissal once. Paths starting with
 * assets/ or data/ are read from the app's assets or files directory and loaded as data.
 */
package com.eltanix.bf_ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.eltanix.ProgramRun;
import com.eltanix.bf_core.application.BFSMainActivity;
import com.eltanix.bf_core.debug.BFSDebug;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

public class WebViewTest extends ProgramRun
{
	private static android.webkit.WebView open(Intent intent)
	{
		Activity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		// The activity's only content view is the android.webkit.WebView under test.
		return (android.webkit.WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static String loadedData(Activity main, String url)
	{
		// Returns what loadData received, for paths the activity reads itself instead of loading
		// by URL.
		return shadowOf(open(new Intent(main, WebViewActivity.class).putExtra(WebViewActivity.EXTRA_PAGE_URL, url))).getLastLoadData().data;
	}

	@Test
	public void showOpensThePageRunsTheScriptAndTellsTheEngineOnce()
	{
		BFSMainActivity main = startActivity();
		assertTrue(new WebView().show("http://localhost/page.html", "done()", 42));

		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(WebViewActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals("done()", started.intent.getStringExtra(WebViewActivity.EXTRA_ON_LOAD_JAVASCRIPT));
		android.webkit.WebView page = open(started.intent);
		assertEquals("http://localhost/page.html", shadowOf(page).getLastLoadedUrl());
		// Robolectric never finishes loading a page, so the test calls onPageFinished itself to
		// trigger the script.
		shadowOf(page).getWebViewClient().onPageFinished(page, "http://localhost/page.html");
		assertEquals("javascript:(function() { done() })();", shadowOf(page).getLastLoadedUrl());

		// Both a canceled and an OK result arrive, yet the engine logs only one dismissal,
		// carrying the handle 42 given to show.
		shadowOf(main).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
		assertEquals(Collections.singletonList("webViewDismissed 42"), logs("Engine"));
	}

	@Test
	public void pagesComeFromAssetsAndDataAndNotWithoutAMainActivity() throws Exception
	{
		BFSMainActivity main = startActivity();
		assertEquals("<html><body>asset page</body></html>\n", loadedData(main, "assets/page.html"));

		Files.write(new File(main.getFilesDir(), "saved.html").toPath(), "<p>data page</p>".getBytes());
		assertEquals("<p>data page</p>", loadedData(main, "data/saved.html"));

		destroyActivity();
		// With no main activity, show returns false and logs one error instead of starting
		// anything.
		assertFalse(new WebView().show("assets/page.html", null, 1));
		assertEquals(Collections.singletonList("WebView.show(): activity is NULL."), logs(BFSDebug.TAG));
	}
}
