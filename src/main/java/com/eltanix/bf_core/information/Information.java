/*
 * Reads the screen size class from the application's current resource configuration, so the answer
 * follows configuration changes. GoogleAdsTest reaches the true case with Robolectric's large
 * qualifier.
 */
package com.eltanix.bf_core.information;

import android.content.res.Configuration;

import com.eltanix.bf_core.application.BFSRuntimeStore;

public class Information
{
	/**
	 * True on a large or extra large screen. Expects the application instance to have been
	 * stored first.
	 */
	public static boolean isTabletDevice()
	{
		Configuration configuration = BFSRuntimeStore.getMainApplicationInstance().getResources().getConfiguration();
		return configuration.isLayoutSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE);
	}
}
