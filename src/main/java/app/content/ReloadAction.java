/*
 * A no-argument callback over a content stack. Invoking it calls the stack's isActive, drops the
 * answer and returns Unit.
 */
package app.content;

import content.stack.ContentStack;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class ReloadAction extends Lambda<Unit> implements Function0<Unit> {

    public final ContentStack content;

    public ReloadAction(ContentStack content) {
        super(0);

        this.content = content;
    }

    @Override
    public final Unit invoke() {
        this.content.isActive();

        return Unit.INSTANCE;
    }
}
