package com.lanrivex.adscast.utils;

import android.util.Base64;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 服务器下发的加密URL的解密器 (UrlOpenHandler)。
 * <p>
 * 算法：AES-128/CBC/PKCS5Padding。密钥 = SHA-256(密钥字符串的UTF-8字节) 的前16字节。
 * 密文格式：Base64 (标准字母表，带填充) 编码的 [16字节IV][AES密文]，明文为UTF-8。
 * 服务器必须以同样的密钥和算法加密。
 */
public final class StringCipher {
	private final String key;

	public StringCipher(String key) {
		this.key = key;
	}

	/**
	 * 解密
	 *
	 * @param cipherText Base64 编码的 IV+密文
	 * @return 明文；无法解密时原样返回输入
	 */
	public String decrypt(String cipherText) {
		try {
			byte[] keyBytes = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8")), 16);
			byte[] data = Base64.decode(cipherText, Base64.DEFAULT);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(data, 0, 16));
			return new String(cipher.doFinal(data, 16, data.length - 16), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return cipherText;
		}
	}
}
