/*
 * Reads a whole file from the application's internal files directory; the path may include
 * subfolders. The application must already be stored in BFSRuntimeStore. WebViewTest writes a page
 * under getFilesDir and reads it back this way.
 */
package com.eltanix.bf_core.filesystem;

import com.eltanix.bf_core.application.BFSRuntimeStore;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class BFSDataFile
{
	/**
	 * The bytes of a file in the app's own files directory; a missing file throws.
	 */
	public static byte[] readContentsOfFile(String path) throws IOException
	{
		File file = new File(BFSRuntimeStore.getMainApplicationInstance().getFilesDir(), path);
		return Files.readAllBytes(file.toPath());
	}
}
