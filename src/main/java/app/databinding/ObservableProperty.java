package app.databinding;

import basics.NoResult;
import basics.ValuePair;
import checks.Checks;
import functions.OneArgFunction;
import reflection.PropertyRef;

/**
 * Property delegate that notifies the owning observable and the change callback
 * whenever a different value is set.
 */
public final class ObservableProperty<P> {
    public final int bindingId;
    public final OneArgFunction<ValuePair<? extends P, ? extends P>, NoResult> onChange;
    public P value;

    /**
     * bindingId is the property id that is notified on change, and onChange may be null.
     */
    public ObservableProperty(int bindingId, P value, OneArgFunction<? super ValuePair<? extends P, ? extends P>, NoResult> onChange) {
        this.bindingId = bindingId;
        this.value = value;
        this.onChange = (OneArgFunction<ValuePair<? extends P, ? extends P>, NoResult>) (OneArgFunction) onChange;
    }

    public final void setValue(Object thisRef, PropertyRef property, Object value) {
        androidx.databinding.a_2 observable = (androidx.databinding.a_2) thisRef;
        Checks.checkParam(observable, "thisRef");
        Checks.checkParam(property, "property");
        // Setting an equal value does nothing, so neither the notification nor the callback fires.
        if (!Checks.areEqual(this.value, value)) {
            // The pair holds the old value first and then the new one, and it is captured before
            // the field is overwritten.
            ValuePair change = new ValuePair<>(this.value, value);
            this.value = (P) value;
            // The observable is notified before the callback runs, so the callback already sees
            // the new value in place.
            observable.j(this.bindingId);
            OneArgFunction callback = this.onChange;
            if (callback != null) {
                callback.invoke(change);
            }
        }
    }
}
