/*
 * Stands in for the Android keystore under Robolectric by registering a provider named
 * AndroidKeyStore that offers an AES key generator and a keystore. Generator takes its alias from
 * the KeyGenParameterSpec given at init and files each random key in the static KEYS map. Store
 * answers every lookup, listing and deletion from that same map, so a generated key stays visible
 * to later KeyStore instances until it is deleted.
 */
package unnamed;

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

/** Robolectric has no AndroidKeyStore provider: this one, under that name, keeps generated AES keys in memory. */
public final class TestKeyStore extends Provider {
    /**
     * Shared by all Generator and Store instances and by every test in the JVM; nothing here
     * clears it.
     */
    static final Map<String, Key> KEYS = new HashMap<>();

    public TestKeyStore() {
        super("AndroidKeyStore", "1.0", "test");
        // The JCA creates these services by reflection from the class names, which is why
        // Generator and Store are public static classes with no-argument constructors.
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", Generator.class.getName());
    }

    public static void install() {
        // Checking by name lets install run before every test while adding the provider only once.
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new TestKeyStore());
        }
    }

    public static final class Generator extends KeyGeneratorSpi {
        private String alias;

        @Override
        protected void engineInit(AlgorithmParameterSpec spec, SecureRandom random) {
            // Only a KeyGenParameterSpec is accepted; any other spec type throws
            // ClassCastException here.
            alias = ((KeyGenParameterSpec) spec).getKeystoreAlias();
        }

        protected void engineInit(SecureRandom random) { }

        protected void engineInit(int size, SecureRandom random) { }

        @Override
        protected SecretKey engineGenerateKey() {
            // Always 32 bytes, a 256-bit key, whatever size the spec asked for.
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            // Generating again under the same alias replaces the earlier key.
            KEYS.put(alias, key);
            return key;
        }
    }

    public static final class Store extends KeyStoreSpi {
        /**
         * The password is ignored, and an unknown alias gives null.
         */
        public Key engineGetKey(String a, char[] p) { return KEYS.get(a); }
        public Certificate[] engineGetCertificateChain(String a) { return null; }
        public Certificate engineGetCertificate(String a) { return null; }
        public Date engineGetCreationDate(String a) { return null; }
        public void engineSetKeyEntry(String a, Key k, char[] p, Certificate[] c) { KEYS.put(a, k); }
        public void engineSetKeyEntry(String a, byte[] k, Certificate[] c) { }
        public void engineSetCertificateEntry(String a, Certificate c) { }
        public void engineDeleteEntry(String a) { KEYS.remove(a); }
        public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
        public boolean engineContainsAlias(String a) { return KEYS.containsKey(a); }
        public int engineSize() { return KEYS.size(); }
        public boolean engineIsKeyEntry(String a) { return KEYS.containsKey(a); }
        public boolean engineIsCertificateEntry(String a) { return false; }
        public String engineGetCertificateAlias(Certificate c) { return null; }
        public void engineStore(OutputStream s, char[] p) { }
        public void engineLoad(InputStream s, char[] p) { }
    }
}
