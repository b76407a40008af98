/*
 * Static wrappers over android.util.Log that always use the same tag. Tests read the modules'
 * warnings and errors through ShadowLog under BFSDebug.TAG.
 */
package com.eltanix.bf_core.debug;

import android.util.Log;

/**
 * The modules' log, written to Android's log under one tag.
 */
public class BFSDebug
{
	public static final String TAG = "BFS";

	public static void w(String message)
	{
		Log.w(TAG, message);
	}

	public static void e(String message)
	{
		Log.e(TAG, message);
	}

	public static void e(String message, Throwable throwable)
	{
		Log.e(TAG, message, throwable);
	}
}
