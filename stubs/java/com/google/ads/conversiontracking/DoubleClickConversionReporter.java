// Stand-in for Google's conversion tracking SDK, which no registry here serves: it logs the
// conversion it would report.
package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

public final class DoubleClickConversionReporter
{
	public static void reportWithConversionId(Context context, String conversionId, String label, String value, boolean isRepeatable)
	{
		// Only logs; the SDK sends this conversion.
		Log.i("ConversionTracking", "report " + conversionId + " from " + context.getClass().getName());
	}
}
