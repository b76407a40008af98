/*
 * Wraps one Google Mobile Ads PublisherAdView banner that spans the width of the main view group
 * at its top or bottom. createInstance checks the position and orientation and registers the
 * wrapper for activity lifecycle events. onActivityCreate builds the view against the current
 * activity and starts loading it, and onActivityDestroy releases it. show and hide record the
 * wanted State at once and post the view changes to the main handler. The posted runnables and the
 * lifecycle callbacks take the instance lock around m_banner and m_state.
 */
package com.eltanix.bf_google_ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.eltanix.bf_core.application.ApplicationContext;
import com.eltanix.bf_core.application.LifecycleListener;
import com.eltanix.bf_core.application.LifecycleProvider;
import com.eltanix.bf_core.debug.BFSDebug;
import com.eltanix.bf_core.information.Information;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;

import java.util.List;

public class BannerAd extends LifecycleListener
{
	/**
	 * RESUME_PRESENTING marks a banner that was showing when its activity was destroyed, or was
	 * shown while it had no view, so the next onActivityCreate shows it again.
	 */
	private enum State
	{
		PRESENTING,
		RESUME_PRESENTING,
		HIDDEN
	}
	
	/**
	 * Orientation codes stored in m_orientation; only createInstance maps the orientation string
	 * onto them.
	 */
	private final static int ORIENTATION_PORTRAIT = 1;
	private final static int ORIENTATION_LANDSCAPE = 2;
	/**
	 * Accepted values of createInstance's location argument; any other number makes it return
	 * null.
	 */
	private final static int POSITION_TOP = 0;
	private final static int POSITION_BOTTOM = 1;
	
	private String	m_adUnitId = "";
	private int		m_orientation = 0;
	private boolean m_targetsChildren;
	
	/**
	 * Built in onActivityCreate and set back to null by destroy or onActivityDestroy, so it is
	 * null whenever no activity owns a view.
	 */
	private PublisherAdView						m_banner = null;
	private State								m_state = State.HIDDEN;
	/**
	 * Full width, content height, aligned top or bottom; passed to addView on every show.
	 */
	private RelativeLayout.LayoutParams			m_layoutParams = null;
	private List<Extras.TargetingParamsEntry>	m_targeingParams = null;
	
	private BannerAd(
			String adUnitId,
			RelativeLayout.LayoutParams layoutParams,
			List<Extras.TargetingParamsEntry> targetingParams,
			int orientation,
			boolean targetsChildren,
			LifecycleProvider lifecyleProvider)
	{
		m_adUnitId = adUnitId;
		m_orientation = orientation;
		m_layoutParams = layoutParams;
		m_targeingParams = targetingParams;
		m_targetsChildren = targetsChildren;

		// Registering here is what lets the lifecycle callbacks below create, pause, resume and
		// destroy the banner.
		lifecyleProvider.addLifecycleListener(this);
	}
	
	/**
	 * Returns null, after logging, when location is neither 0 nor 1, or orientation is not exactly
	 * "portrait" or "landscape"; equals is case sensitive, so "Portrait" is rejected. The key and
	 * value arrays become the targeting params sent with every load.
	 */
	public static BannerAd createInstance( String adUnitId, boolean targetsChildren, String[] targetingParamKeys, String[] targetingParamValues, int location, String orientation )
	{
		BannerAd retVal = null;
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		if (location == POSITION_TOP)
		{
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		}
		else if (location == POSITION_BOTTOM)
		{
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		}
		else
		{
			BFSDebug.e("Google Mobile Ads Banner: Unrecognized banner location '" + location + "'. Aborting creation of Google Ads banner wrapper.");
			return retVal;
		}
		
		int orientationEnum = 0;
		if (orientation.equals("portrait"))
		{
			orientationEnum = ORIENTATION_PORTRAIT;
		}
		else if (orientation.equals("landscape"))
		{
			orientationEnum = ORIENTATION_LANDSCAPE;
		}
		else
		{
			BFSDebug.e("Google Mobile Ads Banner: Unknown orientation '" + orientation + "'. Aborting creation of Google Ads banner wrapper.");
			return retVal;
		}
		
		List<Extras.TargetingParamsEntry> targetingParams = Extras.createTargetingParamsEntries(targetingParamKeys, targetingParamValues);
		
		retVal = new BannerAd( adUnitId, layoutParams, targetingParams, orientationEnum, targetsChildren, ApplicationContext.getLifecycleProvider() );
		
		return retVal;
	}

	/**
	 * Does nothing while a banner already exists, so repeated activity creates keep one view. The
	 * new view starts loading at once but is not attached; show adds it to the view group later.
	 */
	private void createGoogleBannerView()
	{
		if (m_banner == null)
		{
			Activity mainActivity = ApplicationContext.getMainActivityInstance();
			m_banner = new PublisherAdView(mainActivity);
			
			boolean isTablet = Information.isTabletDevice();
			
			// Any orientation other than portrait takes the landscape sizes. A portrait tablet
			// offers two sizes, 768x100 and 728x90, and the ad server fills one of them.
			if (m_orientation == ORIENTATION_PORTRAIT)
			{
				if (isTablet)
				{
					m_banner.setAdSizes(new AdSize(768, 100), new AdSize(728, 90));
				}
				else
				{
					m_banner.setAdSizes(new AdSize(320, 50));
				}
			}
			else
			{
				if (isTablet)
				{
					m_banner.setAdSizes(new AdSize(1024, 66));
				}
				else
				{
					m_banner.setAdSizes(new AdSize(480, 32));
				}
			}
			
			m_banner.setAdUnitId(m_adUnitId);

			AdMobExtras extras = Extras.createExtras(m_targeingParams);

			m_banner.loadAd(new PublisherAdRequest.Builder().addNetworkExtras(extras).tagForChildDirectedTreatment(m_targetsChildren).build());

			// With a transparent background, the view's empty area shows what lies behind it.
			m_banner.setBackgroundColor(Color.TRANSPARENT);
		}
	}
	
