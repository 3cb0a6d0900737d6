/*
 * Opens a question through the shared news detail launcher, which accepts it because
 * ConsultNewsItem extends NewItem.
 */
package com.drabetro.cloud.consult.utils;

import android.app.Activity;
import android.view.View;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.consult.entity.ConsultNewsItem;

/** Opens a question's page. */
public class ConsultDetailUtils {

    public static void startDetail(Activity activity, ConsultNewsItem item, View view) {
        ActivityUtils.startNewsDetailActivity(activity, item);
    }
}
