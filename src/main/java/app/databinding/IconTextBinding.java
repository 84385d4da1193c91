/*
 * Abstract holder for a container LinearLayout, an icon, a label and a ConnectivityBanner
 * variable. The constructor gives ViewDataBinding one observable slot and leaves the binding of
 * values to subclasses.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.content.ConnectivityBanner;

public abstract class IconTextBinding extends ViewDataBinding {

    public final LinearLayout container;
    public final ImageView icon;
    public final TextView label;
    public ConnectivityBanner viewModel;

    public IconTextBinding(View view, LinearLayout linearLayout, ImageView imageView, TextView textView) {
        super(null, view, 1);
        this.container = linearLayout;
        this.icon = imageView;
        this.label = textView;
    }
}
