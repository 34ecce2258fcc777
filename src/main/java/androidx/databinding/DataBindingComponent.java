package androidx.databinding;

/**
 * The component data binding hands to each binding. The app's adapters are all static, so it
 * carries no getters.
 */
public interface DataBindingComponent {
}
