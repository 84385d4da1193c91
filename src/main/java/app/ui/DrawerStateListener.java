/*
 * Adapts DrawerLayout's listener interface to a DrawerCallback, reporting only completed open and
 * close events as true or false.
 */
package app.ui;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import app.ui.DrawerCallback;
import kotlin.jvm.internal.Intrinsics;

/**
 * the boolean value lets you know whether the drawer is now open.
 */
public final class DrawerStateListener implements DrawerLayout.DrawerListener {

    /**
     * Receives setDrawerOpen on each completed open or close; slide progress and state changes are
     * not forwarded.
     */
    public final DrawerCallback owner;

    public DrawerStateListener(final DrawerCallback drawerOpenListener) {
        this.owner = drawerOpenListener;
    }

    @Override
    public final void onDrawerSlide(View drawerView, float slideOffset) {
        Intrinsics.checkNotNullParameter(drawerView, "drawerView");
        // do nothing
    }

    @Override
    public final void onDrawerOpened(View drawerView) {
        Intrinsics.checkNotNullParameter(drawerView, "drawerView");
        // Called once the drawer has settled fully open, not during the slide.
        this.owner.setDrawerOpen(true);
    }

    @Override
    public final void onDrawerClosed(View drawerView) {
        Intrinsics.checkNotNullParameter(drawerView, "drawerView");
        this.owner.setDrawerOpen(false);
    }

    @Override
    public final void onDrawerStateChanged(int newState) {
        // do nothing
    }


}
