package app.dependencies;

import activity.ActivityLifecycleMonitor;
import activity.ActivityResult;
import app.content.ActivationCondition;
import app.content.AppLinkHandler;
import app.content.ConnectivityBanner;
import app.content.ContentInitializer;
import app.diagnostics.DeviceMetadataRepository;
import app.modal.ModalStateHolder;
import app.webviewmodel.ScreenViewModel;
import plugin.PluginResultChannels;

/**
 * Page-level collaborators exposed to the host; start and stop bracket the page's active period.
 */
public interface PageController {
	/**
	 * Flow of a boolean state whose meaning is set by the implementation.
	 */
	kotlinx.coroutines.flow.MutableStateFlow<Boolean> getBooleanFlow();

	/**
	 * Handles a back press; false when nothing in the app took it.
	 */
	ActivationCondition getActivationCondition();

	ActivityLifecycleMonitor getActivityLifecycleMonitor();

	ConnectivityBanner getConnectivityBanner();

	DeviceMetadataRepository getDeviceMetadataRepository();

	ScreenViewModel getScreenViewModel();

	AppLinkHandler getAppLinkHandler();

	ContentInitializer getContentInitializer();

	/**
	 * Event stream of the page, typed by q9.y0_2.
	 */
	PluginResultChannels getPluginResultChannels();

	/**
	 * The open modals' dependencies by modal id, which each modal's dialog fragment reads.
	 */
	ModalStateHolder getModals();

	/**
	 * The launcher activity's onActivityResult results, for the collectors that wait for theirs.
	 */
	kotlinx.coroutines.flow.MutableSharedFlow<ActivityResult> getEvents();

	/**
	 * Called once from KurogoApplication.onCreate, before the plugins load.
	 */
	void setUpAppLock();

	/**
	 * Called once from KurogoApplication.onCreate, after Site, Firebase and Picasso are set up.
	 */
	void initializeAuthSession();
}
