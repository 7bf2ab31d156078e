// Stands in for Urban Airship's com.urbanairship.actions.ActionResult (not served by the registries
// here): the outcome of running an action, with the value it produced.
package com.urbanairship.actions;

public class ActionResult {

    private final ActionValue value;

    public ActionResult(ActionValue value) {
        this.value = value == null ? new ActionValue() : value;
    }

    public ActionValue getValue() {
        return value;
    }
}
