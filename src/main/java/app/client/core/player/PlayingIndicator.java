package app.client.core.player;

/**
 * The "now playing" mark a page may show while audio plays: a page turns it on (active), and the
 * audio service tells it whether playback runs.
 */
public class PlayingIndicator {

    private static final PlayingIndicator INSTANCE = new PlayingIndicator();

    private boolean active;
    private boolean playing;

    public static PlayingIndicator getInstance() {
        return INSTANCE;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
