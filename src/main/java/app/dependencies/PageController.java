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
 * The container as the application and the launcher activity hold it: the main screen's
 * collaborators, and the two set-up steps that KurogoApplication runs at start.
 */
public interface PageController {
	/**
	 * Whether the soft keyboard is showing; the launcher activity writes it, the bottom navigation
	 * hides while it is true.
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
	 * Where plugins publish their results (the QR scanner's scanned in-app link).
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
