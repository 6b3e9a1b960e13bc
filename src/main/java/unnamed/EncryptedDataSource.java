/*
 * Decrypts another DataSource on the fly with AES in CBC mode with PKCS7 padding, using the key
 * and IV given at construction. open builds the cipher and opens the upstream source, read pulls
 * decrypted bytes through a CipherInputStream, and close drops that stream and closes upstream.
 * Headers, URI and transfer listeners go straight to upstream.
 */
package unnamed;

import android.net.Uri;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class EncryptedDataSource implements DataSource {
    public final byte[] iv;
    public final byte[] key;
    /**
     * Set by open and cleared by close; read requires open to have been called first.
     */
    public CipherInputStream cipherInputStream;
    public final DataSource upstream;

    public EncryptedDataSource(DataSource upstream, byte[] key, byte[] iv) {
        this.upstream = upstream;
        this.key = key;
        this.iv = iv;
    }

    @Override // unnamed.DataSource
    public final void close() throws DataSourceException {
        // Upstream is only closed while a stream is open, so a second close does nothing.
        if (this.cipherInputStream != null) {
            this.cipherInputStream = null;
            this.upstream.close();
        }
    }

    @Override // unnamed.DataSource
    public final Map getResponseHeaders() {
        return this.upstream.getResponseHeaders();
    }

    @Override // unnamed.DataSource
    public final Uri getUri() {
        return this.upstream.getUri();
    }

    @Override // unnamed.DataSource
    public final void addTransferListener(TransferListener transferListener) {
        this.upstream.addTransferListener(transferListener);
    }

    @Override // unnamed.DataSource
    public final long open(DataSpec dataSpec) throws UnsupportedEncodingException, DataSourceException, SourceOpenException {
        Cipher cipher;
        try {
            cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            // Setup failures are turned into unchecked RuntimeExceptions rather than declared
            // exceptions.
            throw new RuntimeException(e);
        }
        // The key must be a valid AES length (16, 24 or 32 bytes) and the IV 16 bytes, or init
        // throws and is wrapped below.
        SecretKeySpec secretKeySpec = new SecretKeySpec(this.key, "AES");
        IvParameterSpec ivParameterSpec = new IvParameterSpec(this.iv);
        try {
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
        } catch (InvalidKeyException | InvalidAlgorithmParameterException e2) {
            throw new RuntimeException(e2);
        }
        DataSourceInputStream inputStream = new DataSourceInputStream(this.upstream, dataSpec);
        this.cipherInputStream = new CipherInputStream(inputStream, cipher);
        // Upstream is opened here rather than on the first read, so open errors show up in open.
        if (!inputStream.opened) {
            inputStream.dataSource.open(inputStream.dataSpec);
            inputStream.opened = true;
        }
        // Returns -1 for unknown length, as padding means the plain length is not known in
        // advance.
        return -1L;
    }

    @Override // unnamed.DataSource
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        // Acts as a null check, throwing NullPointerException if read is called before open.
        this.cipherInputStream.getClass();
        int read = this.cipherInputStream.read(buffer, offset, length);
        // Any negative count is reported as -1, the end of input.
        if (read < 0) {
            return -1;
        }
        return read;
    }
}
