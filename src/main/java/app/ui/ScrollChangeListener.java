/*
 * Gives a bound view a scroll-change listener that keeps the binding's ListenerAdapter; each
 * scroll event arrives here and goes no further.
 */
package app.ui;

import android.view.View;

import app.ui.listeners.ListenerAdapter;

/**
 * Scroll-change listener of a bound view; the binding's scroll callback declares nothing to call,
 * so a scroll is only received here.
 */
public final class ScrollChangeListener implements View.OnScrollChangeListener {
    public final ListenerAdapter listener;

    public ScrollChangeListener(ListenerAdapter listener) {
        this.listener = listener;
    }

    @Override
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
    }
}
