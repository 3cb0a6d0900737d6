package lib.common.app.audio;

import com.drabetro.cloud.entities.NewItem;

/**
 * The one audio queue of the app: the item the audio service plays now (null when none) and the
 * last item it played, which stays after the queue is cleared.
 */
public class AudioQueue {

    private static final AudioQueue INSTANCE = new AudioQueue();

    private NewItem currentItem;
    private NewItem lastItem;

    public static AudioQueue getInstance() {
        return INSTANCE;
    }

    public NewItem getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(NewItem item) {
        currentItem = item;
        if (item != null) lastItem = item;
    }

    public NewItem getLastItem() {
        return lastItem;
    }

    /**
     * Ends the session: no current item; the last item stays.
     */
    public void clear() {
        currentItem = null;
    }
}
