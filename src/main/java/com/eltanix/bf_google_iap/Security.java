/*
 * Checks that purchase data carries a valid RSA signature, using a public key given as Base64 text
 * of an X.509 encoding. doPurchaseVerfication rejects missing inputs, builds the key through
 * publicKeyGeneration, then passes data, signature and key to check. Any failure along the way
 * ends in false rather than an exception reaching the caller.
 */
package com.eltanix.bf_google_iap;

import android.text.TextUtils;

import com.eltanix.bf_core.base64.Base64;
import com.eltanix.bf_core.base64.Base64DecoderException;
import com.eltanix.bf_core.debug.BFSDebug;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public class Security
{
	private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";
	private static final String KEY_FACTORY_ALGORITHM = "RSA";

	/**
	 * Base64 text of an X.509-encoded RSA public key, decoded again on each verification.
	 */
	private final String m_key;

	public Security(String key)
	{
		m_key = key;
	}

	public boolean doPurchaseVerfication(String signedData, String signature)
	{
		boolean verified = false;

		// Null data, or a null or empty signature, returns false before any key is built.
		if (signedData == null)
		{
			BFSDebug.e("Signed data null cannot verify purchase.");
			return verified;
		}
		if (TextUtils.isEmpty(signature))
		{
			BFSDebug.e("Signature not valid.  Cannot verify purchase.");
			return verified;
		}
		// Key-building failures arrive as IllegalArgumentException or RuntimeException; both are
		// caught, leaving verified false.
		try
		{
			PublicKey encodedPublicKey = publicKeyGeneration();
			verified = check(signedData, signature, encodedPublicKey);
			if (!verified)
			{
				BFSDebug.e("Signature of data does not match. Purchase verification failed.");
			}
		}
		catch (IllegalArgumentException ex)
		{}
		catch (RuntimeException ex)
		{}

		return verified;
	}

	public PublicKey publicKeyGeneration()
	{
		try
		{
			// Bad Base64 and a decoded key that is not a valid X.509 key both become
			// IllegalArgumentException after logging; a missing RSA algorithm becomes a plain
			// RuntimeException.
			byte[] decodedKey = Base64.decode(m_key);
			KeyFactory keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM);
			return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new RuntimeException(e);
		}
		catch (InvalidKeySpecException e)
		{
			BFSDebug.e("Invalid key specification. Purchase verification failed.");
			throw new IllegalArgumentException(e);
		}
		catch (Base64DecoderException e)
		{
			BFSDebug.e("Base64 decoding failed. Purchase verification failed.");
			throw new IllegalArgumentException(e);
		}
	}

	public boolean check(String signedData, String signature, PublicKey publicKey)
	{
		// Stays false unless verify succeeds; each checked exception below is logged and the
		// method returns false.
		boolean isValid = false;
		try
		{
			Signature signatureAlgorithm = Signature.getInstance(SIGNATURE_ALGORITHM);
			signatureAlgorithm.initVerify(publicKey);
			signatureAlgorithm.update(signedData.getBytes());
			// The signature string is Base64-decoded here, so a malformed signature ends in the
			// Base64DecoderException branch.
			if (signatureAlgorithm.verify(Base64.decode(signature)))
			{
				isValid = true;
			}
		}
		catch (NoSuchAlgorithmException e)
		{
			BFSDebug.e("NoSuchAlgorithmException. Purchase verification failed.");
		}
		catch (InvalidKeyException e)
		{
			BFSDebug.e("Invalid key specification. Purchase verification failed.");
		}
		catch (SignatureException e)
		{
			BFSDebug.e("Signature exception. Purchase verification failed.");
		}
		catch (Base64DecoderException e)
		{
			BFSDebug.e("Base64 decoding failed. Purchase verification failed.");
		}
		return isValid;
	}
}
