/*
 * Keeps the tab list and the selected index as two LiveData sources and derives tabContent from
 * them with a MediatorLiveData. A change to either source reruns updateTabContent, which reads the
 * current values of both. Callers may therefore set the list and the index in either order.
 * progress is the very same object as selectedIndexLiveData, so a write through either name
 * changes both.
 */
package app.webviewmodel;

import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

import edu.thei.mobile.R;
import kotlinx.coroutines.flow.Flow;
import site.theme.SiteTheme;
import viewmodel.BaseViewModel;

/**
 * The main content area: one content view model per tab, of which the selected one is shown on
 * the site theme's content background.
 */
public final class TabbedContentViewModel extends BaseViewModel {
    public final LiveData<SiteTheme> themeData;
    public final MutableLiveData<List<BaseViewModel>> viewModelsLiveData = new MutableLiveData<>();
    public final MutableLiveData<Integer> selectedIndexLiveData = new MutableLiveData<>();
    /**
     * The selected tab's view model; null while the index is outside the list.
     */
    public final MediatorLiveData<BaseViewModel> tabContent = new MediatorLiveData<>();
    /**
     * The active pipeline's index as ContentPipelineController's collector (ProgressCollector)
     * writes it: the selected index itself.
     */
    public final MutableLiveData<Integer> progress = selectedIndexLiveData;

    public TabbedContentViewModel(Flow<SiteTheme> siteTheme) {
        super(R.layout.tabbed_content_view_model);
        this.themeData = FlowLiveDataConversions.asLiveData(siteTheme);
        // A MediatorLiveData observes its sources only while it has an active observer itself, so
        // tabContent is recomputed only while something observes it.
        this.tabContent.addSource(this.viewModelsLiveData, viewModels -> updateTabContent());
        this.tabContent.addSource(this.selectedIndexLiveData, index -> updateTabContent());
    }

    private void updateTabContent() {
        List<BaseViewModel> viewModels = this.viewModelsLiveData.getValue();
        Integer index = this.selectedIndexLiveData.getValue();
        BaseViewModel selected = null;
        // For example, three tabs with index 3, or no index set yet, give null.
        if (viewModels != null && index != null && index >= 0 && index < viewModels.size()) {
            selected = viewModels.get(index);
        }
        // Only a different view model is passed on, so the shown view is not rebuilt for the same one.
        if (selected != this.tabContent.getValue()) {
            this.tabContent.setValue(selected);
        }
    }
}
