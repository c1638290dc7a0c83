package com.lanrivex.adscast.utils;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 服务器下发的加密URL的解密器 (UrlOpenHandler)。
 * <p>
 * 算法：AES-128/CBC/PKCS5Padding。密钥 = SHA-256(密钥字符串的UTF-8字节) 的前16字节。
 * 密文格式：Base64 (标准字母表，带填充) 编码的 [16字节IV][AES密文]，明文为UTF-8。
 * 服务器（及其替身）必须以同样的密钥和算法加密。
 */
public final class StringCipher {
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final int IV_LENGTH = 16;

	private final byte[] keyBytes;

	public StringCipher(String key) {
		byte[] digest;
		try {
			digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		this.keyBytes = new byte[16];
		System.arraycopy(digest, 0, this.keyBytes, 0, 16);
	}

	/**
	 * 解密
	 *
	 * @param cipherText Base64 编码的 IV+密文
	 * @return 明文；无法解密时原样返回输入（未加密的URL照常可用）
	 */
	public String decrypt(String cipherText) {
		if (cipherText == null) {
			return "";
		}
		try {
			byte[] data = Base64.decode(cipherText.trim(), Base64.DEFAULT);
			if (data.length <= IV_LENGTH) {
				return cipherText;
			}
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"),
					new IvParameterSpec(data, 0, IV_LENGTH));
			byte[] plain = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
			return new String(plain, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return cipherText;
		}
	}
}
