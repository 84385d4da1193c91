/*
 * A Material bottom bar that shows a view supplied by the caller. SnackbarAnimator animates that
 * view's vertical scale: it grows from 0 to full height when the bar appears and shrinks back to 0
 * when it leaves.
 */
package app.content;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.snackbar.BaseTransientBottomBar;

import com.google.android.material.snackbar.ContentViewCallback;

public final class CustomSnackbar extends BaseTransientBottomBar<CustomSnackbar> {

    public static final int DEFAULT_DURATION = 0;

    public static final class SnackbarAnimator implements ContentViewCallback {

        /**
         * The view whose scale is animated; it is set once in the constructor.
         */
        public final  View view;

        public SnackbarAnimator(View view) {

            this.view = view;

        }

        @Override
        public final void animateContentOut(int delay, int i) {
            View view = this.view;
            // Resets the scale to full first, so the shrink always starts from 1.
            view.setScaleY(1.0f);
            view.animate().scaleY(0.0f).setDuration(i).setStartDelay(0);
        }

        @Override
        public final void animateContentIn(int i, int i2) {
            View view = this.view;
            // Starts fully collapsed, then grows to full height over i2 ms once i ms have passed.
            view.setScaleY(0.0f);
            view.animate().scaleY(1.0f).setDuration(i2).setStartDelay(i);
        }
    }

    public CustomSnackbar(Context context, ViewGroup viewGroup, View view, ContentViewCallback animationMode) {

        super(context, viewGroup, view, animationMode);
    }
}
