/*
 * Registers a security provider named "AndroidKeyStore" whose AES key generator and key store
 * share one static map from alias to secret key. Generating a key with a KeyGenParameterSpec files
 * it under the spec's alias. The store then reads, adds, lists and deletes entries in that same
 * map, so a key made through KeyGenerator can be loaded again by alias. The map is static and
 * nothing here clears it, so keys last as long as the class stays loaded.
 */
package com.briredex.citizen;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * The phone's "AndroidKeyStore", which Robolectric does not have: secret keys made by its key
 * generator are kept under their alias, as the device keeps them.
 */
public class DeviceKeyStore extends Provider {

    /**
     * Shared by Generator and Store, which lock on the map itself around their reads and writes.
     */
    private static final Map<String, SecretKey> keys = new HashMap<>();

    public DeviceKeyStore() {
        // The name must be "AndroidKeyStore" so that KeyStore.getInstance and
        // KeyGenerator.getInstance calls asking for that provider find this one.
        super("AndroidKeyStore", "1.0", "Device key store");
        // Each service is registered under type.algorithm with a class name; the JCA creates it by
        // reflection, so the nested classes are public, static and have no-argument constructors.
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", Generator.class.getName());
    }

    public static void install() {
        // Checking by name keeps repeated calls, one from each test's setup, from adding a second
        // provider.
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new DeviceKeyStore());
        }
    }

    public static class Generator extends KeyGeneratorSpi {
        private KeyGenParameterSpec spec;
        private SecureRandom random = new SecureRandom();

        /**
         * Ignored; the key size and alias come only from a KeyGenParameterSpec given to the next
         * init, which must run before a key is generated.
         */
        @Override
        protected void engineInit(SecureRandom random) {
        }

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            // Any parameter type other than KeyGenParameterSpec fails this cast with
            // ClassCastException.
            this.spec = (KeyGenParameterSpec) params;
        }

        @Override
        protected void engineInit(int keysize, SecureRandom random) {
        }

        @Override
        protected SecretKey engineGenerateKey() {
            // The spec's size is in bits: 256 gives 32 random bytes, 128 gives 16.
            byte[] bytes = new byte[spec.getKeySize() / 8];
            random.nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            synchronized (keys) {
                // Generating again under the same alias replaces the earlier key.
                keys.put(spec.getKeystoreAlias(), key);
            }
            return key;
        }
    }

    public static class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            synchronized (keys) {
                return keys.get(alias);
            }
        }

        @Override
        public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protection) {
            // The password and protection arguments are ignored.
            SecretKey key = (SecretKey) engineGetKey(alias, null);
            // An unknown alias gives null, as KeyStore.getEntry does for a missing entry.
            return key == null ? null : new KeyStore.SecretKeyEntry(key);
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            // Only secret keys are held, so there are no certificates or creation dates to return.
            return null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            return null;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            return null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            synchronized (keys) {
                // The key must be a SecretKey, or the cast throws; an existing alias is
                // overwritten.
                keys.put(alias, (SecretKey) key);
            }
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            // Encoded keys and certificate entries are not supported.
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineDeleteEntry(String alias) {
            synchronized (keys) {
                keys.remove(alias);
            }
        }

        @Override
        public Enumeration<String> engineAliases() {
            synchronized (keys) {
                return Collections.enumeration(keys.keySet());
            }
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            // An alias counts as present exactly when a key is stored under it.
            return engineGetKey(alias, null) != null;
        }

        @Override
        public int engineSize() {
            return keys.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return engineContainsAlias(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        /**
         * Nothing is written or read; load(null), which callers run before use, succeeds and the
         * keys stay in memory.
         */
        @Override
        public void engineStore(OutputStream stream, char[] password) {
        }

        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }
    }
}
