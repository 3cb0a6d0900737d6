/*
 * Starts a local CMS server for one test from a copy of the shipped content file, after letting
 * the test edit that content, and points the client's system properties at the server. before()
 * builds a temporary "content" folder and a "data" folder. The content folder holds the edited
 * JSON plus links to the media folders beside the shipped file. The server writes into the data
 * folder, which dataFile and editMember reach. after() undoes all of this in reverse. The static
 * await is shared by other tests to run the Robolectric main looper while polling a condition.
 */
package cmsserver;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drabetro.ctmediacloud.OpenCmsClient;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.Consumer;
import java.util.function.BooleanSupplier;

/**
 * Runs the CMS stand-in on 127.0.0.1 for one test, with the app's setting pointed at it.
 */
public class ServerRule extends ExternalResource {

    /**
     * Relative to the working directory; the JSON and its sibling img and video folders are all
     * resolved from this path.
     */
    private static final String CONTENT = "stubs/cmsserver/content.json";

    private final TemporaryFolder data = new TemporaryFolder();
    private final Consumer<JSONObject> contentEdit;
    public CmsServer server;

    /**
     * The default edit leaves the shipped content unchanged.
     */
    public ServerRule() {
        this(content -> {
        });
    }

    /**
     * A server whose content is the shipped content file as the edit leaves it.
     */
    public ServerRule(Consumer<JSONObject> contentEdit) {
        this.contentEdit = contentEdit;
    }

    @Override
    protected void before() throws Throwable {
        data.create();
        JSONObject content = JSON.parseObject(new String(Files.readAllBytes(Paths.get(CONTENT)), StandardCharsets.UTF_8));
        // The edit runs on the parsed object before it is written, so the server only ever sees
        // the edited content.
        contentEdit.accept(content);
        File contentDir = data.newFolder("content");
        for (String media : new String[]{"img", "video"}) {
            // The links point at absolute paths because a relative target would be resolved
            // against the temporary folder, where no media exists.
            Files.createSymbolicLink(new File(contentDir, media).toPath(), Paths.get(CONTENT).resolveSibling(media).toAbsolutePath());
        }
        File contentFile = new File(contentDir, "content.json");
        Files.write(contentFile.toPath(), content.toJSONString().getBytes(StandardCharsets.UTF_8));
        server = new CmsServer(contentFile, data.newFolder("data"), 0);
        server.start();
        // Set only after start(), so the addresses read back from the running server are the ones
        // the client is given.
        System.setProperty(OpenCmsClient.SERVER_SETTING, server.getAddress());
        System.setProperty(OpenCmsClient.LIVE_SETTING, server.getLiveAddress());
    }

    @Override
    protected void after() {
        // Cleared before stopping, so code running after this test does not see this server's
        // addresses.
        System.clearProperty(OpenCmsClient.SERVER_SETTING);
        System.clearProperty(OpenCmsClient.LIVE_SETTING);
        server.stop();
        data.delete();
    }

    /**
     * Changes what the server keeps for the member (credits, sign-in dates, ...).
     */
    public void editMember(String memberId, Consumer<JSONObject> edit) throws java.io.IOException {
        // Read, edit in place, save: the edit must change the object it is handed, since that same
        // object is written back.
        JSONObject state = server.memberState(memberId);
        edit.accept(state);
        server.saveMemberState(memberId, state);
    }

    /** A file the server keeps under its data folder. */
    public File dataFile(String name) {
        // Mirrors the "data" folder made in before(), so it is only meaningful between before()
        // and after().
        return new File(data.getRoot(), "data/" + name);
    }

    /**
     * Runs the main looper until the condition holds; fails after ten seconds.
     */
    public static void await(BooleanSupplier condition) {
        // Wall-clock deadline of 10 s; a condition already true on entry returns at once without
        // idling the looper.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Idling runs tasks posted to the main looper, so callbacks from background work can
            // land; the short sleep lets those threads progress between checks.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
