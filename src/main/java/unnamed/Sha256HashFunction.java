/*
 * Hash function backed by one SHA-256 MessageDigest. It records the digest length and whether that
 * digest can be cloned, and toString returns a fixed name.
 */
package unnamed;

import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Sha256HashFunction extends BaseHashFunction implements Serializable {
    public final MessageDigest digest;
    public final int digestLength;
    public final String name;
    public final boolean supportsClone;

    public Sha256HashFunction() {
        super(0);
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must support SHA-256, so its absence is treated as an impossible
            // state.
            throw new AssertionError(e);
        }
        this.digest = messageDigest;
        this.digestLength = messageDigest.getDigestLength();
        this.name = "Hashing.sha256()";
        boolean cloneable = false;
        // Cloning is tried once here, and only the outcome is kept in supportsClone.
        try {
            messageDigest.clone();
            cloneable = true;
        } catch (CloneNotSupportedException unused) {
        }
        this.supportsClone = cloneable;
    }

    public final String toString() {
        return this.name;
    }
}
