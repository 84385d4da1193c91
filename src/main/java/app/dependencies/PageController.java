package app.dependencies;

import app.content.ActivationCondition;
import app.content.AppLinkHandler;
import app.content.ConnectivityBanner;
import app.content.ContentInitializer;
import app.diagnostics.DeviceMetadataRepository;
import app.menu.MenuTheme;
import app.modal.ModalMessageFeed;
import app.webviewmodel.ScreenViewModel;

/**
 * Page-level collaborators exposed to the host; start and stop bracket the page's active period.
 */
public interface PageController {
	/**
	 * Flow of a boolean state whose meaning is set by the implementation.
	 */
	kotlinx.coroutines.flow.StateFlow<Boolean> getBooleanFlow();

	ActivationCondition getActivationCondition();

	void start();

	void stop();

	ConnectivityBanner getConnectivityBanner();

	DeviceMetadataRepository getDeviceMetadataRepository();

	MenuTheme getMenuTheme();

	ScreenViewModel getScreenViewModel();

	AppLinkHandler getAppLinkHandler();

	ModalMessageFeed getModalMessageFeed();

	ContentInitializer getContentInitializer();

	/**
	 * Event stream of the page, typed by MutableSharedFlow.
	 */
	kotlinx.coroutines.flow.MutableSharedFlow getEvents();
}
