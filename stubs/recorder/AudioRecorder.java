/*
 * Stand-in for the phone's microphone recorder (a device, not code a registry serves): start
 * begins a recording into the file, stop ends it and returns its length in seconds. No sound is
 * taken: the file is a small AMR clip of one second of silence.
 */
package recorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

public class AudioRecorder {

    private File file;

    public void start(File file) {
        this.file = file;
    }

    public int stop() {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("#!AMR\n".getBytes("US-ASCII"));
            // 50 silent AMR-NB frames of 20 ms (mode 0: a header byte and 12 bytes of payload).
            for (int i = 0; i < 50; i++) {
                out.write(0x04);
                out.write(new byte[12]);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return 1;
    }
}
