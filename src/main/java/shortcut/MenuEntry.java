/*
 * Holds the data of one menu entry: a name, a display label, an Intent, enabled and visible flags,
 * and package and class names. Entries come from the constructor or from Builder, whose chained
 * setters collect values and whose build call hands them to the constructor; Builder fields left
 * unset stay null or false.
 */
package shortcut;

import android.content.Intent;

public class MenuEntry {

    /**
     * name and label can change later through setName and setLabel; the other private fields keep
     * their constructor values.
     */
    private String name;
    private CharSequence label;
    private Intent intent;
    private boolean enabled;
    private boolean visible;
    /**
     * Public as well as returned by getters, so callers can reassign these two directly.
     */
    public String packageName;
    public String className;

    public MenuEntry(String name, CharSequence label, Intent intent, boolean enabled, boolean visible,
                     String packageName, String className) {
        this.name = name;
        this.label = label;
        this.intent = intent;
        this.enabled = enabled;
        this.visible = visible;
        this.packageName = packageName;
        this.className = className;
    }

    public String getPackageName() {
        return packageName;
    }

    public CharSequence getLabel() {
        return label;
    }

    public String getClassName() {
        return className;
    }

    public String getName() {
        return name;
    }

    public Intent getIntent() {
        return intent;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Takes a String although the field holds any CharSequence, so a styled label can only come
     * from the constructor or Builder.
     */
    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Each setter returns this for chaining; a Builder can be reused, and every build call creates
     * a new entry from its current values.
     */
    public static class Builder {
        protected String name;
        protected CharSequence label;
        protected Intent intent;
        protected boolean enabled;
        protected boolean visible;
        protected String packageName;
        protected String className;


        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder setLabel(CharSequence label) {
            this.label = label;
            return this;
        }

        public Builder setClassName(String className) {
            this.className = className;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setIntent(Intent intent) {
            this.intent = intent;
            return this;
        }

        public Builder setVisible(boolean visisble) {
            this.visible = visisble;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public MenuEntry build() {
            return new MenuEntry(name, label, intent, visible, enabled, packageName, className);
        }

    }

}
