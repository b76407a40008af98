// Stand-in for HockeyApp's native crash upload, which HockeySDK 3.6.2 does not hold and whose
// server these machines cannot reach: each minidump is reported to the log and removed, as an
// upload would.
package net.hockeyapp.android;

import android.app.Activity;
import android.util.Log;

import java.io.File;

public final class NativeCrashManager
{
	public static void handleDumpFiles(Activity activity, String appId)
	{
		File[] dumps = new File(Constants.FILES_PATH).listFiles((dir, name) -> name.endsWith(".dmp"));

		if (dumps != null)
		{
			for (File dump : dumps)
			{
				Log.i("NativeCrashManager", "upload " + dump.getName() + " for " + appId);
				// Removal runs at once on the caller's thread, whereas HockeyApp uploads on a
				// background thread first.
				dump.delete();
			}
		}
	}
}
