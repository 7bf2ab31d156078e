// Stands in for Urban Airship's com.urbanairship.channel.AirshipChannel (not served by the
// registries here): no channel is ever registered, so there is no id.
package com.urbanairship.channel;

public class AirshipChannel {

    public String getId() {
        return null;
    }
}
