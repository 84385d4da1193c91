/*
 * Keeps one bound connection to a browser's Custom Tabs service. bindToCustomTabsService finds a
 * package that offers the service and binds to it. The connection reports back through
 * onServiceConnected, which stores the client and warms it up, and through onServiceDisconnected,
 * which drops the client.
 */
package login;

import android.content.Intent;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.browser.customtabs.CustomTabsClient;

import java.lang.ref.WeakReference;

import androidx.appcompat.app.AppCompatActivity;
import renvitro.RenviTroCreator;

public final class CustomTabsConnector implements CustomTabsServiceCallbacks {
    public CustomTabsClient client;
    public CustomTabsServiceConnection connection;

    @Override
    public final void onServiceDisconnected() {
        this.client = null;
    }

    @Override
    public final void onServiceConnected(CustomTabsClient session) {
        this.client = session;
        session.warmup(0L);
    }

    public final void bindToCustomTabsService(AppCompatActivity activity) {
        // A live client means a connection already exists, so no second bind is made.
        if (this.client != null) {
            return;
        }
        String packageName = RenviTroCreator.findCustomTabsPackage(activity);
        // When no package offers the service, nothing is bound and client stays null.
        if (packageName == null) {
            return;
        }
        CustomTabsServiceConnection conn = new CustomTabsServiceConnection();
        // The connection holds this connector only weakly, so the bound service does not keep it
        // reachable.
        conn.callbacks = new WeakReference<>(this);
        connection = conn;
        Intent intent = new Intent("android.support.customtabs.action.CustomTabsService");
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        activity.bindService(intent, conn, 33);
    }
}
