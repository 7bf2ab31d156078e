/*
 * Single-method callback that runs an action from its arguments and a result.
 */
package app.actions;

import com.urbanairship.actions.ActionResult;

public interface ActionHandler {
    void run(ActionArguments args, ActionResult result);
}
