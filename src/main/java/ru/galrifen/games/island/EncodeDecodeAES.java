package ru.galrifen.games.island;

import android.util.Base64;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with a 128-bit key made of the seed's first 16 bytes (zero-padded when shorter).
 */
public class EncodeDecodeAES {
	
	public static String encrypt(String seed, String cleartext) throws Exception {
		SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(seed.getBytes("UTF-8"), 16), "AES");
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		return Base64.encodeToString(cipher.doFinal(cleartext.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
