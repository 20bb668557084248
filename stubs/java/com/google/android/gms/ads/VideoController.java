// Stand-in for the Google Mobile Ads SDK's VideoController: there is no video, so the callbacks
// it is given are only kept, never called.
package com.google.android.gms.ads;

public class VideoController {
    private VideoLifecycleCallbacks callbacks;

    // public (no-argument) so the stand-in NativeAppInstallAd in .formats can make one.
    public VideoController() {
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
