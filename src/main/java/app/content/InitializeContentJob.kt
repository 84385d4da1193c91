/*
 * Collects each response from the API sequencer's flow and turns it into screen state. A null
 * response replaces the main content with an empty ImageSource. A non-null response first connects
 * the tabbed, toolbar, bottom-navigation and menu view models to the screen view model on the main
 * thread, then records the app URL, base URL and home URL. After that it either builds an
 * authentication pipeline from the auth URL or derives tab configurations from the response's tab
 * configuration. Both routes end in setupPipelines, which hands the resulting list to applyTabs.
 */
package app.content

import android.text.TextUtils
import app.api.sequencer.EmptyTabbedResponse
import app.api.sequencer.HelloApiResponse
import app.api.sequencer.TabbedResponse
import renvitro.RenviTroCreator
import app.preferences.AppPreferences
import app.site.Site
import app.toolbar.ToolbarViewModel
import app.webviewmodel.ImageSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects the API sequencer's responses and initializes the content
 * configuration for each of them.
 */
internal class InitializeContentJob(
    private val initializer: ContentInitializer,
    private val config: ToolbarViewModel
) {
    /**
     * Suspends until the sequencer's flow completes, passing every emitted response, null
     * included, to one collector that shares this job's initializer and toolbar view model.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        initializer.apiSequencer.sequenceFlow.collect(
            ContentFlowCollector(initializer, config)
        )
    }

    private class ContentFlowCollector(
        private val initializer: ContentInitializer,
        private val config: ToolbarViewModel
    ) : FlowCollector<HelloApiResponse?> {
        override suspend fun emit(value: HelloApiResponse?) {
            emitContent(value)
        }

        suspend fun emitContent(response: HelloApiResponse?) {
            // No response: reset the main content
            if (response == null) {
                // Assigning an empty ImageSource replaces whatever was shown, and the early return
                // leaves Site, AppPreferences and the pipelines with their previous values.
                withContext(Dispatchers.Main) {
                    initializer.screenViewModel.items.value = ImageSource()
                }
                return
            }

            // Set it up on the main thread
            withContext(Dispatchers.Main) {
                // The screen is pointed at the shared child view models before any URL or tab data
                // is handled, so this wiring stays in place even when a later branch returns
                // early, as the authentication branch does.
                initializer.screenViewModel.items.value = initializer.tabbedContentViewModel
                initializer.screenViewModel.messages.value = config
                initializer.screenViewModel.notices.value = initializer.bottomNavigationViewModel
                initializer.screenViewModel.menu.value = initializer.navigationMenuViewModel
            }

            // Store new appUrl
            val newAppUrl = response.appUrl
            // A null or empty appUrl leaves the stored last app URL unchanged; otherwise it is
            // set, then read back and saved under the LastAppUrl key.
            if (!newAppUrl.isNullOrEmpty()) {
                AppPreferences.setLastAppUrl(newAppUrl)
                AppPreferences.save("LastAppUrl", AppPreferences.getLastAppUrl())
            }

            // Store the site's baseUrl
            Site.setBaseUrl(response.baseUrl)
            initializer.apiSequencer.keepSiteHashes()

            // Store the site's homeUrl
            val homeUrlStr = response.homeUrl
            // A null or empty homeUrl clears the site's home URL, while a non-empty one that
            // RenviTroCreator.create turns into null leaves the previous home URL in place.
            if (!TextUtils.isEmpty(homeUrlStr)) {
                val homeUrl = RenviTroCreator.create(homeUrlStr)
                if (homeUrl != null) {
                    Site.setHomeUrl(homeUrl.getAbsoluteUrlString())
                }
            } else {
                Site.setHomeUrl(null)
            }

            // Check for authentication required
            val authentication = response.authentication
            if (authentication != null) {
                // Only authentication that is required but not yet granted diverts the flow. The
                // auth URL's configurations are built and applied in a coroutine launched on the
                // initializer's scope, and this emit returns without waiting for it and without
                // reading the tab configuration. Authentication that is not required or is already
                // granted falls through to the normal tab setup.
                if (authentication.isRequired && !authentication.isAuthenticated) {
                    // Build & set up authentication pipeline
                    initializer.scope.launch {
                        val rootUrls = ContentInitializer.createTabConfigurations(response.authentication?.authUrl) as List<ContentTabConfiguration>
                        initializer.setupPipelines(rootUrls)
                    }
                    return
                }
            }

            // Build the tab configurations
            val configs: List<ContentTabConfiguration>
            val tabConfiguration = response.tabConfiguration
            when (tabConfiguration) {
                is TabbedResponse -> {
                    val tabConfigs = ArrayList<ContentTabConfiguration>()
                    configs = tabConfigs
                    for (tabInfo in tabConfiguration.tabInfos) {
                        val rootUrl = RenviTroCreator.create(tabInfo.rootUrl)
                        val id = tabInfo.id
                        val title = tabInfo.title
                        val iconName = tabInfo.iconName
                        // A tab is dropped silently when its id, title or icon name is null or its
                        // root URL cannot be created. For example, three tab infos with one
                        // lacking a title yield two configurations, and if all are dropped an
                        // empty list is still passed on.
                        if (id != null && title != null && rootUrl != null && iconName != null) {
                            tabConfigs.add(
                                ContentTabConfiguration(
                                    id,
                                    title,
                                    rootUrl,
                                    iconName
                                )
                            )
                        }
                    }
                }
                is EmptyTabbedResponse -> {
                    // With no tabs, the home URL becomes the root URL of a single tab with empty
                    // id, title and icon name; if it cannot be created, the list is empty.
                    val rootUrl = RenviTroCreator.create(response.homeUrl)
                    configs = if (rootUrl != null) {
                        listOf(ContentTabConfiguration("", "", rootUrl, ""))
                    } else {
                        listOf<ContentTabConfiguration>()
                    }
                }
                // Any other configuration has no tabs to set up.
                else -> configs = listOf()
            }

            // Set up content and navigation pipeline
            initializer.setupPipelines(configs)
        }
    }
}

/**
 * Builds the tabs' pipelines and bottom navigation (ContentInitializer.applyTabs, a suspending
 * Java method that takes its continuation as the last argument, which Kotlin calls as a suspend
 * function).
 */
internal suspend fun ContentInitializer.setupPipelines(tabs: List<ContentTabConfiguration>) {
    applyTabs(tabs)
}
