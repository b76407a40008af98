/*
 * Because the exception is checked, callers of Base64.decode must handle bad input. The cause
 * keeps the decoder's exception.
 */
package com.eltanix.bf_core.base64;

/**
 * Thrown for text that is not Base64.
 */
public class Base64DecoderException extends Exception
{
	public Base64DecoderException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
