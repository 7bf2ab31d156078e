package app.actions;

import com.urbanairship.actions.e_2;

import functional.Mapper;

/**
 * Looks up action entries by name.
 */
public class ActionRegistry {

    private final Mapper<String, e_2> actions;

    /**
     * Default constructor.
     */
    public ActionRegistry() {
        // By default, names are resolved through the static method c on e_2, bound as a method
        // reference.
        this.actions = e_2::c;
    }

    public ActionRegistry(Mapper<String, e_2> actions) {
        this.actions = actions;
    }

    /**
     * Returns the entry for a given name.
     *
     * @param name The action name.
     * @return The entry for the name.
     */
    public e_2 lookup(String name) {
        // Each call invokes the mapper afresh. Nothing is cached, and its result, null included,
        // is returned as is.
        return actions.apply(name);
    }

}
