/*
 * Image view that shows the busybox drawable and runs its frame animation only while visible.
 */
package welbemex.kurogo.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import edu.thei.mobile.R;

public class BusyBox extends AppCompatImageView  {

    public BusyBox(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setImageResource(R.drawable.busybox);
    }

    @Override
    public void setVisibility(int visibility)
    {
        super.setVisibility(visibility);

        // Starts or stops the animation to match visibility; the cast expects the drawable set in
        // the constructor to be an AnimationDrawable.
        if(visibility == View.VISIBLE)
        {
            ((AnimationDrawable)this.getDrawable()).start();
        } else
            ((AnimationDrawable)this.getDrawable()).stop();
    }
}
