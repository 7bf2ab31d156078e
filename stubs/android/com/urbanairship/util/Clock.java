// Stands in for Urban Airship's com.urbanairship.util.Clock (not served by the registries here).
package com.urbanairship.util;

public class Clock {

    public static final Clock DEFAULT_CLOCK = new Clock();

    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
