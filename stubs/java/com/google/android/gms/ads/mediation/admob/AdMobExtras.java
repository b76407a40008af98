// Stand-in for the Google Mobile Ads SDK, which no registry here serves: ads are not served.
package com.google.android.gms.ads.mediation.admob;

import android.os.Bundle;

public final class AdMobExtras
{
	private final Bundle m_extras;

	/**
	 * Only the bundle is kept; the SDK class also offers getExtras().
	 */
	public AdMobExtras(Bundle extras)
	{
		m_extras = extras;
	}

	@Override
	public String toString()
	{
		return m_extras.toString();
	}
}
