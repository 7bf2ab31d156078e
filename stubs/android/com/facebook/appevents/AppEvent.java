// Stand-in for the Facebook SDK, which is not rebuilt here: one logged app event.
package com.facebook.appevents;

public final class AppEvent {

    private final String name;

    public AppEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
