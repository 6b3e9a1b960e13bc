/*
 * Round-trips two value types through Android containers and checks the error codes
 * UnifiedIOException picks. A PictureFrame is written to a Parcel and read back through its
 * CREATOR, and a LiveConfiguration goes through a Bundle. The exception tests pass different
 * IOException kinds, messages and extra arguments to the factory and constructors and compare the
 * codes they keep.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaValuesTest {
    @Test
    public void pictureFrameSurvivesParcel() {
        PictureFrame frame = new PictureFrame("image/jpeg", "cover", 3, new byte[] {1, 2, 3});
        Parcel parcel = Parcel.obtain();
        frame.writeToParcel(parcel, 0);
        // The parcel must be rewound before reading, since writing left its position at the end.
        parcel.setDataPosition(0);
        PictureFrame copy = PictureFrame.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // The copy is a separate object that still compares equal field by field.
        assertNotSame(frame, copy);
        assertEquals(frame, copy);
    }

    @Test
    public void liveConfigurationSurvivesBundle() {
        LiveConfiguration config = new LiveConfiguration(5000, 2000, 9000, 0.97f, 1.03f);
        Bundle bundle = LiveConfiguration.CREATOR.toBundle(config);
        assertEquals(config, LiveConfiguration.CREATOR.fromBundle(bundle));
        // A bundle with no keys decodes to LiveConfiguration.DEFAULT.
        assertEquals(LiveConfiguration.DEFAULT, LiveConfiguration.CREATOR.fromBundle(new Bundle()));
    }

    @Test
    public void unifiedIoExceptionKeepsErrorCodes() {
        assertEquals(2002, UnifiedIOException.fromIOException(new SocketTimeoutException(), 1).errorCode);
        assertEquals(1004, UnifiedIOException.fromIOException(new InterruptedIOException(), 1).errorCode);
        // A message with this cleartext text yields the CleartextException subtype.
        UnifiedIOException cleartext = UnifiedIOException.fromIOException(new IOException("Cleartext HTTP traffic to h not permitted"), 1);
        assertTrue(cleartext instanceof CleartextException);
        assertEquals(2007, cleartext.errorCode);
        // A plain IOException gets 2001 here, and the second argument, 3, is kept as subCode.
        assertEquals(2001, UnifiedIOException.fromIOException(new IOException("reset"), 3).errorCode);
        assertEquals(3, UnifiedIOException.fromIOException(new IOException("reset"), 3).subCode);
    }

    @Test
    public void unspecifiedCodeBecomes2001() {
        // 2000 is replaced by 2001 by the message constructor and when the last argument is 1, but
        // kept when it is 2.
        assertEquals(2001, new UnifiedIOException("x", 2000).errorCode);
        assertEquals(2001, new UnifiedIOException(new IOException(), 2000, 1).errorCode);
        assertEquals(2000, new UnifiedIOException(new IOException(), 2000, 2).errorCode);
    }
}
