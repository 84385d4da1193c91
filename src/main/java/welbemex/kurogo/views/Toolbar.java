/*
 * Subclass of the AppCompat toolbar that adds no behaviour; its constructor and navigation-icon
 * override pass straight to the superclass.
 */
package welbemex.kurogo.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public final class Toolbar extends androidx.appcompat.widget.Toolbar {

     public Toolbar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override public void setNavigationIcon(Drawable drawable) {
        super.setNavigationIcon(drawable);
    }
}
