/*
 * Stand-in for the MobileAppTracker (MAT) attribution SDK: getInstance and the calls the app makes
 * on it. It keeps nothing and sends nothing.
 */
package com.mobileapptracker;

public class MobileAppTracker {
    private static final MobileAppTracker instance = new MobileAppTracker();

    public static MobileAppTracker getInstance() {
        return instance;
    }

    public void setUserEmail(String email) {
    }

    public void setUserName(String name) {
    }

    public void setUserId(String id) {
    }

    public void measureEvent(String event) {
    }
}
