/*
 * Builds the AdMob request extras from parallel key and value arrays. createTargetingParamsEntries
 * pairs the arrays into entries, and createExtras copies those entries into a Bundle wrapped in
 * AdMobExtras. Entries keep array order, so a repeated key ends up with its last value in the
 * Bundle.
 */
package com.eltanix.bf_google_ads;

import android.os.Bundle;

import com.google.android.gms.ads.mediation.admob.AdMobExtras;

import java.util.ArrayList;
import java.util.List;

/**
 * The targeting parameters that go with each ad request.
 */
class Extras
{
	static class TargetingParamsEntry
	{
		final String m_key;
		final String m_value;

		TargetingParamsEntry(String key, String value)
		{
			m_key = key;
			m_value = value;
		}
	}

	/**
	 * Pairs each key with the value at its index. Never null: missing arrays give an empty list.
	 */
	static List<TargetingParamsEntry> createTargetingParamsEntries(String[] keys, String[] values)
	{
		List<TargetingParamsEntry> entries = new ArrayList<TargetingParamsEntry>();

		if (keys != null && values != null)
		{
			// Items beyond the shorter array are dropped. For example, keys {item, count} with
			// values {sword} give the single entry item=sword.
			for (int i = 0; i < Math.min(keys.length, values.length); i++)
			{
				entries.add(new TargetingParamsEntry(keys[i], values[i]));
			}
		}

		return entries;
	}

	static AdMobExtras createExtras(List<TargetingParamsEntry> targetingParams)
	{
		Bundle bundle = new Bundle();

		for (TargetingParamsEntry entry : targetingParams)
		{
			bundle.putString(entry.m_key, entry.m_value);
		}

		return new AdMobExtras(bundle);
	}
}
