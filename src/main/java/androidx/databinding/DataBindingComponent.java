package androidx.databinding;

/**
 * The data binding component of the app's bindings (the build generates it). The app's binding
 * adapters are static, so it has no members.
 */
public interface DataBindingComponent {
}
