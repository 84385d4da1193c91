/*
 * The two-argument constructor is the one layout inflation calls; defStyleAttr 0 lets the Material
 * horizontal style apply, and the bar is made indeterminate so it animates without any progress
 * value.
 */
package welbemex.kurogo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The loading bar along the bottom of the login screen: an indeterminate horizontal progress bar.
 */
public class BottomBarLoader extends ProgressBar {

    public BottomBarLoader(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0, android.R.style.Widget_Material_ProgressBar_Horizontal);
        setIndeterminate(true);
    }
}
