/*
 * One-shot layout listener that sets a stored scale type on an ImageView at the first layout
 * change after it is added.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;

public final class ScaleTypeRestorer implements View.OnLayoutChangeListener {

    public final ImageView.ScaleType scaleType;
    public final ImageView imageView;

    public ScaleTypeRestorer(ImageView.ScaleType scaleType, ImageView imageView) {
        this.scaleType = scaleType;
        this.imageView = imageView;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Removing itself first makes it run only once, even if later layouts occur.
        view.removeOnLayoutChangeListener(this);

        ImageView.ScaleType scaleType = this.scaleType;
        // A null scale type leaves the view untouched.
        if (scaleType != null) {
            this.imageView.setScaleType(scaleType);
        }
    }

}
