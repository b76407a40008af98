/*
 * Checks Security.doPurchaseVerfication with real RSA keys. A Base64 SHA1withRSA signature made
 * with the matching private key must verify. Changed data, another key, null data, an empty or
 * non-Base64 signature, and a non-Base64 key must each give false rather than throw.
 */
package com.eltanix.bf_google_iap;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest
{
	private static final String DATA = "{\"orderId\":\"1\",\"productId\":\"gems\"}";

	private static KeyPair keyPair() throws Exception
	{
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		// Each call makes fresh keys, so the second keyPair() in everythingElseIsRefused signs
		// with an unrelated key.
		generator.initialize(2048);
		return generator.generateKeyPair();
	}

	private static String sign(String data, PrivateKey key) throws Exception
	{
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initSign(key);
		// DATA is plain ASCII, so getBytes gives the same bytes under any common default charset.
		signature.update(data.getBytes());
		return Base64.getEncoder().encodeToString(signature.sign());
	}

	private static Security security(KeyPair keys)
	{
		// Security receives the public key's X.509 encoding as Base64 text.
		return new Security(Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
	}

	@Test
	public void dataSignedWithTheMatchingKeyIsVerified() throws Exception
	{
		KeyPair keys = keyPair();
		assertTrue(security(keys).doPurchaseVerfication(DATA, sign(DATA, keys.getPrivate())));
	}

	@Test
	public void everythingElseIsRefused() throws Exception
	{
		KeyPair keys = keyPair();
		Security security = security(keys);
		String signature = sign(DATA, keys.getPrivate());

		assertFalse(security.doPurchaseVerfication(DATA + " ", signature));
		assertFalse(security.doPurchaseVerfication(DATA, sign(DATA, keyPair().getPrivate())));
		assertFalse(security.doPurchaseVerfication(null, signature));
		assertFalse(security.doPurchaseVerfication(DATA, ""));
		assertFalse(security.doPurchaseVerfication(DATA, "not base64!"));
		assertFalse(new Security("not base64!").doPurchaseVerfication(DATA, signature));
	}
}
