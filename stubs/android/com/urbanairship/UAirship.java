// Stands in for Urban Airship's com.urbanairship.UAirship (not served by the registries here): the
// push back end is not available, so its components only keep their settings locally.
package com.urbanairship;

import com.urbanairship.channel.AirshipChannel;
import com.urbanairship.channel.NamedUser;
import com.urbanairship.push.PushManager;

public class UAirship {

    private static final UAirship INSTANCE = new UAirship();

    private final NamedUser namedUser = new NamedUser();
    private final PushManager pushManager = new PushManager();
    private final AirshipChannel channel = new AirshipChannel();

    private UAirship() {
    }

    public static UAirship shared() {
        return INSTANCE;
    }

    public NamedUser getNamedUser() {
        return namedUser;
    }

    public PushManager getPushManager() {
        return pushManager;
    }

    public AirshipChannel getChannel() {
        return channel;
    }
}
