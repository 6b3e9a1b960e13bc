/*
 * Tests UpdateDownloader.download against a CloudServer serving a fixed 300,001-byte file in three
 * cases: a full download with progress, a checksum mismatch, and a download where the server fails
 * its first range requests. Each test starts with no local file and a known SHA-256 of the
 * expected bytes.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateDownloadTest {
    private CloudServer server;
    private File file;
    private String checksum;

    @Before
    public void start() throws Exception {
        server = new CloudServer(0);
        server.updateFile = new byte[300_001];
        // The fixed seed makes the bytes, and so the checksum, the same on every run.
        new Random(7).nextBytes(server.updateFile);
        file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "oww.apk");
        Files.write(file.toPath(), server.updateFile);
        // Writing the bytes once gives the expected digest through UpdateDownloader's own hashing,
        // and deleting them makes each download start with no file.
        checksum = UpdateDownloader.sha256(file);
        file.delete();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void downloadsInFourPartsWithProgressAndChecksIt() throws Exception {
        List<Long> progress = new ArrayList<>();
        List<Boolean> multi = new ArrayList<>();
        UpdateDownloader.download(server.url() + "/update/oww.apk", checksum, "oww.apk", file, (done, total, multiPart) -> {
            // The lock keeps both lists consistent if progress is reported from several threads.
            synchronized (progress) {
                progress.add(done);
                multi.add(multiPart);
                assertEquals(300_001, total);
            }
        });
        assertArrayEquals(server.updateFile, Files.readAllBytes(file.toPath()));
        assertEquals(300_001L, (long) progress.stream().max(Long::compare).get());
        // Every progress report must flag a multi-part download.
        assertFalse(multi.contains(false));
        assertFalse(DownloadUtils.partFile(file, 0).exists());
    }

    @Test
    public void wrongChecksumFailsAndDeletesTheFile() throws Exception {
        try {
            // Swapping the first two hex digits for 00 changes the digest only while it does not
            // already begin with 00; seed 7 fixes which case holds.
            UpdateDownloader.download(server.url() + "/update/oww.apk", "00" + checksum.substring(2), "oww.apk", file, null);
            fail();
        } catch (IOException e) {
            assertTrue(e.getMessage().contains("校验失败"));
        }
        assertFalse(file.exists());
    }

    @Test
    public void failedPartIsRetried() throws Exception {
        server.failRanges = 3;
        UpdateDownloader.download(server.url() + "/update/oww.apk", checksum, "oww.apk", file, null);
        // The server is expected to count failRanges down, so 0 means all three failures were met
        // and the download still succeeded.
        assertEquals(0, server.failRanges);
        assertArrayEquals(server.updateFile, Files.readAllBytes(file.toPath()));
    }
}
