/*
 * Exercises AssetDataSource and EncryptedDataSource under Robolectric: each test opens a DataSpec
 * of URI, position and length, then drains the source with readAll until read returns -1. Each
 * open is paired with a close before the same source is opened again, and the expected strings pin
 * the bytes each range must yield.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.net.Uri;
import java.io.ByteArrayOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataSourceTest {
    /**
     * Each call builds a new source, so the failing opens in one test share no state.
     */
    static AssetDataSource assets() {
        return new AssetDataSource(RuntimeEnvironment.getApplication());
    }

    static String readAll(DataSource source) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The 7-byte buffer is smaller than any content read here, so every string arrives over
        // several reads, and for the encrypted source the reads do not line up with 16-byte AES
        // blocks.
        byte[] buffer = new byte[7];
        int count;
        while ((count = source.read(buffer, 0, buffer.length)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toString("UTF-8");
    }

    @Test
    public void assetDataSourceReadsRangeOfAssetOrToItsEnd() throws Exception {
        AssetDataSource source = assets();
        // Position 2 and length 5 select five bytes, so open returns 5 and the drained text is
        // "cdefg".
        assertEquals(5, source.open(new DataSpec(Uri.parse("asset:///ten.txt"), 2, 5)));
        assertEquals("cdefg", readAll(source));
        source.close();
        assertEquals(6, source.open(new DataSpec(Uri.parse("file:///android_asset/ten.txt"), 4, -1)));
        assertEquals("efghij", readAll(source));
        // A read of zero bytes returns 0, not -1, even though the source is already at its end.
        assertEquals(0, source.read(new byte[1], 0, 0));
        source.close();
    }

    @Test
    public void assetDataSourceReportsMissingAssetAndBadPosition() {
        DataSourceException missing = assertThrows(DataSourceException.class,
                () -> assets().open(new DataSpec(Uri.parse("asset:///none.bin"), 0, -1)));
        // A missing asset and a start position of 11, past the ten-byte asset, each fail with
        // their own error code.
        assertEquals(2005, missing.errorCode);
        DataSourceException outOfRange = assertThrows(DataSourceException.class,
                () -> assets().open(new DataSpec(Uri.parse("asset:///ten.txt"), 11, -1)));
        assertEquals(2008, outOfRange.errorCode);
    }

    @Test
    public void encryptedDataSourceDecryptsAesCbc() throws Exception {
        // Key bytes run 0 to 15 and IV bytes 15 down to 0, both filled in one loop.
        byte[] key = new byte[16];
        byte[] iv = new byte[16];
        for (int i = 0; i < 16; i++) {
            key[i] = (byte) i;
            iv[i] = (byte) (15 - i);
        }
        EncryptedDataSource source = new EncryptedDataSource(assets(), key, iv);
        // Opening through the decrypting wrapper reports -1 instead of a length, while getUri
        // still gives the wrapped asset URI.
        assertEquals(-1, source.open(new DataSpec(Uri.parse("asset:///segment.enc"), 0, -1)));
        assertEquals(Uri.parse("asset:///segment.enc"), source.getUri());
        assertEquals("Segment bytes that the player decrypts while reading.", readAll(source));
        source.close();
    }
}
