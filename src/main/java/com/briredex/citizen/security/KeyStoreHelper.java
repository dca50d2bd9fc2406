/*
 * Creates and fetches keys in the Android Keystore for CredentialManager. getSymmetricKey returns
 * a 128-bit AES-GCM key under the given alias, generating it on first use. getKeyPairForAlias
 * returns an RSA pair, generating it if absent, and makes sure citizen.key holds a random AES key
 * wrapped with the public key. Both public methods log and swallow errors and return null on
 * failure, so callers must handle a null key.
 */
package com.briredex.citizen.security;

import android.content.Context;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import com.briredex.citizen.helpers.FileHelper;
import com.briredex.citizen.helpers.Log;

import java.io.File;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

public class KeyStoreHelper {


    /**
     * Builds a self-signed RSA pair valid from now for 100 years. generateKeyPair stores the pair
     * in the AndroidKeyStore under alias, so its return value need not be kept.
     */
    private static void generateNewKeyPair(Context context, KeyStore keyStore, String alias) {
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        end.add(Calendar.YEAR, 100);
        try {
            KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
                    .setAlias(alias)
                    .setSubject(new X500Principal("CN=Sample Name, O=Android Authority"))
                    .setSerialNumber(BigInteger.ONE)
                    .setStartDate(start.getTime())
                    .setEndDate(end.getTime())
                    .build();
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
            generator.initialize(spec);
            generator.generateKeyPair();
        } catch (Exception e) {
            Log.fb(e);
            e.printStackTrace();
        }
    }

    public static KeyPair getKeyPairForAlias(Context context, String alias) {
        try {
            final KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            if (!keyStore.containsAlias(alias)) {
                generateNewKeyPair(context, keyStore, alias);
            }
            // If generation failed the entry is null, and getCertificate throws; the catch turns
            // that into a null return.
            final KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(alias, null);
            final KeyPair pair = new KeyPair(privateKeyEntry.getCertificate()
                    .getPublicKey(), privateKeyEntry.getPrivateKey());

            // a random AES key is wrapped with the key pair and kept in a file
            File keyFile = new File(context.getFilesDir() + "/citizen.key");
            // The file is created only when missing, so later calls reuse the same wrapped key.
            // KEY_LENGTH of 16 bytes gives a 128-bit AES key.
            if (!keyFile.exists()) {
                byte[] randomBytes = new byte[CredentialManager.KEY_LENGTH];
                SecureRandom rnd = new SecureRandom();
                rnd.nextBytes(randomBytes);
                SecretKeySpec secretKeySpec = new SecretKeySpec(randomBytes, "AES");
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

                cipher.init(Cipher.WRAP_MODE, pair.getPublic());
                byte[] wrappedKey = cipher.wrap(secretKeySpec);
                FileHelper.writeToFile(keyFile, wrappedKey);
            }

            return pair;
        } catch (Exception e) {
            Log.fb(e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * load(null) readies the AndroidKeyStore for queries. If key creation failed, the missing
     * entry makes getSecretKey throw, which is caught so null is returned.
     */
    public static SecretKey getSymmetricKey(String keyAlias, Context context) {
        SecretKey secretKey = null;
        try {
            final KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            if (!keyStore.containsAlias(keyAlias)) {
                createSymmetricKey(keyAlias);
            }

            KeyStore.Entry keyEntry = keyStore.getEntry(keyAlias, null);
            secretKey = ((KeyStore.SecretKeyEntry) keyEntry).getSecretKey();
        } catch (Exception e) {
            e.printStackTrace();
            Log.fb(e);
        }
        return secretKey;
    }

    /**
     * KeyGenParameterSpec exists only from API 23, which CredentialManager checks before calling.
     * GCM with no padding matches EncryptionHelper's AES/GCM/NoPadding, and turning off randomized
     * encryption lets the caller pass its own IV, as EncryptionHelper does.
     */
    private static void createSymmetricKey(String keyAlias) {
        KeyGenParameterSpec keyGenParameterSpec = new KeyGenParameterSpec.Builder(
                keyAlias,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setKeySize(128)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setRandomizedEncryptionRequired(false)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setUserAuthenticationRequired(false)
                .build();
        try {
            KeyGenerator keyGenerator;
            keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            keyGenerator.init(keyGenParameterSpec);
            keyGenerator.generateKey();
        } catch (Exception e) {
            Log.fb(e);
            e.printStackTrace();
        }
    }
}
