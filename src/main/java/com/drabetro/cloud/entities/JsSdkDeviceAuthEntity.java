/*
 * Holds the answer to a device-permission check for the JS SDK. A state flag sits next to a data
 * object of boolean switches for camera, photo, storage, location, audio, video download, uploads,
 * elderly-friendly mode, short-play follow and web-view id support. Every switch is a primitive
 * boolean, so a missing one reads as false and is treated as not granted. Neither class implements
 * Serializable, unlike most entities in this package.
 */
package com.drabetro.cloud.entities;

public class JsSdkDeviceAuthEntity {
    /**
     * Null until set, so callers need a null check here before reading any switch, even when state
     * is true.
     */
    private JsSdkDeviceAuth data;
    private boolean state;

    public JsSdkDeviceAuth getData() {
        return data;
    }

    public boolean isState() {
        return state;
    }

    public void setData(JsSdkDeviceAuth data) {
        this.data = data;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    /**
     * Static nested, so it can be created and filled on its own without an enclosing
     * JsSdkDeviceAuthEntity.
     */
    public static class JsSdkDeviceAuth {
        private boolean asyncGetLocation;
        private boolean camera;
        private boolean downloadVideo;
        /**
         * The getter is isIsshort, so accessor-based mapping names the property isshort.
         */
        private boolean isshort;
        private boolean location;
        private boolean openShortplayFollowFn;
        private boolean photo;
        private boolean playaudio;
        private boolean storage;
        private boolean suitableForElderly;
        private boolean uploadByAppFn;
        private boolean webviewIdApi;// 是否支持使用ctwebid

        /**
         * Each getter returns the stored flag directly; none combines flags, so asyncGetLocation
         * and location are read on their own.
         */
        public boolean isAsyncGetLocation() {
            return asyncGetLocation;
        }

        public boolean isCamera() {
            return camera;
        }

        public boolean isDownloadVideo() {
            return downloadVideo;
        }

        public boolean isIsshort() {
            return isshort;
        }

        public boolean isLocation() {
            return location;
        }

        public boolean isOpenShortplayFollowFn() {
            return openShortplayFollowFn;
        }

        public boolean isPhoto() {
            return photo;
        }

        public boolean isPlayaudio() {
            return playaudio;
        }

        public boolean isStorage() {
            return storage;
        }

        public boolean isSuitableForElderly() {
            return suitableForElderly;
        }

        public boolean isUploadByAppFn() {
            return uploadByAppFn;
        }

        public boolean isWebviewIdApi() {
            return webviewIdApi;
        }

        public void setAsyncGetLocation(boolean asyncGetLocation) {
            this.asyncGetLocation = asyncGetLocation;
        }

        public void setCamera(boolean camera) {
            this.camera = camera;
        }

        public void setDownloadVideo(boolean downloadVideo) {
            this.downloadVideo = downloadVideo;
        }

        public void setIsshort(boolean isshort) {
            this.isshort = isshort;
        }

        public void setLocation(boolean location) {
            this.location = location;
        }

        public void setOpenShortplayFollowFn(boolean openShortplayFollowFn) {
            this.openShortplayFollowFn = openShortplayFollowFn;
        }

        public void setPhoto(boolean photo) {
            this.photo = photo;
        }

        public void setPlayaudio(boolean playaudio) {
            this.playaudio = playaudio;
        }

        public void setStorage(boolean storage) {
            this.storage = storage;
        }

        public void setSuitableForElderly(boolean suitableForElderly) {
            this.suitableForElderly = suitableForElderly;
        }

        public void setUploadByAppFn(boolean uploadByAppFn) {
            this.uploadByAppFn = uploadByAppFn;
        }

        public void setWebviewIdApi(boolean webviewIdApi) {
            this.webviewIdApi = webviewIdApi;
        }
    }
}
