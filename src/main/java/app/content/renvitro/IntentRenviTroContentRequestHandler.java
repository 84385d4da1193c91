/*
 * Handles intent-type requests by parsing the display URL as an Android intent URI and starting
 * the matching activity, falling back to a PlayStoreLauncher when no activity resolves.
 */
package app.content.renvitro;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import app.content.ContentRequest;
import routing.ContentRequestHandler;
import app.content.response.ContentResponse;
import app.helpers.PlayStoreLauncher;

import timber.log.Timber;

import util.CollectionsUtil;

/**
 * Opens intent URLs by starting an Activity.
 */
public final class IntentRenviTroContentRequestHandler implements ContentRequestHandler {
    public final Context context;

    static {
        kotlin.text.StringsKt.take("IntentRenviTroContentRequestHandler", 23);
    }

    public IntentRenviTroContentRequestHandler(Context context) {
        // Stored as the application context so the handler holds no activity; that is also why
        // FLAG_ACTIVITY_NEW_TASK is added before starting.
        this.context = context.getApplicationContext();
    }

    @Override
    public final boolean canHandle(ContentRequest contentRequest) {
        boolean result = contentRequest.renviTro.isIntent();
        Timber.d("canHandleContentRequest: " + result);
        return result;
    }

    @Override
    public final ContentResponse handle(ContentRequest contentRequest) {
        Timber.d("handleContentRequest: " + contentRequest);

        Context context = this.context;
        String url = contentRequest.renviTro.getDisplayUrl();
        Timber.d("open Intent URL " + url);

        try {
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Clearing the component and selector leaves the system to resolve the target from
            // action, data and categories, so the URL cannot name a specific component.
            intent.setComponent(null);
            intent.setSelector(null);
            // Strips every URI-permission grant flag the parsed URI may carry, so opening the link
            // grants no access to content URIs.
            intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
            PlayStoreLauncher launcher = new PlayStoreLauncher(intent, context, url);

            try {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            } catch (ActivityNotFoundException error) {
                // No installed activity handles the intent; fall back to the launcher.
                launcher.invoke();
            }
        } catch (Exception exception) {
            // Parse errors and launch failures other than ActivityNotFoundException are only
            // logged; the method still returns Handled.
            Timber.d("Exception opening intent URL: " + exception.toString());
        }

        return ContentResponse.Handled.INSTANCE;
    }
}
