/*
 * Holds the channel rows as LiveData on a ViewModel, so the list outlives configuration changes;
 * it has no value until something sets one.
 */
package channels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import viewmodel.BaseViewModel;

/**
 * The message centre's opt-in screen: the list of channels, one row view model each.
 */
public final class ChannelListViewModel extends ViewModel {
    public final MutableLiveData<List<BaseViewModel>> channels = new MutableLiveData<>();
}
