/*
 * Reads a whole asset into memory through the AssetManager held by BFSRuntimeStore, with the path
 * taken from the assets root. The try-with-resources block closes the stream even when reading
 * fails.
 */
package com.eltanix.bf_core.filesystem;

import com.eltanix.bf_core.application.BFSRuntimeStore;

import java.io.IOException;
import java.io.InputStream;

public class BFSAssetFile
{
	/**
	 * The bytes of a file in the app's assets; a missing file throws.
	 */
	public static byte[] readContentsOfFile(String path) throws IOException
	{
		try (InputStream stream = BFSRuntimeStore.getMainAssetManager().open(path))
		{
			return stream.readAllBytes();
		}
	}
}
