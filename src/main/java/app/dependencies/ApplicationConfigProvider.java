/*
 * Returns the firebaseApp field of the KurogoApplication captured at construction, as a
 * zero-argument function.
 */
package app.dependencies;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import welbemex.kurogo.application.KurogoApplication;

public final class ApplicationConfigProvider extends Lambda implements Function0 {
    public final KurogoApplication application;

    public ApplicationConfigProvider(KurogoApplication kurogoApplication) {
        super(0);
        this.application = kurogoApplication;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The field is read at every call, not copied when the provider is built.
        return this.application.firebaseApp;
    }
}
