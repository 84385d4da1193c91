/*
 * Full-screen loading layout inflated from full_screen_loader, tinted from the site theme, whose
 * busybox animation runs only while the layout is visible.
 */
package welbemex.kurogo.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.thei.mobile.R;

import app.site.Site;
import app.site.Theme;

public class FullScreenLoader extends LinearLayout {

    public final ImageView busyBox;

    public FullScreenLoader(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(context).inflate(R.layout.full_screen_loader, this, true);

        Theme theme = Site.getTheme();

        // With no theme, the background and text colours stay as the layout defines them.
        if( theme !=  null ) {
            findViewById(R.id.fullScreenLoadingContainer).setBackgroundColor(theme.fullscreenLoaderBackgroundColor);
            ((TextView)findViewById(R.id.splashTextView)).setTextColor(theme.fullscreenLoaderForegroundColor);
        }

        // Kept as a field so setVisibility can reach the animated image without another lookup.
        busyBox = (ImageView)findViewById(R.id.splashBusyBox);
    }

    @Override
    public void setVisibility(int visibility)
    {
        super.setVisibility(visibility);
        // The cast expects the splashBusyBox image from the layout to hold an AnimationDrawable.
        if(visibility == View.VISIBLE)
            ((AnimationDrawable)busyBox.getDrawable()).start();
        else
            ((AnimationDrawable)busyBox.getDrawable()).stop();
    }


}
