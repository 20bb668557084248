// Stand-in for the Facebook Audience Network's NativeAdBase: holds the two nested types the app
// names, the media cache flag and the image size of an ad's cover image.
package com.facebook.ads;

public final class NativeAdBase {
    private NativeAdBase() {
    }

    public enum MediaCacheFlag {
        /**
         * Only ALL; the real enum also has NONE.
         */
        ALL
    }

    public static final class Image {
        private final int width;
        private final int height;

        Image(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
