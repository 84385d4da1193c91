/*
 * Forwards the content of each ContentRequestRunner event into the string mediator it was built
 * with. Because hasBeenHandled is flipped with compareAndSet, only one caller wins even if several
 * see the same event at once.
 */
package app.webviewmodel;

import androidx.lifecycle.MediatorLiveData;
import app.helpers.ContentRequestRunner;

public final class OneShotEventObserver extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final MediatorLiveData<String> $this_apply;

    public OneShotEventObserver(MediatorLiveData<String> thisApply) {
        super(1);
        this.$this_apply = thisApply;
    }

    @Override
    public final Object invoke(Object obj) {
        ContentRequestRunner oneShotEvent = (ContentRequestRunner) obj;
        // the content is handed out only the first time the event is seen
        String contentIfNotHandled = (String) (oneShotEvent.hasBeenHandled.compareAndSet(false, true) ? oneShotEvent.content : null);
        // Null content is dropped as well, so this mediator never receives null from here.
        if (contentIfNotHandled != null) {
            this.$this_apply.setValue(contentIfNotHandled);
        }
        return kotlin.Unit.INSTANCE;
    }
}
