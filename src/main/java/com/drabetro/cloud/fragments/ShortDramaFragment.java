package com.drabetro.cloud.fragments;

import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

/**
 * The short dramas the member collected, the latest first, paged like the collected news; a
 * tapped one opens its page.
 */
public class ShortDramaFragment extends NewsFragment2 {

    @Override
    protected OpenCmsClient requestPage(String memberId, int page, CmsSubscriber<NewsItemEntity> subscriber) {
        return CTMediaCloudRequest.getInstance().requestMyCollectList(memberId, "playlet", page, pageSize,
                NewsItemEntity.class, subscriber);
    }
}