	/**
	 * New params take effect through refresh, which reloads an existing banner; with no banner,
	 * the next createGoogleBannerView uses them.
	 */
	public synchronized void setTargetingParams(String targetingParamsKeys[], String targetingParamsValues[])
	{
		m_targeingParams = Extras.createTargetingParamsEntries(targetingParamsKeys, targetingParamsValues);
		
		refresh();
	}
	
	public synchronized void show()
	{
		if (State.PRESENTING != m_state)
		{
			// set this immediately in the event that the activity has been paused.
			// this will trigger a show in onActivityCreate when the activity is resumed.
			m_state = State.PRESENTING;
			
			Handler mainHandler = ApplicationContext.getMainHandlerInstance();
			
			// View changes are made on the main thread through this post, so the runnable may run
			// after later calls have changed m_state.
			mainHandler.post(
				new Runnable() 
				{
					public void run()
					{
						ViewGroup viewGroup = ApplicationContext.getMainViewGroup();
						
						synchronized (BannerAd.this)
						{
							// Between onActivityDestroy and the next onActivityCreate there is no
							// view, so the banner waits as RESUME_PRESENTING for the next one.
							if (viewGroup != null && m_banner != null)
							{
								viewGroup.addView(m_banner, m_layoutParams);
								m_banner.resume();
							}
							else if (State.PRESENTING == m_state)
							{
								// Only a show that is still wanted is deferred; if hide ran in
								// between, m_state stays HIDDEN.
								m_state = State.RESUME_PRESENTING;
							}
						}
					}
				} );
		}
		else
		{
			BFSDebug.e("Google BannerAd: ad already shown. Aborting show request.");
		}
	}
	
	public synchronized void hide()
	{
		// Only a PRESENTING banner is hidden; in any other state this logs an error and changes
		// nothing.
		if (State.PRESENTING == m_state)
		{
			m_state = State.HIDDEN;
			
			Handler mainHandler = ApplicationContext.getMainHandlerInstance();
			mainHandler.post(
				new Runnable()
				{
					public void run()
					{
						synchronized(BannerAd.this)
						{
							if (m_banner != null)
							{
								ViewGroup parent = (ViewGroup)m_banner.getParent();
								// The banner is not attached if its show runnable found no view
								// group; then there is nothing to remove or pause.
								if (parent != null)
								{
									parent.removeView(m_banner);
									m_banner.pause();
								}
							}
						}
					}
				} );
		}
		else
		{
			BFSDebug.e("Google BannerAd: ad not shown. Aborting hide request.");
		}
	}
	
	/**
	 * Not synchronized itself, since it only posts; the runnable locks before reading m_banner and
	 * the params. With no banner nothing is reloaded.
	 */
	public void refresh()
	{
		Handler mainHandler = ApplicationContext.getMainHandlerInstance();
		mainHandler.post(
			new Runnable()
			{
				public void run()
				{
					synchronized(BannerAd.this)
					{
						if (m_banner != null)
						{
							AdMobExtras extras = Extras.createExtras(m_targeingParams);

							m_banner.loadAd(new PublisherAdRequest.Builder().addNetworkExtras(extras).tagForChildDirectedTreatment(m_targetsChildren).build());
						}
					}
				}
			} );
	}

	/**
	 * Leaves m_state as it is, so a later onActivityCreate builds a new banner and shows it again
	 * if it is RESUME_PRESENTING.
	 */
	public synchronized void destroy()
	{
		if (m_banner != null)
		{
			m_banner.destroy();
			m_banner = null;
		}
	}
	
	/**
	 * Example: a banner shown before any view existed ends as RESUME_PRESENTING when its runnable
	 * finds no banner. Here the view is built and show runs again, because show refuses only a
	 * banner already PRESENTING.
	 */
	public synchronized void onActivityCreate()
	{
		createGoogleBannerView();
		
		if (State.RESUME_PRESENTING == m_state)
		{
			show();
		}
	}
	
	public synchronized void onActivityPause()
	{
		// Only a presenting banner is paused or resumed here; hide already paused a hidden one.
		if (State.PRESENTING == m_state && m_banner != null) m_banner.pause();
	}
	
	public synchronized void onActivityResume()
	{
		if (State.PRESENTING == m_state && m_banner != null) m_banner.resume();
	}
	
	public synchronized void onActivityDestroy()
	{
		// The view was built with the dying activity, so it is destroyed here and rebuilt on the
		// next onActivityCreate. A PRESENTING banner becomes RESUME_PRESENTING so it is shown
		// there.
		if (m_banner != null)
		{
			m_banner.destroy();
			m_banner = null;
		}
		
		if (State.PRESENTING == m_state)
		{
			m_state = State.RESUME_PRESENTING;
		}
	}
}
