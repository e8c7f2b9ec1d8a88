package androidx.databinding;

/**
 * The app's binding component. The build makes one per app; this app has no instance binding
 * adapters, so it has no getters.
 */
public interface DataBindingComponent {
}
