/*
 * Stateless cryptographic helpers. One computes a SHA-256 digest in Base64 for request signatures;
 * the other two encrypt and decrypt a string with AES under a key derived from a secret and a
 * salt. encrypt and decrypt share the private cipher helper, so a value decrypts only with the
 * same secret and salt it was encrypted with. The stored form is the random IV followed by the
 * ciphertext, in one Base64 string.
 */
package com.zensarix.pokerrun.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The signature hash of the requests and the encryption of the user key.
 */
public class HashUtil {

    /**
     * The AES block size; both the IV that encrypt writes and the prefix that decrypt reads are
     * this long.
     */
    private static final int IV_LENGTH = 16;

    /**
     * SHA-256 of the input in Base64; the encoder ends its output with a line break.
     */
    public static String hash(String input) throws NoSuchAlgorithmException {
        // The 32-byte digest becomes 44 Base64 characters, followed by the encoder's break.
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        return Base64.encodeToString(digest.digest(input.getBytes(StandardCharsets.UTF_8)), Base64.DEFAULT);
    }

    /**
     * AES-CBC with a key derived from secret and salt; the random IV leads the Base64 result.
     */
    public static String encrypt(String value, String secret, String salt) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        // A fresh IV per call makes the same value encrypt to different output each time.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = cipher(Cipher.ENCRYPT_MODE, secret, salt, iv);
        byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
        // Example: a 5-byte value pads to one 16-byte block, so out is 32 bytes and the Base64
        // result is 44 characters.
        byte[] out = new byte[IV_LENGTH + encrypted.length];
        System.arraycopy(iv, 0, out, 0, IV_LENGTH);
        System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String value, String secret, String salt) throws Exception {
        // Input shorter than 16 bytes after decoding makes the copy below throw.
        byte[] in = Base64.decode(value, Base64.NO_WRAP);
        byte[] iv = new byte[IV_LENGTH];
        System.arraycopy(in, 0, iv, 0, IV_LENGTH);
        Cipher cipher = cipher(Cipher.DECRYPT_MODE, secret, salt, iv);
        return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String secret, String salt, byte[] iv) throws Exception {
        // PBKDF2 with 1000 iterations yields a 128-bit key, so the cipher is AES-128; the key is
        // derived again on every call.
        PBEKeySpec spec = new PBEKeySpec(secret.toCharArray(), salt.getBytes(StandardCharsets.UTF_8), 1000, 128);
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
