/*
 * Shows one page full screen in a JavaScript-enabled web view, using a URL and an optional script
 * from the launching intent. URLs starting with "assets" or "data/" are read from the app's asset
 * or data files and loaded as HTML text. Any other URL is loaded directly. After each page
 * finishes loading, the script runs inside it.
 */
package com.eltanix.bf_ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import com.eltanix.bf_core.debug.BFSDebug;
import com.eltanix.bf_core.filesystem.BFSAssetFile;
import com.eltanix.bf_core.filesystem.BFSDataFile;

public class WebViewActivity extends Activity {

    public static final String EXTRA_PAGE_URL = "url_extra";
    public static final String EXTRA_ON_LOAD_JAVASCRIPT = "javascript_extra";
    
    private android.webkit.WebView m_webView = null;
    private String m_pageUrl = null;
    private String m_onLoadJavascript = null;

    @SuppressLint("SetJavaScriptEnabled")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        m_webView = new android.webkit.WebView(this);
        m_webView.getSettings().setJavaScriptEnabled(true);
        m_webView.setWebViewClient(new Client());
        
        m_pageUrl = getIntent().getStringExtra(EXTRA_PAGE_URL);
		m_onLoadJavascript = getIntent().getStringExtra(EXTRA_ON_LOAD_JAVASCRIPT);
        
        // With no URL extra, no content view is set and the activity stays empty.
        if (m_pageUrl != null) 
        {
			if (m_pageUrl.startsWith("assets"))
			{
				try 
				{
					// For example, "assets/help.html" reads "help.html"; every "assets/" in the
					// string is removed.
					byte[] data = BFSAssetFile.readContentsOfFile(m_pageUrl.replace("assets/", ""));
					// The bytes are decoded with the platform default charset.
					String html = new String(data);
					m_webView.loadData(html, "text/html", "utf-8");
				} 
				catch (Exception e) 
				{
					BFSDebug.e(e.getMessage());
				}
			} 
			else if (m_pageUrl.startsWith("data/")) 
			{
				try 
				{
					byte[] data = BFSDataFile.readContentsOfFile(m_pageUrl.replace("data/", ""));
					String html = new String(data);
					m_webView.loadData(html, "text/html", "utf-8");
				} 
				catch (Exception e) 
				{
					BFSDebug.e(e.getMessage());
				}
			} 
			else 
			{
				m_webView.loadUrl(m_pageUrl);
			}
        	
	        setContentView(m_webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
    
    private class Client extends WebViewClient
    {
        /**
         * Because navigation stays inside the view, pages reached through links also get the
         * load-time script.
         */
        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) 
        {
            // Return false means it's openned inside the webview, not redirected.
        	return false;
        }
        
        @Override
        public void onPageFinished (android.webkit.WebView webview, String url) 
        {
            if (m_onLoadJavascript != null && !url.equals(m_onLoadJavascript)) 
            {
            	// Wraps the script in an immediately invoked function so its declarations stay
            	// local to that call. This is skipped when the finished URL equals the script
            	// text.
            	webview.loadUrl(String.format("javascript:(function() { %s })();", m_onLoadJavascript));
            }
        }
    }
}
