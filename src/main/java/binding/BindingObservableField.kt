/*
 * Backs an observable property of a data-binding view model. Assigning it stores the value,
 * notifies the binding and runs the optional callback, in that order.
 */
package binding

import androidx.databinding.BaseObservable
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Property delegate for a [BaseObservable]: a new value that differs from the old one is stored,
 * then the binding field [fieldId] is notified and [onChange] (when given) gets the new value.
 */
class BindingObservableField<T>(
    private val fieldId: Int,
    private var value: T,
    private val onChange: ((T) -> Unit)?,
) : ReadWriteProperty<BaseObservable, T> {

    override fun getValue(thisRef: BaseObservable, property: KProperty<*>): T = value

    override fun setValue(thisRef: BaseObservable, property: KProperty<*>, value: T) {
        // Compared with ==, that is equals, so an equal but distinct value, or null over null,
        // changes nothing and fires nothing.
        if (this.value == value) return
        // Stored before notifying, so a binding that reads the property back gets the new value.
        this.value = value
        thisRef.notifyPropertyChanged(fieldId)
        onChange?.invoke(value)
    }
}
