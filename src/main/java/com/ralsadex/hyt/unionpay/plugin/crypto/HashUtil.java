package com.ralsadex.hyt.unionpay.plugin.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 of a text and its hex form, as the server hashes the SMS code it sends. */
public final class HashUtil {
	private HashUtil() {
	}

	public static byte[] digest(String text) {
		try {
			return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this is not expected to happen.
			throw new IllegalStateException(e);
		}
	}

	public static String toHexString(byte[] bytes) {
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes) {
			// & 0xff stops negative bytes from sign-extending, so -1 gives "ff" and not
			// "ffffffff". %02x keeps the leading zero, as in "0a".
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
