/*
 * Adapts a two-argument function into a data-binding property-change callback. Every change
 * notification is passed on to that function unchanged.
 */
package extensions;

import androidx.databinding.Observable;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposeChangeCallback extends Observable.OnPropertyChangedCallback {
    public final Function2<Observable, Integer, Unit> block;

    public ComposeChangeCallback(Function2<? super Observable, ? super Integer, Unit> block) {
        this.block = (Function2<Observable, Integer, Unit>) (Function2) block;
    }

    @Override
    public final void onPropertyChanged(Observable sender, int propertyId) {
        Function2<Observable, Integer, Unit> function2 = this.block;
        // The property id is boxed to an Integer because the function takes objects.
        function2.invoke(sender, Integer.valueOf(propertyId));
    }
}
