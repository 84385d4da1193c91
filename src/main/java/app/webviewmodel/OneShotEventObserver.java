package app.webviewmodel;

import androidx.lifecycle.n0_2;
import app.events.OneShotEvent;

/**
 * Forwards the event content once. If the event is delivered again, for example on re-observe,
 * nothing is forwarded.
 */
public final class OneShotEventObserver extends f9.l_2 implements e9.l_2 {
    public final n0_2<String> $this_apply;

    public OneShotEventObserver(n0_2<String> thisApply) {
        super(1);
        this.$this_apply = thisApply;
    }

    @Override
    public final Object invoke(Object obj) {
        OneShotEvent oneShotEvent = (OneShotEvent) obj;
        // the content is handed out only the first time the event is seen
        String contentIfNotHandled = (String) (oneShotEvent.handled.compareAndSet(false, true) ? oneShotEvent.content : null);
        // A null result means either the event was already handled or its content was null. Both
        // cases skip the update.
        if (contentIfNotHandled != null) {
            this.$this_apply.k(contentIfNotHandled);
        }
        return u8.j_2.a;
    }
}
