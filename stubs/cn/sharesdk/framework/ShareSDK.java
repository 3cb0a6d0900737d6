/*
 * Stand-in for ShareSDK (the share SDK, a service that no registry serves): called members only.
 * No share platform is set up in the stand-in, so no platform holds a sign-in and nothing is sent.
 */
package cn.sharesdk.framework;

public class ShareSDK {

    private static final Platform[] PLATFORMS = {};

    /**
     * The share platforms the SDK is set up with.
     */
    public static Platform[] getPlatformList() {
        return PLATFORMS.clone();
    }
}
