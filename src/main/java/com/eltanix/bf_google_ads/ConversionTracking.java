/*
 * Reports a conversion id through DoubleClickConversionReporter with the application context, and
 * does nothing while no application instance exists.
 */
package com.eltanix.bf_google_ads;

import android.content.Context;

import com.eltanix.bf_core.application.ApplicationContext;
import com.google.ads.conversiontracking.DoubleClickConversionReporter;

class ConversionTracking
{
	static void TrackConversion( String conversionId )
	{
		Context context = ApplicationContext.getMainApplicationInstance();

		if (context != null)
		{
			DoubleClickConversionReporter.reportWithConversionId(context, conversionId, null, null, false);
		}
	}
}
