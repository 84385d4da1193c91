/*
 * Stores the layout resource id that a subclass passes up; the id is fixed at construction and can
 * only be read afterwards.
 */
package viewmodel;

/**
 * A view model that knows the layout showing it: RenviTroCreator inflates layoutId and binds the
 * view model as that layout's variable.
 */
public abstract class BaseViewModel {
    private final int layoutId;

    public BaseViewModel(int layoutId) {
        this.layoutId = layoutId;
    }

    public final int getLayoutId() {
        return this.layoutId;
    }
}
