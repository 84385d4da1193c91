package androidx.databinding;

/**
 * What the data-binding compiler generates for the app: the bindings here call only static
 * binding adapters, so the component has no adapter getters.
 */
public interface DataBindingComponent {
}
