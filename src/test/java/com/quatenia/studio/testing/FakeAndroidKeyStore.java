/*
 * Registers a JCA provider under the keystore's name whose key store and AES key generator share
 * one static map from alias to secret key. The generator's engineInit reads the alias and key size
 * from a KeyGenParameterSpec by reflection, and engineGenerateKey fills random key bytes and
 * stores them under that alias. The key store engine then answers lookups, entry checks, aliases
 * and deletes from the same map, and holds no certificates. Keys stay in the map across tests
 * until clear is called.
 */
package com.quatenia.studio.testing;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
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
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * A JCA provider named "AndroidKeyStore" for tests on the JVM, where Robolectric has no Android
 * keystore: EncryptedSharedPreferences (security-crypto) and the app's Preferences binding ask
 * for KeyStore.getInstance("AndroidKeyStore") and KeyGenerator.getInstance("AES",
 * "AndroidKeyStore"). Keys are plain AES keys kept in memory for the JVM's lifetime under the
 * alias of their KeyGenParameterSpec; the JDK's own cipher uses them (AES/GCM/NoPadding with a
 * fresh IV on encryption, as the Android keystore does).
 *
 * {@link #install()} must run before the app's Application is created: AppTestRunner calls it
 * before Robolectric sets up each test.
 */
public final class FakeAndroidKeyStore {
    public static final String NAME = "AndroidKeyStore";

    /**
     * A concurrent map, so engines used on different threads read and write it without extra
     * locking.
     */
    static final Map<String, SecretKey> KEYS = new ConcurrentHashMap<>();

    private FakeAndroidKeyStore() {
    }

    public static synchronized void install() {
        // Registration is checked by name, so the repeated call before every test finds the
        // provider and adds nothing; synchronized keeps two callers from both adding it.
        if (Security.getProvider(NAME) == null) {
            Security.addProvider(new FakeProvider());
        }
    }

    /** Forgets every key (the encrypted preferences made with them can't be read any more). */
    public static void clear() {
        KEYS.clear();
    }

    static final class FakeProvider extends Provider {
        FakeProvider() {
            super(NAME, "1.0", "In-memory stand-in for the Android keystore (tests)");
            // The JCA creates the named engine class by reflection on each getInstance, which is
            // why the engines are public static nested classes with no-argument constructors.
            put("KeyStore." + NAME, FakeKeyStoreSpi.class.getName());
            // Only AES is served, so KeyGenerator.getInstance with another algorithm and this
            // provider finds no service.
            put("KeyGenerator.AES", FakeAesKeyGeneratorSpi.class.getName());
        }
    }

    public static final class FakeKeyStoreSpi extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            // The password is ignored; an unknown alias gives null.
            return KEYS.get(alias);
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            return null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            return null;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            // No creation time is kept, so a present alias reports the moment of the call.
            return KEYS.containsKey(alias) ? new Date() : null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            // A key that isn't a SecretKey, such as a private key, fails here with
            // ClassCastException.
            KEYS.put(alias, (SecretKey) key);
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            // Raw bytes become an AES key; the chain is ignored.
            KEYS.put(alias, new SecretKeySpec(key, "AES"));
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException("no certificates in the fake keystore");
        }

        @Override
        public void engineDeleteEntry(String alias) {
            KEYS.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            // The enumeration is weakly consistent: aliases added while it is read may or may not
            // appear.
            return Collections.enumeration(KEYS.keySet());
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return KEYS.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return KEYS.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return KEYS.containsKey(alias);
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
        }

        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }

        @Override
        public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protParam) {
            // The protection parameter is ignored; any stored alias comes back as a
            // SecretKeyEntry.
            SecretKey key = KEYS.get(alias);
            return key == null ? null : new KeyStore.SecretKeyEntry(key);
        }
    }

    public static final class FakeAesKeyGeneratorSpi extends KeyGeneratorSpi {
        /**
         * Stays null until the spec overload of engineInit succeeds; engineGenerateKey checks it.
         */
        private String alias;
        /**
         * Used when the spec gives no positive size.
         */
        private int keySize = 256;
        private SecureRandom random = new SecureRandom();

        @Override
        protected void engineInit(SecureRandom random) {
            throw new IllegalStateException("the Android keystore needs a KeyGenParameterSpec");
        }

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random)
                throws InvalidAlgorithmParameterException {
            // Read by name: the provider may be installed from outside Robolectric's sandbox,
            // whose KeyGenParameterSpec is another class than the one this file sees.
            if (params == null || !params.getClass().getName().equals(KeyGenParameterSpec.class.getName())) {
                throw new InvalidAlgorithmParameterException("KeyGenParameterSpec expected");
            }
            try {
                // Both getters are called reflectively; getKeySize's int comes back boxed from
                // invoke.
                alias = (String) params.getClass().getMethod("getKeystoreAlias").invoke(params);
                int size = (Integer) params.getClass().getMethod("getKeySize").invoke(params);
                // A spec without a size reports zero or less, which keeps the 256-bit default.
                if (size > 0) {
                    keySize = size;
                }
            } catch (ReflectiveOperationException e) {
                throw new InvalidAlgorithmParameterException(e);
            }
            if (random != null) {
                this.random = random;
            }
        }

        @Override
        protected void engineInit(int keySize, SecureRandom random) {
            throw new IllegalStateException("the Android keystore needs a KeyGenParameterSpec");
        }

        @Override
        protected SecretKey engineGenerateKey() {
            if (alias == null) {
                throw new IllegalStateException("not initialised with a KeyGenParameterSpec");
            }
            // Bits to bytes: 256 gives 32 bytes, 128 gives 16.
            byte[] bytes = new byte[keySize / 8];
            random.nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            // Generating again under an alias replaces its key, so data encrypted with the earlier
            // key can no longer be decrypted.
            KEYS.put(alias, key);
            return key;
        }
    }
}
