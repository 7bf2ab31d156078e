/*
 * Collects a title, message, two button labels and two callbacks through chained setters, each
 * returning the same builder, then passes them to ActionDialogFragment's six-argument constructor
 * in build().
 */
package app.resources7;

public class ActionDialogBuilder {
    private String title;
    private String message;
    private String firstLabel;
    private String secondLabel;
    private Runnable firstAction;
    private Runnable secondAction;

    /**
     * Any value never set reaches the fragment as null. The fragment skips a button whose label is
     * null or empty, and a null action just closes the dialog.
     */
    public ActionDialogFragment build() {
        return new ActionDialogFragment(title, message, firstLabel, secondLabel, firstAction, secondAction);
    }

    public ActionDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public ActionDialogBuilder setSecondAction(Runnable secondAction) {
        this.secondAction = secondAction;
        return this;
    }

    public ActionDialogBuilder setSecondLabel(String secondLabel) {
        this.secondLabel = secondLabel;
        return this;
    }

    public ActionDialogBuilder setFirstAction(Runnable firstAction) {
        this.firstAction = firstAction;
        return this;
    }

    public ActionDialogBuilder setFirstLabel(String firstLabel) {
        this.firstLabel = firstLabel;
        return this;
    }

    public ActionDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }
}
