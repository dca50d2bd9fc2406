/*
 * Encrypts and decrypts byte arrays with AES in GCM mode. Each call to encrypt uses a fresh random
 * 12-byte IV and stores it in front of the ciphertext, and decrypt splits that prefix off again,
 * so its input must come from encrypt with the same key.
 */
package com.briredex.citizen.security;

import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;

public class EncryptionHelper {

    private static final String ALGORITHM = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;

    public static byte[] encrypt(SecretKey secretKey, byte[] input) throws NoSuchPaddingException,
            BadPaddingException, InvalidKeyException, NoSuchAlgorithmException,
            IllegalBlockSizeException, UnsupportedEncodingException, InvalidAlgorithmParameterException {

        // A new random IV on every call keeps two encryptions under one key from sharing an IV.
        byte[] iv = new byte[IV_LENGTH];
        SecureRandom secureRandom = new SecureRandom();
        secureRandom.nextBytes(iv);

        Cipher cipher = Cipher.getInstance(ALGORITHM);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(iv));
        } else {
            // doFinal appends the 128-bit tag, so the output length is 12 + input length + 16; for
            // example, 20 input bytes give 48 bytes.
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new GCMParameterSpec(128, iv));
        }

        byte[] cipherByte = cipher.doFinal(input);

        // output layout: IV followed by the ciphertext
        byte[] cipherWithIv = new byte[IV_LENGTH + cipherByte.length];
        System.arraycopy(iv, 0, cipherWithIv, 0, IV_LENGTH);
        System.arraycopy(cipherByte, 0, cipherWithIv, IV_LENGTH, cipherByte.length);

        return cipherWithIv;
    }

    public static byte[] decrypt(SecretKey secretKey, byte[] input) throws NoSuchPaddingException,
            InvalidKeyException, NoSuchAlgorithmException, IllegalBlockSizeException, BadPaddingException,
            InvalidAlgorithmParameterException {
        // Input shorter than 12 bytes makes the second copyOfRange throw. The key and tag length
        // must match those used by encrypt, or doFinal fails the tag check.
        byte[] iv = Arrays.copyOfRange(input, 0, IV_LENGTH);
        byte[] cipherText = Arrays.copyOfRange(input, IV_LENGTH, input.length);

        Cipher cipher = Cipher.getInstance(ALGORITHM);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(iv));
        } else {
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new GCMParameterSpec(128, iv));
        }

        return cipher.doFinal(cipherText);
    }
}
