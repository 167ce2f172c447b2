/*
 * Encrypts request text with a key derived from Constants.UMENG_SECRET. A fresh random IV is drawn
 * on every call, so the same text encrypts differently each time, and a receiver recovers the IV
 * from the first 16 decoded bytes.
 */
package com.umeng.comm.core.nets.uitls;

import android.text.TextUtils;
import android.util.Base64;

import com.umeng.comm.core.constants.Constants;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求数据的加密：AES/CBC/PKCS5Padding，密钥为app secret的SHA-256，随机IV放在密文之前，整体Base64。
 */
public class AESUtils {

    public static String getEncryptedMaph5(String data) throws AESException {
        // TextUtils.isEmpty also covers a null secret, so both cases fail before any cipher work.
        if (TextUtils.isEmpty(Constants.UMENG_SECRET)) {
            throw new AESException("UMENG_SECRET is empty");
        }
        try {
            // SHA-256 always yields 32 bytes, so the cipher runs AES-256 whatever the length of
            // the secret.
            byte[] key = MessageDigest.getInstance("SHA-256")
                    .digest(Constants.UMENG_SECRET.getBytes(StandardCharsets.UTF_8));
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            // The output is 16 plus the ciphertext length. For example, 5 bytes of UTF-8 input pad
            // to one 16-byte block, giving 32 bytes, which NO_WRAP turns into 44 Base64 characters
            // with no line breaks.
            byte[] out = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Only the message is kept; the cause is not chained.
            throw new AESException(e.getMessage());
        }
    }
}
