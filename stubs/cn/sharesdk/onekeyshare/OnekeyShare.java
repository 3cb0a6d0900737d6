/*
 * Stand-in for ShareSDK's one-key share (its share dialog, a service that no registry serves):
 * called members only. No share platform is set up in the stand-in, so show() only keeps what it
 * was asked to share and sends nothing.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class OnekeyShare {

    private static final List<OnekeyShare> SHOWN = new ArrayList<>();

    private String title;
    private String text;
    private String url;
    private String imageUrl;
    private String platform;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** Shares straight to the named platform (such as "Wechat") instead of offering a choice. */
    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPlatform() {
        return platform;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Keeps this share as shown; nothing is sent.
     */
    public void show(Context context) {
        synchronized (SHOWN) {
            SHOWN.add(this);
        }
    }

    /**
     * The shares shown so far, oldest first.
     */
    public static List<OnekeyShare> getShown() {
        synchronized (SHOWN) {
            return new ArrayList<>(SHOWN);
        }
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
