/*
 * Holds the four values that the communicate_message_view_model layout binds; only the title can
 * be observed, and the other three are fixed when the model is built.
 */
package app.details;

import android.text.Spanned;

import androidx.lifecycle.LiveData;

import edu.thei.mobile.R;
import viewmodel.BaseViewModel;

/**
 * A message shown in full: a title that may change, its body as styled text and two lines of
 * detail.
 */
public final class TitledContentViewModel extends BaseViewModel {
    public final LiveData<String> firstText;
    public final Spanned secondText;
    public final String thirdText;
    public final String fourthText;

    public TitledContentViewModel(LiveData<String> firstText, Spanned secondText, String thirdText, String fourthText) {
        // BaseViewModel receives the layout id that shows this model.
        super(R.layout.communicate_message_view_model);
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
    }
}
