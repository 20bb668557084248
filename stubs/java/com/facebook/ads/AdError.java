// Stand-in for the Facebook Audience Network's AdError: the app only receives it in listener
// callbacks and reads nothing from it. The stand-in never fails, so none is ever made.
package com.facebook.ads;

public final class AdError {
    private AdError() {
    }
}
