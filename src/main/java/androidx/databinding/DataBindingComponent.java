package androidx.databinding;

/**
 * The component interface the data binding compiler writes for every app; this app has no
 * instance binding adapters, so it is empty.
 */
public interface DataBindingComponent {
}
