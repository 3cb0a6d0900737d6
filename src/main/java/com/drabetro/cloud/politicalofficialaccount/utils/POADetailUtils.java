/*
 * Opens an information item by handing it unchanged to the shared news detail page.
 */
package com.drabetro.cloud.politicalofficialaccount.utils;

import android.app.Activity;
import android.view.View;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.politicalofficialaccount.entity.POAInfoItemEntity;

/** Opens a government account's information item. */
public class POADetailUtils {

    public static void startInfoDetail(Activity activity, POAInfoItemEntity item, View view) {
        ActivityUtils.startNewsDetailActivity(activity, item);
    }
}
