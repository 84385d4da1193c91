/*
 * Abstract holder for four TextView references and a TitledContentViewModel variable. Subclasses
 * pass the views in from the layout's bindings, and the last super argument reserves one
 * observable slot for them.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.details.TitledContentViewModel;

public abstract class FourTextBinding extends ViewDataBinding {

    public final TextView fourthText;
    public final TextView firstText;
    public final TextView secondText;
    public TitledContentViewModel viewModel;
    public final TextView thirdText;

    public FourTextBinding(View view, TextView textView, TextView textView2, TextView textView3, TextView textView4) {
        super(null, view, 1);
        this.firstText = textView;
        this.secondText = textView2;
        this.thirdText = textView3;
        this.fourthText = textView4;
    }
}
