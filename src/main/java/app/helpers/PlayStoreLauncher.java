/*
 * Runs as the fallback when a view intent found no activity. If that intent names a package, it
 * opens the store's details page for that package through a market: URI; otherwise it offers a
 * chooser for the original url. Both paths start in a new task, which startActivity requires when
 * the context is not an Activity.
 */
package app.helpers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import edu.thei.mobile.R;

import logging.Log2;

public final class PlayStoreLauncher implements kotlin.jvm.functions.Function0 {
    public final Intent intent;
    public final Context context;
    public final String url;

    public PlayStoreLauncher(Intent intent, Context context, String url) {
        this.intent = intent;
        this.context = context;
        this.url = url;
    }

    @Override
    public final Object invoke() {
        String packageName = this.intent.getPackage();
        Context context = this.context;
        if (packageName != null && !packageName.isEmpty()) {
            Uri normalizedUri = Uri.parse("market://details?id=".concat(packageName)).normalizeScheme();
            Log2.debug("Opening Play Store: " + normalizedUri.toString());
            context.startActivity(new Intent("android.intent.action.VIEW", normalizedUri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            // With no package, the url itself is offered to any app that can view it, under the
            // choose-application title.
            Uri parsedUri = Uri.parse(this.url);
            if (parsedUri != null) {
                Uri normalizedUri = parsedUri.normalizeScheme();
                String chooserTitle = context.getResources().getString(R.string.dialog_choose_application);
                Intent chooser = Intent.createChooser(new Intent("android.intent.action.VIEW", normalizedUri), chooserTitle);
                Log2.debug("starting new activity: " + normalizedUri.getPath());
                context.startActivity(chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
