/*
 * Shared function that maps a view model to a LiveData of its content. A ContentViewModel yields
 * its content field. Any other view model, including null, gets a new LiveData on every call,
 * built from EmptyContentCoroutine, which never receives a value.
 */
package app.content;

import androidx.lifecycle.CoroutineLiveDataKt;
import app.webviewmodel.ContentViewModel;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import viewmodel.BaseViewModel;

public final class ViewModelSelector extends Lambda implements Function1 {
    public static final ViewModelSelector INSTANCE = new ViewModelSelector(1);

    @Override
    public final Object invoke(Object obj) {
        BaseViewModel baseViewModel = (BaseViewModel) obj;
        return baseViewModel instanceof ContentViewModel ? ((ContentViewModel) baseViewModel).content : CoroutineLiveDataKt.liveData(new EmptyContentCoroutine(2, null));
    }

    public ViewModelSelector(int i) {
        super(i);
    }
}
