// Stands in for Urban Airship's com.urbanairship.automation.InAppAutomation (not served by the
// registries here): keeps the paused flag locally.
package com.urbanairship.automation;

public class InAppAutomation {

    private static final InAppAutomation INSTANCE = new InAppAutomation();

    private boolean paused;

    private InAppAutomation() {
    }

    public static InAppAutomation shared() {
        return INSTANCE;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }
}
