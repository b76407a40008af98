// Stand-in for the Google Mobile Ads SDK, which no registry here serves: ads are not served.
package com.google.android.gms.ads;

public final class AdSize
{
	private final int m_width;
	private final int m_height;

	public AdSize(int width, int height)
	{
		m_width = width;
		m_height = height;
	}

	@Override
	public String toString()
	{
		return m_width + "x" + m_height;
	}
}
