// A stand-in for the device's AndroidKeyStore, for tests: an in-memory security provider under that name.
package host;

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
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * The device's key store for tests. Robolectric has no AndroidKeyStore; a device registers it as a security
 * provider of that name, and so does this stand-in: AES keys made by the "AndroidKeyStore" KeyGenerator for a
 * KeyGenParameterSpec's alias, kept in memory and handed back by the "AndroidKeyStore" KeyStore. The program's own
 * code (EncryptServiceV23 and the cached-token login) asks for them as on a device.
 */
public final class DeviceKeyStore extends Provider {
    /**
     * Static and shared by every Generator and Store instance and every registration. install
     * clears it, so keys last only until the next install.
     */
    private static final Map<String, SecretKey> KEYS = new ConcurrentHashMap<>();

    /**
     * Registers under the name "AndroidKeyStore" a KeyStore type of that name and an AES
     * KeyGenerator. Both are mapped by class name, so the JCA creates the nested classes
     * reflectively through their public no-argument constructors.
     */
    private DeviceKeyStore() {
        super("AndroidKeyStore", "1.0", "In-memory stand-in for the device key store");
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", Generator.class.getName());
    }

    /** Registers an empty key store (replacing one an earlier test's sandbox registered). */
    public static void install() {
        // Removal comes before adding because Security.addProvider ignores a provider whose name
        // is already registered, so an earlier registration would otherwise keep answering.
        // Clearing KEYS also empties what that earlier provider's instances read, since the map is
        // shared.
        Security.removeProvider("AndroidKeyStore");
        KEYS.clear();
        Security.addProvider(new DeviceKeyStore());
    }

    /** The device forgets the key (as when the lock screen is removed and its keys are invalidated). */
    public static void forget(String alias) {
        // Later lookups of the alias get null from Store, and a Generator can make a new key for
        // it.
        KEYS.remove(alias);
    }

    /**
     * Keeps each generated key under the alias from its KeyGenParameterSpec. Initialising again
     * with the same alias and generating replaces the stored key.
     */
    public static final class Generator extends KeyGeneratorSpi {
        private String alias;

        @Override
        protected void engineInit(SecureRandom random) {
            throw new IllegalStateException("The device key store needs a KeyGenParameterSpec");
        }

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            // Any spec that is not a KeyGenParameterSpec fails here with a ClassCastException.
            alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
        }

        @Override
        protected void engineInit(int keySize, SecureRandom random) {
            // A size-only init is refused the same way, since it carries no alias.
            engineInit(random);
        }

        @Override
        protected SecretKey engineGenerateKey() {
            // Always 32 random bytes, an AES-256 key, whatever size the spec names.
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            KEYS.put(alias, key);
            return key;
        }
    }

    /**
     * KeyStore view over KEYS that holds only secret keys and no certificates. load and store do
     * nothing, so KeyStore.load(null) succeeds and nothing is persisted.
     */
    public static final class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            // The password is ignored. An unknown or forgotten alias gives null, which KeyStore
            // reports as a missing entry.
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
            return null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            // A key that is not a SecretKey fails here with a ClassCastException.
            KEYS.put(alias, (SecretKey) key);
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
        public void engineDeleteEntry(String alias) {
            // Removing an absent alias does nothing.
            KEYS.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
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
    }
}
