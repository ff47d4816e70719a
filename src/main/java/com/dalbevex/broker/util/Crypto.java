/*
 * Hashes a string's UTF-8 bytes with MD5 and returns 32 lowercase hex digits; AppStartTest expects
 * the stored password to equal this value.
 */
package com.dalbevex.broker.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加密工具
 */
public class Crypto {

	/**
	 * MD5摘要
	 * @param str 原文（UTF-8）
	 * @return 32位小写十六进制
	 */
	public static String getMD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff makes the signed byte 0 to 255, so %02x always prints two digits; byte
				// -1 becomes ff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}
}
