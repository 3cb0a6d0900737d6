/*
 * Uploads generated files through the dispatcher to the local test server. A 100 KiB image and a
 * 2.5 MiB video each go up, and the returned address is fetched back and compared byte for byte.
 * The progress callbacks must count sent bytes against the whole file's length.
 */
package app.upload;

import static cmsserver.ServerRule.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.cloud.entities.UploadFileEntity;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.UploadSubscriber;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import cmsserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class UploadDispatcherTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private final Context context = RuntimeEnvironment.getApplication();

    static class Upload extends UploadSubscriber<FileEntity> {
        /**
         * Written on the callback thread and polled by the test thread, hence volatile; it stays
         * null until the upload succeeds.
         */
        volatile FileEntity stored;
        /**
         * Reports may still be added from the callback thread while the test reads them; each
         * entry is {sent, total}.
         */
        final List<long[]> progress = new CopyOnWriteArrayList<>();

        @Override
        public void onSuccess(FileEntity data) {
            stored = data;
        }

        @Override
        public void onFailure(Throwable e) {
            // A failure becomes an AssertionError instead of a result, so stored stays null and
            // the wait never passes.
            throw new AssertionError(e);
        }

        @Override
        public void onLoading(long first, long second) {
            progress.add(new long[]{first, second});
        }
    }

    private File file(String name, int size) throws IOException {
        byte[] bytes = new byte[size];
        // Seeding with the size gives the same bytes for the same size on every run.
        new Random(size).nextBytes(bytes);
        File file = new File(context.getFilesDir(), name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    private Upload upload(File file, String type) {
        Upload upload = new Upload();
        // Execution is asynchronous, so the helper waits for a stored result before returning.
        new UploadDispatcher(context, new UploadFileEntity(file.getPath(), type, 0), 700, upload).execute();
        await(() -> upload.stored != null);
        return upload;
    }

    private static byte[] served(String url) throws IOException {
        try (InputStream in = new URL(OpenCmsClient.resolve(url)).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void anImageGoesUpWholeAndAnotherFileInChunksThatTheServerAssembles() throws Exception {
        File image = file("photo.png", 100 * 1024);
        FileEntity storedImage = upload(image, "image").stored;
        assertTrue(storedImage.getUrl().endsWith(".png"));
        // Equal bytes show the server stored the image exactly as sent.
        assertArrayEquals(Files.readAllBytes(image.toPath()), served(storedImage.getUrl()));

        File video = file("clip.mp4", 2 * 1024 * 1024 + 512 * 1024);
        FileEntity storedVideo = upload(video, "video").stored;
        assertTrue(storedVideo.getUrl().endsWith(".mp4"));
        assertEquals(storedVideo.getId(), storedVideo.getVid());
        // Equal bytes for the 2,621,440-byte video show its pieces were put back together in
        // order.
        assertArrayEquals(Files.readAllBytes(video.toPath()), served(storedVideo.getUrl()));
    }

    @Test
    public void progressCountsTheBytesSentOutOfTheWholeFile() throws Exception {
        for (File file : new File[]{file("photo.png", 100 * 1024), file("clip.mp4", 2 * 1024 * 1024 + 512 * 1024)}) {
            Upload upload = upload(file, file.getName().endsWith(".png") ? "image" : "video");
            long[] first = upload.progress.get(0);
            long[] last = upload.progress.get(upload.progress.size() - 1);
            assertEquals("progress is (sent, total) of the whole file", file.length(), first[1]);
            // The first report comes after at most 65,536 bytes, and its total is already the full
            // file length, not one chunk's size.
            assertTrue(first[0] <= 64 * 1024);
            // The last report is (length, length), 2,621,440 both for the video, so progress adds
            // up across all chunks.
            assertEquals(file.length(), last[0]);
            assertEquals(file.length(), last[1]);
        }
    }
}
