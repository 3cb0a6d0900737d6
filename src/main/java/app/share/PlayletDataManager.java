/*
 * Asks the CMS request client for a short drama's detail and relays the answer to a Callback.
 */
package app.share;

import android.content.Context;

import com.cmstopcloud.librarys.utils.LocationUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

/**
 * Loads a short drama's detail by one of its episodes.
 */
public class PlayletDataManager {

    /**
     * One shared instance, created with the class.
     */
    private static final PlayletDataManager INSTANCE = new PlayletDataManager();

    /**
     * Called from the subscriber once the request ends, with the parsed detail or the error text.
     */
    public interface Callback {
        void onSuccess(NewsDetailEntity detail);

        void onFailure(String error);
    }

    public static PlayletDataManager getInstance() {
        return INSTANCE;
    }

    /** The detail of the drama the item is an episode of, starting at the item's record time. */
    public void loadDetail(String memberId, Context context, NewItem item, final Callback callback) {
        // Sends the episode's record time and content id with the areas from LocationUtils and an
        // empty string in the second place; the context goes to the subscriber, and the member id
        // is passed on as given.
        CTMediaCloudRequest.getInstance().requestPlayletContentById(memberId, "", item.getRecordtime(),
                item.getContentid(), LocationUtils.getInstance().getAreas(), NewsDetailEntity.class,
                new CmsSubscriber<NewsDetailEntity>(context) {
                    @Override
                    public void onSuccess(NewsDetailEntity data) {
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(String error) {
                        callback.onFailure(error);
                    }
                });
    }
}
