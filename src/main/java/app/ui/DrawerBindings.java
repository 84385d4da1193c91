package app.ui;

import androidx.drawerlayout.widget.DrawerLayout;

import edu.thei.mobile.R;

import app.ui.DrawerCallback;
import kotlin.jvm.internal.Intrinsics;

public final class DrawerBindings {
    /**
     * @param drawerLayout the drawer layout
     * @param drawerOpenListener a drawer callback object, or null to remove the current one
     */
    public static final void setDrawerOpenListener(DrawerLayout drawerLayout, DrawerCallback drawerOpenListener) {
        Intrinsics.checkNotNullParameter(drawerLayout, "drawerLayout");

        DrawerStateListener newListener;
        if (drawerOpenListener != null) {
            newListener = new DrawerStateListener(drawerOpenListener);
        } else {
            newListener = null;
        }

        // the listener is kept in a view tag so that a previous one can be removed
        Object oldTag = drawerLayout.getTag(R.id.drawerOpenListener);
        // The tag is replaced before the old listener is removed, so passing null detaches the
        // listener and leaves no stale one behind.
        drawerLayout.setTag(R.id.drawerOpenListener, newListener);
        DrawerLayout.DrawerListener oldListener = (DrawerLayout.DrawerListener) oldTag;
        if (oldListener != null) {
            drawerLayout.removeDrawerListener(oldListener);
        }
        if (newListener != null) {
            // Only one listener from this binding is attached at a time, because the old one is
            // always removed first.
            drawerLayout.addDrawerListener(newListener);
        }
    }
}
