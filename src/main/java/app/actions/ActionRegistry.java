package app.actions;

import com.urbanairship.actions.ActionRunRequest;

import io.reactivex.functions.Function;

/**
 * Looks up action entries by name.
 */
public class ActionRegistry {

    private final Function<String, ActionRunRequest> actions;

    /**
     * Default constructor.
     */
    public ActionRegistry() {
        // By default, each name makes a new run request for that action.
        this.actions = ActionRunRequest::createRequest;
    }

    public ActionRegistry(Function<String, ActionRunRequest> actions) {
        this.actions = actions;
    }

    /**
     * Returns the entry for a given name.
     *
     * @param name The action name.
     * @return The entry for the name.
     */
    public ActionRunRequest lookup(String name) throws Exception {
        // Each call invokes the mapper afresh. Nothing is cached, and its result, null included,
        // is returned as is.
        return actions.apply(name);
    }

}
