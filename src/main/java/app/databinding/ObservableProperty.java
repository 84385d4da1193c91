/*
 * Backs a Kotlin delegated property on a BaseObservable: setValue stores a new value only when it
 * differs by equals, then notifies bindingId on the owner and passes the old and new values to the
 * optional onChange callback.
 */
package app.databinding;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KProperty;

/**
 * Property delegate that notifies the owning observable and the change callback
 * whenever a different value is set.
 */
public final class ObservableProperty<P> {
    public final int bindingId;
    public final Function1<Pair<? extends P, ? extends P>, Unit> onChange;
    public P value;

    public ObservableProperty(int bindingId, P value, Function1<? super Pair<? extends P, ? extends P>, Unit> onChange) {
        this.bindingId = bindingId;
        this.value = value;
        this.onChange = (Function1<Pair<? extends P, ? extends P>, Unit>) (Function1) onChange;
    }

    public final void setValue(Object thisRef, KProperty property, Object value) {
        androidx.databinding.BaseObservable observable = (androidx.databinding.BaseObservable) thisRef;
        Intrinsics.checkNotNullParameter(observable, "thisRef");
        Intrinsics.checkNotNullParameter(property, "property");
        // The value is stored before notifying, so listeners reading the property see the new one;
        // equal values, null to null included, trigger nothing.
        if (!Intrinsics.areEqual(this.value, value)) {
            Pair change = new Pair<>(this.value, value);
            this.value = (P) value;
            observable.notifyPropertyChanged(this.bindingId);
            Function1 callback = this.onChange;
            if (callback != null) {
                callback.invoke(change);
            }
        }
    }
}
