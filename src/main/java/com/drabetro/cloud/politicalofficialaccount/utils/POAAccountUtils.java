/*
 * Opens an account by wrapping its name and url in a news item and handing that item to the shared
 * news detail page.
 */
package com.drabetro.cloud.politicalofficialaccount.utils;

import android.app.Activity;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.politicalofficialaccount.entity.POAAccountEntity;

/** Opens a government account's page. */
public class POAAccountUtils {

    public static void startAccountDetail(Activity activity, POAAccountEntity account) {
        // Only the title and url are set, and the item's other fields keep their defaults.
        NewItem item = new NewItem();
        item.setTitle(account.getName());
        item.setUrl(account.getUrl());
        ActivityUtils.startNewsDetailActivity(activity, item);
    }
}
