/*
 * Drives one full-screen PublisherInterstitialAd through loading and presentation, and reports the
 * outcomes of show requests to native code as response codes. cache builds a fresh ad with its own
 * _AdListener and posts the load to the main handler. show presents an ad that is already loaded,
 * waits on a load in progress with a Timer as timeout, or starts a new load first. The listener
 * moves m_state on load, failure and close, and re-caches by itself when autoCache is set. The
 * load runnable, the timer task and the state-changing callbacks all lock the instance.
 */
package com.eltanix.bf_google_ads;

import android.app.Activity;
import android.os.Handler;

import com.eltanix.bf_core.application.ApplicationContext;
import com.eltanix.bf_core.application.LifecycleListener;
import com.eltanix.bf_core.application.LifecycleProvider;
import com.eltanix.bf_core.debug.BFSDebug;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class InterstitialAd extends LifecycleListener
{
	/**
	 * CACH_REQUESTED means a load is under way with no show waiting;
	 * PRESENTATION_REQUESTED_WAITING_ON_CACHING means a show is waiting on that load.
	 */
	private enum State
	{
		NOT_READY,
		CACH_REQUESTED,
		READY_TO_PRESENT,
		PRESENTATION_REQUESTED_WAITING_ON_CACHING,
		PRESENTING
	}
	
	private PublisherInterstitialAd m_interstitial = null;
	private _AdListener m_adListener = null;
	private String m_adUnitId;
	private boolean m_targetsChildren;
	private boolean m_autoCache;
	private State m_state = State.NOT_READY;
	private List<Extras.TargetingParamsEntry> m_targeingParams = null;
	/**
	 * Counts loads since the last show or close, starting at 1. With MAX_NUMBER_CACHE_ATTEMPTS at
	 * 5, autoCache keeps retrying until the count reaches 5, so at most four loads run.
	 */
	private int m_numberCacheAttempts = 1;
	private static final int MAX_NUMBER_CACHE_ATTEMPTS = 5;
	private Timer m_timeoutTimer;

	/**
	 * Passed to nativeInterstitialStateChanged; these values are what native code receives.
	 */
	private final int RESPONSE_SUCCESS			= 0;
	private final int RESPONSE_INVALID_STATE	= 1;
	private final int RESPONSE_FAILURE			= 2;
	private final int RESPONSE_TIMEOUT			= 3;
	private final int RESPONSE_AD_WILL_SHOW		= 4;
	
	private InterstitialAd( String adUnitId, List<Extras.TargetingParamsEntry> targetingParams, boolean targetsChildren, boolean autoCache, LifecycleProvider lifecycleProvider )
	{
		m_adUnitId = adUnitId;
		m_targeingParams = targetingParams;
		m_targetsChildren = targetsChildren;
		m_autoCache = autoCache;
		
		lifecycleProvider.addLifecycleListener(this);
	}
	
	/**
	 * Returns false, leaving no interstitial, when there is no activity. Any earlier ad is dropped
	 * first and its listener invalidated, so late callbacks from it change nothing.
	 */
	private synchronized boolean cache( final List<Extras.TargetingParamsEntry> additionalTargetingParameters )
	{
		boolean retVal = true;
		
		if (m_interstitial != null)
		{
			invalidateTimeoutTimer();
			
			m_adListener.invalidate();
			m_interstitial = null;
			m_adListener = null;
		}

		Activity mainActivity = ApplicationContext.getMainActivityInstance();

		if (mainActivity == null)
		{
			BFSDebug.e("Google InterstitialAd cache(): attempt to cache new interstitial when activity is not valid. Aborting cache.");
			retVal = false;
		}
		else
		{
			m_interstitial = new PublisherInterstitialAd(mainActivity);
			m_adListener = new _AdListener();
			m_interstitial.setAdListener(m_adListener);
			m_interstitial.setAdUnitId( m_adUnitId );

			Handler mainHandler = ApplicationContext.getMainHandlerInstance();
			mainHandler.post(
				new Runnable() 
				{
					public void run()
					{
						synchronized (InterstitialAd.this)
						{
							// onActivityDestroy can clear m_interstitial before this runs; a show
							// waiting on it is then reported as failed.
							if (m_interstitial != null)
							{
								List<Extras.TargetingParamsEntry> targetingParams = m_targeingParams;
								// Extra params are appended to a copy, so m_targeingParams keeps
								// only the base list for later loads.
								if (additionalTargetingParameters != null)
								{
									targetingParams = new ArrayList<Extras.TargetingParamsEntry>();
									targetingParams.addAll(m_targeingParams);
									targetingParams.addAll(additionalTargetingParameters);
								}

								AdMobExtras extras = Extras.createExtras(targetingParams);

								m_interstitial.loadAd(new PublisherAdRequest.Builder().addNetworkExtras(extras).tagForChildDirectedTreatment(m_targetsChildren).build());

								// A waiting show keeps its state, so onAdLoaded presents the ad as
								// soon as the load finishes.
								if (m_state != State.PRESENTATION_REQUESTED_WAITING_ON_CACHING) m_state = State.CACH_REQUESTED;
							}
							else
							{
								if(m_state == State.PRESENTATION_REQUESTED_WAITING_ON_CACHING)
								{
									nativeInterstitialStateChanged(RESPONSE_FAILURE);
								}
								else
								{
									m_state = State.NOT_READY;
								}
							}
						}
					}
				} );
		}
		
		return retVal;
	}
	
	/**
	 * Fires on the Timer's own thread. Example: 2.5 seconds is scheduled as 2500 ms, and a negative
	 * timeout as 0 ms. An earlier timer is cancelled first.
	 */
	private void createTimeoutTimer( float timeoutSeconds )
	{
		invalidateTimeoutTimer();
		m_timeoutTimer = new Timer();
		TimerTask timeoutTask = new TimerTask()
		{
			@Override
			public void run()
			{
				synchronized (InterstitialAd.this)
				{
					if (m_state == State.PRESENTATION_REQUESTED_WAITING_ON_CACHING)
					{
						// The load goes on: going back to CACH_REQUESTED lets onAdLoaded mark the
						// ad READY_TO_PRESENT for a later show instead of showing it now.
						m_state = State.CACH_REQUESTED;
						nativeInterstitialStateChanged(RESPONSE_TIMEOUT);
					}
				}
			}
		};
		
		m_timeoutTimer.schedule(timeoutTask, Math.max(0, (long)(timeoutSeconds * 1000)));
	}
	
	/**
	 * Cancelling keeps a pending timeout task from firing; with no timer this does nothing.
	 */
	private void invalidateTimeoutTimer()
	{
		if (m_timeoutTimer != null)
		{
			m_timeoutTimer.cancel();
			m_timeoutTimer = null;
		}
	}
	
	/**
	 * Callers set m_state to PRESENTING first. Nothing is shown if the ad was dropped before the
	 * posted runnable runs.
	 */
	private void showInterstitial()
	{
		Handler mainHandler = ApplicationContext.getMainHandlerInstance();
		mainHandler.post(
			new Runnable()
			{
				public void run()
				{
					synchronized (InterstitialAd.this)
					{
						if(m_interstitial != null)
						{
							m_interstitial.show();
						}
					}
				}
			} );
	}
	
	public static InterstitialAd createInstance( String adUnitId, boolean targetsChildren, boolean autoCache, String[] targetingParamKeys, String[] targetingParamValues )
	{
		List<Extras.TargetingParamsEntry> targetingParams = Extras.createTargetingParamsEntries(targetingParamKeys, targetingParamValues);

		return new InterstitialAd( adUnitId, targetingParams, targetsChildren, autoCache, ApplicationContext.getLifecycleProvider() );
	}
	
	public synchronized void show( String[] additionalTargeingParamKeys, String[] additionalTargetingParamValues, float timeoutSeconds )
	{
		// A new show gets the full number of autoCache retries.
		m_numberCacheAttempts = 1;

		// A zero or negative timeout with no ad ready reports RESPONSE_TIMEOUT at once, and the
		// code below still runs.
		if ( timeoutSeconds <= 0.0f && m_state != State.READY_TO_PRESENT ) nativeInterstitialStateChanged(RESPONSE_TIMEOUT);

		// This branch runs with no extra keys when an ad is ready, a show is waiting, or one is
		// presenting. Only READY_TO_PRESENT is shown; the other two report RESPONSE_INVALID_STATE.
		if ( additionalTargeingParamKeys.length <= 0 && m_state != State.NOT_READY && m_state != State.CACH_REQUESTED )
		{
			if ( m_state == State.READY_TO_PRESENT )
			{
				m_state = State.PRESENTING;
				showInterstitial();
			}
			else
			{
				nativeInterstitialStateChanged( RESPONSE_INVALID_STATE );
			}
		}
		else
		{
			boolean interstitialInValidState = true;
			// Extra keys always need a new load, while CACH_REQUESTED without them reuses the load
			// in progress. Example: state CACH_REQUESTED and no keys skips cache, sets the waiting
			// state and starts the timer; onAdLoaded then shows the ad.
			if ( additionalTargeingParamKeys.length > 0 || m_state == State.NOT_READY )
			{
				List<Extras.TargetingParamsEntry> additionalTargetingParameters = Extras.createTargetingParamsEntries(additionalTargeingParamKeys, additionalTargetingParamValues);
				interstitialInValidState = cache( additionalTargetingParameters );
			}
			
			m_state = State.PRESENTATION_REQUESTED_WAITING_ON_CACHING;
			
			if ( interstitialInValidState )
			{
				createTimeoutTimer(timeoutSeconds);
			}
			else
			{
				// With no activity there is no load to wait on, so the show fails right away.
				m_state = State.NOT_READY;
				nativeInterstitialStateChanged(RESPONSE_FAILURE);
			}
		}
	}
	
	public synchronized void setTargetingParams( String targetingParamsKeys[], String targetingParamsValues[] )
	{
		// Used by the next load; an ad already loaded keeps its old targeting.
		m_targeingParams = Extras.createTargetingParamsEntries(targetingParamsKeys, targetingParamsValues);
	}

	public void onActivityCreate()
	{
		// With autoCache, each new activity gets a freshly loaded ad.
		if ( m_autoCache ) cache(null);
	}
	
	public synchronized void onActivityDestroy()
	{
		// The ad was built with the dying activity, so it is dropped. A waiting show fails, and a
		// presenting one is reported as a success, which closes it out.
		invalidateTimeoutTimer();
		
		if(m_interstitial != null)
		{
			m_adListener.invalidate();
			m_interstitial = null;
			m_adListener = null;
		}
		
		if(m_state == State.PRESENTATION_REQUESTED_WAITING_ON_CACHING)
		{
			BFSDebug.e("Google InterstitialAd: activity destroyed while waiting on interstitial to cache. Aborting showing inerstitial.");
			nativeInterstitialStateChanged(RESPONSE_FAILURE);
		}
		else if(m_state == State.PRESENTING)
		{
			nativeInterstitialStateChanged(RESPONSE_SUCCESS);
		}
		
		m_state = State.NOT_READY;
	}
	
	/**
	 * Implemented in native code; receives one of the RESPONSE_ codes.
	 */
	public native void nativeInterstitialStateChanged(int responaseCode);
	
	/**
	 * One listener per ad. invalidate marks it stale when its ad is replaced or dropped, and after
	 * that its load callbacks do nothing.
	 */
	private class _AdListener extends AdListener
	{
		private boolean m_valid = true;
		
		public void invalidate()
		{
			synchronized(InterstitialAd.this)
			{
				m_valid = false;
			}
		}
		
		@Override
		public void onAdLoaded()
		{
			synchronized(InterstitialAd.this)
			{
				if(m_valid)
				{
					// if a presentation was actively waiting on this caching show it
					if(m_state == State.PRESENTATION_REQUESTED_WAITING_ON_CACHING)
					{
						invalidateTimeoutTimer();
						m_state = State.PRESENTING;
						showInterstitial();
					}
					else
					{
						m_state = State.READY_TO_PRESENT;
					}
				}
			}
		}
		
		@Override
		public void onAdFailedToLoad(int errorCode)
		{
			synchronized(InterstitialAd.this)
			{
				if(m_valid)
				{
					m_numberCacheAttempts++;
					
					// Example: starting from 1, failures raise the count to 2, 3 and 4, each
					// followed by a retry; the next failure makes it 5 and ends retries. Without
					// autoCache the first failure ends it.
					if ( m_autoCache && m_numberCacheAttempts < MAX_NUMBER_CACHE_ATTEMPTS )
					{
						cache(null);
					}
					else
					{
						
						invalidateTimeoutTimer();
						
						if(m_state == State.PRESENTATION_REQUESTED_WAITING_ON_CACHING)
						{
							nativeInterstitialStateChanged(RESPONSE_FAILURE);
						}
						
						m_state = State.NOT_READY;
					}
				}
			}
		}
		
		@Override
		public void onAdOpened()
		{
			// Tells native code the ad is about to cover the screen; RESPONSE_SUCCESS follows in
			// onAdClosed.
			nativeInterstitialStateChanged(RESPONSE_AD_WILL_SHOW);
		}
		
		@Override
		public void onAdClosed()
		{
			synchronized(InterstitialAd.this)
			{
				m_numberCacheAttempts = 1;
				
				nativeInterstitialStateChanged(RESPONSE_SUCCESS);
				
				m_state = State.NOT_READY;
				
				// A closed ad is not shown again, so autoCache starts loading the next one.
				if(m_autoCache)
				{
					cache(null);
				}
			}
		}
	}
}
