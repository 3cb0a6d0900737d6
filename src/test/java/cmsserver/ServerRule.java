package cmsserver;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drabetro.ctmediacloud.OpenCmsClient;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.function.BooleanSupplier;

/**
 * Runs the CMS stand-in on 127.0.0.1 for one test, with the app's setting pointed at it.
 */
public class ServerRule extends ExternalResource {

    private final TemporaryFolder data = new TemporaryFolder();
    public CmsServer server;

    @Override
    protected void before() throws Throwable {
        data.create();
        server = new CmsServer(new File("stubs/cmsserver/content.json"), data.getRoot(), 0);
        server.start();
        System.setProperty(OpenCmsClient.SERVER_SETTING, server.getAddress());
    }

    @Override
    protected void after() {
        System.clearProperty(OpenCmsClient.SERVER_SETTING);
        server.stop();
        data.delete();
    }

    /**
     * Runs the main looper until the condition holds; fails after ten seconds.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
