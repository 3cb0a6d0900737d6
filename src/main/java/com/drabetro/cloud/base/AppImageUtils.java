package com.drabetro.cloud.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.cmstopcloud.librarys.utils.XmlUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

/**
 * Shows the pictures of list items and of the charity home's header.
 */
public class AppImageUtils {

    /**
     * Shows an item's picture with the options, the drawable standing in when it fails or there
     * is no url.
     */
    public static void setNewsItemImage(Context context, String url, ImageView imageView, DisplayImageOptions options,
                                        int failRes) {
        ImageLoader.getInstance().displayImage(url, imageView, new DisplayImageOptions.Builder()
                .cloneFrom(options)
                .showImageOnFail(failRes)
                .showImageForEmptyUri(failRes)
                .build());
    }

    /**
     * Shows the charity home's header picture of the start config. When the crop of that picture
     * is saved already (images/gy_special_head.png, its url under "gy_special") it shows at once
     * and the answer is true; otherwise the picture is loaded for the listener to crop and show,
     * and the answer is false, as it is without a header picture.
     */
    public static boolean isShowGYHead(Activity activity, ImageView imageView, ImageLoadingListener listener) {
        String url = TemplateManager.style(activity).getGy_head();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        File saved = new File(new File(activity.getFilesDir(), "images"), "gy_special_head.png");
        if (url.equals(XmlUtils.getInstance(activity).getKeyStringValue("gy_special", null)) && saved.isFile()) {
            Bitmap bitmap = BitmapFactory.decodeFile(saved.getPath());
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
                return true;
            }
        }
        ImageLoader.getInstance().loadImage(url, listener);
        return false;
    }
}
