package com.lanrivex.adscast.utils;

import static org.junit.Assert.assertEquals;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A URL ciphered the way the portal does it (see StringCipher's comment) comes back; other text passes through. */
@RunWith(RobolectricTestRunner.class)
public class StringCipherTest {

    @Test
    public void decryptsThePortalsFormat() throws Exception {
        String url = "http://127.0.0.1:8080/promo?a=1&b=两";
        byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest("YOUR_URL_CIPHER_KEY".getBytes("UTF-8")), 16);
        byte[] iv = "0123456789abcdef".getBytes("UTF-8");
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] body = c.doFinal(url.getBytes("UTF-8"));
        byte[] all = new byte[iv.length + body.length];
        System.arraycopy(iv, 0, all, 0, iv.length);
        System.arraycopy(body, 0, all, iv.length, body.length);

        StringCipher cipher = new StringCipher("YOUR_URL_CIPHER_KEY");
        assertEquals(url, cipher.decrypt("\n " + Base64.getEncoder().encodeToString(all) + " \n"));
        assertEquals("example.org/page", cipher.decrypt("example.org/page"));
        assertEquals("example.org/page", new StringCipher("other key").decrypt("example.org/page"));
    }
}
