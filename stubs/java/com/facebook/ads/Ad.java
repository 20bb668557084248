// Stand-in for the Facebook Audience Network's Ad type: the app only receives it in listener
// callbacks and calls nothing on it, so it has no members.
package com.facebook.ads;

public interface Ad {
}
