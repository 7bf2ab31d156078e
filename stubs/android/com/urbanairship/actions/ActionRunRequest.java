// Stands in for Urban Airship's com.urbanairship.actions.ActionRunRequest (not served by the
// registries here): a request to run the action of a given name.
package com.urbanairship.actions;

public class ActionRunRequest {

    private final String actionName;

    private ActionRunRequest(String actionName) {
        this.actionName = actionName;
    }

    public static ActionRunRequest createRequest(String actionName) {
        return new ActionRunRequest(actionName);
    }

    public String getActionName() {
        return actionName;
    }
}
