package android.databinding;

/**
 * The app's binding component. No layout declares binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
