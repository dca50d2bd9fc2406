/*
 * Stores a list of string pairs as JSON in credential.dat under the app's files directory,
 * encrypted with AES-GCM where the platform allows. The constructor picks the key source by API
 * level: from API 23 an AES key held in the Android Keystore, from API 18 a file-held AES key
 * wrapped by a Keystore RSA pair, and below that no encryption. storeCredential and getCredential
 * both fetch the key through getSecretKey and pass it to EncryptionHelper, so a file reads back
 * only under the mode that wrote it.
 */
package com.briredex.citizen.security;

import android.content.Context;
import android.os.Build;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.briredex.citizen.helpers.FileHelper;
import com.briredex.citizen.helpers.Log;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class CredentialManager {

    public static final int KEY_LENGTH = 16;
    private SecretKey symmetricKey;
    private KeyPair keyPair;
    private File keyFile;
    private File credentialFile;
    private Cipher mCipher;

    private boolean canEncrypt;

    /**
     * Fetching the keys here creates them on first run. On API 18 to 22, getKeyPairForAlias also
     * writes citizen.key, which keyFile then points at.
     */
    public CredentialManager(Context context) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, IllegalBlockSizeException, IOException {
        int sdkInt = Build.VERSION.SDK_INT;

        credentialFile = new File(context.getFilesDir() + "/credential.dat");
        if (sdkInt >= Build.VERSION_CODES.M) {
            symmetricKey = KeyStoreHelper.getSymmetricKey("waterloo_citizen_sym", context);
            canEncrypt = true;
        } else if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            keyPair = KeyStoreHelper.getKeyPairForAlias(context, "waterloo_citizen_asym_pair");
            keyFile = new File(context.getFilesDir() + "/citizen.key");
            // The AES key in keyFile is wrapped with the RSA key pair, so an RSA cipher unwraps it.
            mCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            canEncrypt = true;
        } else {
            //security not enabled below API 18
            canEncrypt = false;
        }
    }

    /**
     * Overwrites credential.dat with the whole list as JSON. Any failure, including a null key, is
     * logged and swallowed, so the caller gets no signal.
     */
    public void storeCredential(List<Pair<String, String>> credentials) {
        SecretKey key = getSecretKey(null);
        try {
            byte[] enc;
            Gson gson = new Gson();
            if (canEncrypt) {
                enc = EncryptionHelper.encrypt(key, gson.toJson(credentials).getBytes());
            } else {
                enc = gson.toJson(credentials).getBytes();
            }
            FileHelper.writeToFile(credentialFile, enc);
        } catch (Exception e) {
            Log.fb(e);
            e.printStackTrace();
        }
    }

    /**
     * Reads and decrypts the whole file and parses it back into a list. Any error, such as a
     * missing file or a failed GCM tag check, yields an empty list.
     */
    public List<Pair<String, String>> getCredential() {
        SecretKey key = getSecretKey(null);
        try {
            byte[] decrypted;
            if (!canEncrypt) {
                decrypted = FileHelper.readFromFile(credentialFile);
            } else {
                decrypted = EncryptionHelper.decrypt(key, FileHelper.readFromFile(credentialFile));
            }

            String json = new String(decrypted);
            Type listType = new TypeToken<List<Pair<String, String>>>() {}.getType();
            return new Gson().fromJson(json, listType);
        } catch (Exception e) {
            Log.fb(e);
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * The argument is only a starting value. On API 18 to 22 it is replaced by the key unwrapped
     * from keyFile, and stays as passed (null here) if unwrapping fails; from API 23 it becomes
     * the keystore key.
     */
    private SecretKey getSecretKey(SecretKey secretKey) {
        if (!canEncrypt){
            return null;
        } else if (keyPair != null) {
            try {
                byte[] key = FileHelper.readFromFile(keyFile);
                mCipher.init(Cipher.UNWRAP_MODE, keyPair.getPrivate());
                secretKey = (SecretKey) mCipher.unwrap(key, "AES", Cipher.SECRET_KEY);

            } catch (Exception e) {
                Log.fb(e);
                e.printStackTrace();
            }
        } else {
            secretKey = symmetricKey;
        }
        return secretKey;
    }
}
