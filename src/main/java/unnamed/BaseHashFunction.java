package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Hashes with a copy of a Sha256HashFunction's digest, so the digest itself is never used. */
public abstract class BaseHashFunction {
    public BaseHashFunction(int unused) {
    }

    public final byte[] hashBytes(byte[] input) {
        Sha256HashFunction function = (Sha256HashFunction) this;
        MessageDigest digest;
        try {
            digest = function.supportsClone
                    ? (MessageDigest) function.digest.clone()
                    : MessageDigest.getInstance(function.digest.getAlgorithm());
        } catch (CloneNotSupportedException | NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        }
        return digest.digest(input);
    }
}
