package androidx.databinding;

/**
 * The app's binding component, which the build would generate; the app binds no adapters of its
 * own.
 */
public interface DataBindingComponent {
}
