package com.zendeto.androidlelibrary.encryption;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128/CBC with a key taken from the app's package name (first 16 bytes of its SHA-256). Cipher
 * text is Base64 of the 16-byte IV followed by the encrypted bytes.
 */
public class AdvancedEncryptionStandard {
    private final byte[] key;

    public AdvancedEncryptionStandard(Context context) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(context.getPackageName().getBytes(StandardCharsets.UTF_8));
            key = Arrays.copyOf(digest, 16);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String decryptWithKey(String encrypted) throws Exception {
        byte[] data = Base64.decode(encrypted, Base64.NO_WRAP);
        if (data.length <= 16)
            throw new IllegalArgumentException("not an encrypted value");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(data, 0, 16));
        return new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
    }
}
