// Stands in for Urban Airship's com.urbanairship.push.PushManager (not served by the registries
// here): keeps the user's notification opt-in locally.
package com.urbanairship.push;

public class PushManager {

    private boolean userNotificationsEnabled;

    public boolean getUserNotificationsEnabled() {
        return userNotificationsEnabled;
    }

    public void setUserNotificationsEnabled(boolean enabled) {
        this.userNotificationsEnabled = enabled;
    }
}
