/*
 * Sends collect and un-collect requests through the CMS request client, passing String.class as
 * the answer's type and the caller's subscriber for the outcome.
 */
package app.share;

import android.content.Context;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

/**
 * Collects and un-collects items for the signed-in member on the server.
 */
public class CollectManager {

    /**
     * Collecting takes the member id of the stored account, and the site, app, content id and URL
     * from the item.
     */
    public static void addCollect(Context context, NewItem item, CmsSubscriber subscriber) {
        CTMediaCloudRequest.getInstance().addCollect(AccountUtils.getMemberId(context), item.getSiteid(),
                item.getAppid(), item.getContentid(), item.getUrl(), String.class, subscriber);
    }

    /**
     * Un-collecting takes every id from the caller.
     */
    public static void cancelCollect(String memberId, String siteId, int appId, String contentId, String url,
                                     CmsSubscriber subscriber) {
        CTMediaCloudRequest.getInstance().cancelCollect(memberId, siteId, appId, contentId, url, String.class,
                subscriber);
    }
}
