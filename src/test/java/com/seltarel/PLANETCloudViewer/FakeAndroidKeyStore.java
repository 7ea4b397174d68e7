/*
 * Makes KeyStore and KeyGenerator requests for the provider name AndroidKeyStore reach the Store
 * and Generator engines in this JVM. Both engines read and write one static alias map and lock on
 * the map itself. A key made by any Generator instance is therefore returned by every Store until
 * it is deleted. Only key generation, lookup, listing and deletion work; importing, persisting and
 * certificate calls either answer empty or throw.
 */
package com.seltarel.PLANETCloudViewer;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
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
 * Test helper: Robolectric has no Android Keystore, so this stands in for the "AndroidKeyStore"
 * provider with software AES keys held in memory: a KeyGenerator that takes a
 * KeyGenParameterSpec and keeps the key under its alias, and a KeyStore that hands it back.
 */
public class FakeAndroidKeyStore extends Provider {
    /**
     * Alias to key, shared by every engine instance; each access locks on this map.
     */
    private static final Map<String, SecretKey> KEYS = new HashMap<>();

    /** Puts a fresh provider in place, as each Robolectric sandbox has its own classes. */
    public static void install() {
        // Removing first leaves a single provider under the name, since Security.addProvider does
        // nothing when that name is already registered.
        Security.removeProvider("AndroidKeyStore");
        Security.addProvider(new FakeAndroidKeyStore());
    }

    private FakeAndroidKeyStore() {
        super("AndroidKeyStore", "1.0", "in-memory stand-in for the Android Keystore");
        // Each service builds its engine directly instead of leaving Provider.Service to
        // instantiate the class named here by reflection.
        putService(new Service(this, "KeyStore", "AndroidKeyStore", Store.class.getName(), null, null) {
            @Override
            public Object newInstance(Object parameter) {
                return new Store();
            }
        });
        putService(new Service(this, "KeyGenerator", "AES", Generator.class.getName(), null, null) {
            @Override
            public Object newInstance(Object parameter) {
                return new Generator();
            }
        });
    }

    static class Generator extends KeyGeneratorSpi {
        private String alias;

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            // Only a KeyGenParameterSpec is accepted, and any other spec fails the cast; its alias
            // is kept until the key is generated.
            alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
        }

        @Override
        protected void engineInit(SecureRandom random) {
            // Initialising without a spec would leave no alias, so these forms are refused.
            throw new UnsupportedOperationException();
        }

        @Override
        protected void engineInit(int keysize, SecureRandom random) {
            throw new UnsupportedOperationException();
        }

        @Override
        protected SecretKey engineGenerateKey() {
            // 32 random bytes give a 256-bit AES key; generating again under the same alias
            // replaces the earlier key.
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            synchronized (KEYS) {
                KEYS.put(alias, key);
            }
            return key;
        }
    }

    static class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            synchronized (KEYS) {
                // Gives null for an unknown alias; the password is ignored.
                return KEYS.get(alias);
            }
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            synchronized (KEYS) {
                return KEYS.containsKey(alias);
            }
        }

        /**
         * Loading does nothing, so KeyStore.load succeeds with any stream and leaves the map as it
         * is.
         */
        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }

        @Override
        public Enumeration<String> engineAliases() {
            synchronized (KEYS) {
                // Enumerates a copy of the aliases, so later generation or deletion does not
                // disturb a caller walking them.
                return Collections.enumeration(new HashMap<>(KEYS).keySet());
            }
        }

        @Override
        public int engineSize() {
            synchronized (KEYS) {
                return KEYS.size();
            }
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            // Every entry here is a secret key, so holding the alias is the same as holding a key
            // entry.
            return engineContainsAlias(alias);
        }

        @Override
        public void engineDeleteEntry(String alias) {
            synchronized (KEYS) {
                KEYS.remove(alias);
            }
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            // Secret keys carry no certificates or dates, so these lookups answer null or false.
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
            // Keys can only come from Generator; importing entries or writing the store out is
            // refused.
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException();
        }
    }
}
