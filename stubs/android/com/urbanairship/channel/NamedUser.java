// Stands in for Urban Airship's com.urbanairship.channel.NamedUser (not served by the registries
// here): keeps the named user id locally.
package com.urbanairship.channel;

public class NamedUser {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String namedUserId) {
        this.id = namedUserId;
    }
}
