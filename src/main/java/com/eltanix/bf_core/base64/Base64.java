/*
 * Wraps the basic decoder of java.util.Base64 and turns its IllegalArgumentException into the
 * checked Base64DecoderException. Text with line breaks or URL-safe characters is refused.
 */
package com.eltanix.bf_core.base64;

public class Base64
{
	/**
	 * The bytes of standard Base64 text.
	 */
	public static byte[] decode(String text) throws Base64DecoderException
	{
		try
		{
			return java.util.Base64.getDecoder().decode(text);
		}
		catch (IllegalArgumentException e)
		{
			throw new Base64DecoderException("Not Base64: " + e.getMessage(), e);
		}
	}
}
