/*
 * Lets a content frame observe content, so switching what the frame shows only means setting a new
 * BaseViewModel; the value starts unset, as null.
 */
package app.webviewmodel;

import androidx.lifecycle.MutableLiveData;

import edu.thei.mobile.R;
import viewmodel.BaseViewModel;

/**
 * One place content is shown in (a tab's page, a modal's page): the view model in content is
 * inflated into its frame, and a new value replaces what is shown.
 */
public final class ContentViewModel extends BaseViewModel {
    public final MutableLiveData<BaseViewModel> content = new MutableLiveData<>();

    public ContentViewModel() {
        super(R.layout.content_view_model);
    }
}
