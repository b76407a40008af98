// Stand-in for the Google Mobile Ads SDK, which no registry here serves: ads are not served.
package com.google.android.gms.ads.doubleclick;

import com.google.android.gms.ads.mediation.admob.AdMobExtras;

public final class PublisherAdRequest
{
	private final AdMobExtras m_extras;
	private final boolean m_childDirected;

	private PublisherAdRequest(Builder builder)
	{
		m_extras = builder.m_extras;
		m_childDirected = builder.m_childDirected;
	}

	@Override
	public String toString()
	{
		return "extras=" + m_extras + " childDirected=" + m_childDirected;
	}

	public static final class Builder
	{
		private AdMobExtras m_extras = null;
		private boolean m_childDirected = false;

		public Builder addNetworkExtras(AdMobExtras extras)
		{
			// Keeps only the last extras given, unlike the SDK builder, which holds extras for
			// each network class.
			m_extras = extras;
			return this;
		}

		public Builder tagForChildDirectedTreatment(boolean childDirected)
		{
			m_childDirected = childDirected;
			return this;
		}

		public PublisherAdRequest build()
		{
			return new PublisherAdRequest(this);
		}
	}
}
