/*
 * Opens targets outside the app. launchExternalApp first treats its target as a package to launch,
 * then as an intent URI or plain URI to view, and falls back to a chooser listing every matching
 * activity. openUrl fires a view intent and, when no activity takes it, hands off to
 * PlayStoreLauncher.
 */
package app.helpers;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import logging.Log2;
import timber.log.Timber;

public final class ExternalIntents {
    /**
     * Returns true once an activity has been started, and false when nothing on the device matches
     * the target.
     */
    public static boolean launchExternalApp(Context context, String target) {
        PackageManager packageManager = context.getPackageManager();
        Intent launchIntentForPackage = packageManager.getLaunchIntentForPackage(target);
        if (launchIntentForPackage != null) {
            context.startActivity(launchIntentForPackage);
            return true;
        }
        Intent intent = null;
        try {
            // A parsed intent URI gets the BROWSABLE category and loses its explicit component and
            // selector, so it resolves only by action, data and category. Text that does not parse
            // falls back to ACTION_VIEW on the same string as a Uri.
            intent = Intent.parseUri(target, 0);
            intent.addCategory("android.intent.category.BROWSABLE");
            intent.setComponent(null);
            intent.setSelector(null);
        } catch (Exception unused) {
            intent = new Intent("android.intent.action.VIEW", Uri.parse(target));
        }
        Intent viewIntent = intent;
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(viewIntent, 0);
        if (resolveInfos.size() > 0) {
            // 65536 is PackageManager.MATCH_DEFAULT_ONLY; when a default handler exists, the
            // intent is started directly.
            if (packageManager.resolveActivity(viewIntent, 65536) != null || viewIntent.resolveActivity(packageManager) != null) {
                // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP
                viewIntent.addFlags(335544320);
                context.startActivity(viewIntent);
                return true;
            }
            // Otherwise each matching activity gets an explicit copy of the intent, offered
            // through the chooser's initial intents.
            ArrayList initialIntents = new ArrayList();
            for (ResolveInfo resolveInfo : resolveInfos) {
                String packageName = resolveInfo.activityInfo.packageName;
                Intent targetIntent = new Intent(viewIntent);
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                targetIntent.setComponent(new ComponentName(activityInfo.packageName, activityInfo.name));
                targetIntent.setPackage(packageName);
                initialIntents.add(targetIntent);
            }
            Intent chooserIntent = new Intent("android.intent.action.CHOOSER");
            chooserIntent.putExtra("android.intent.extra.INITIAL_INTENTS", (Parcelable[]) initialIntents.toArray(new Parcelable[initialIntents.size()]));
            context.startActivity(chooserIntent);
            return true;
        }
        return false;
    }

    /** Opens url outside the app, in the browser or whichever app views such links. */
    public static void openInBrowser(Context context, String url) {
        openUrl(context, url);
    }

    /**
     * Logs the url, then starts ACTION_VIEW for it.
     */
    public static void openUrl(Context context, String url) {
        Timber.d("openURL " + url);
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        try {
            // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP
            intent.addFlags(335544320);
            context.startActivity(intent);
        } catch (ActivityNotFoundException unused) {
            // This intent never has a package set, so PlayStoreLauncher takes its chooser branch
            // for url.
            new PlayStoreLauncher(intent, context, url).invoke();
        }
    }
}
