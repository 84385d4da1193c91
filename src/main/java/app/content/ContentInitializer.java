package app.content;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import activity.ActivityResult;
import app.api.sequencer.ApiSequencer;
import app.tabs.BottomNavigationViewModel;
import app.tabs.BottomTabConfiguration;
import app.tabs.StatusResult;
import app.tabs.TabSelectorViewModel;
import app.flows.EventSupplier;
import app.diagnostics.EventListener;
import app.pipeline.ContentPipeline;
import app.pipeline.ContentRequestPipeline;
import app.pipeline.PipelineFactory;
import app.pipeline.PipelineNavigator;
import app.pipeline.StateChangeFlow;
import app.pipeline.StateChangeHandler;
import routing.ContentRequestHandler;
import app.modal.ContentScreenState;
import app.pagerefresh.LaunchConfig;
import app.stack.ContentEventBus;
import content.stack.ContentStack;
import site.theme.SiteTheme;
import renvitro.RenviTro2;
import renvitro.RenviTroCreator;
import renvitro.NativeRequest;
import usermenu.UserMenuDependencies;
import app.webviewmodel.NavigationMenuViewModel;
import app.webviewmodel.ScreenViewModel;
import app.webviewmodel.TabbedContentViewModel;
import json.JsonColorReader;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import login.LoginTokenHandler;

/**
 * Builds the tab pipelines and bottom navigation, and turns login responses into a pending root
 * URL for the first tab.
 */
public final class ContentInitializer {
    public kotlinx.coroutines.Job activeJob;
    public final kotlinx.coroutines.flow.Flow<ActivityResult> activityResultFlow;
    public final ApiSequencer apiSequencer;
    public final EventListener logger;
    public final BottomNavigationViewModel bottomNavigationViewModel;
    public final TabSelectorViewModel contentTabBottomNavigationViewModel;
    public final kotlinx.coroutines.flow.Flow pipelineCoordinator;
    public final ScreenViewModel screenViewModel;
    public final TabbedContentViewModel tabbedContentViewModel;
    public final LoginTokenHandler loginTokenHandler;
    public final Multi pipelineFactory;
    public final ContentPipelineController pipelineLoader;
    public final ContentScreenState modalContentPresenter;
    public final NavigationMenuViewModel navigationMenuViewModel;
    public final UserMenuDependencies userMenuPresenter;
    public final kotlinx.coroutines.flow.Flow<StatusResult> navigationStateFlow;
    public final LaunchConfig siteRequestRepository;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final EventSupplier unreadCountProvider;
    public final kotlinx.coroutines.flow.Flow<SiteTheme> siteThemeFlow;
    public final kotlinx.coroutines.flow.Flow<String> appUrlFlow;
    public final ContentScreenState loginContentPresenter;
    public final AtomicBoolean started;
    public NativeRequest pendingRootUrl;
    /** The site's state hash when the tabs were last built (ApiSequencer.stateHash as applyTabs ran). */
    public String tabsStateHash;
    /** The nav-bar image the toolbar shows (the container's toolbarImage, handed on after construction). */
    public kotlinx.coroutines.flow.MutableStateFlow<NativeRequest> toolbarImage;

    public ContentInitializer(kotlinx.coroutines.GlobalScope coroutineScope, ApiSequencer apiSequencer, Multi multi, ContentPipelineController multi2, kotlinx.coroutines.flow.MutableSharedFlow activityResult, ContentScreenState modalContentPresenter, ContentScreenState loginContentPresenter, kotlinx.coroutines.flow.Flow<String> appUrlFlow, LoginTokenHandler loginTokenHandler, LaunchConfig siteRequestRepository, kotlinx.coroutines.flow.Flow siteTheme, UserMenuDependencies userMenuPresenter, ScreenViewModel screenViewModel, TabbedContentViewModel tabbedContentViewModel, BottomNavigationViewModel bottomNavigationViewModel, TabSelectorViewModel contentTabBottomNavigationViewModel, NavigationMenuViewModel navigationMenuViewModel, EventListener logger, kotlinx.coroutines.flow.Flow<StatusResult> navigationStateFlow, EventSupplier unreadCountProvider) {
        Intrinsics.checkNotNullParameter(coroutineScope, "coroutineScope");
        Intrinsics.checkNotNullParameter(apiSequencer, "apiSequencer");
        Intrinsics.checkNotNullParameter(multi, "multi");
        Intrinsics.checkNotNullParameter(multi2, "multi2");
        Intrinsics.checkNotNullParameter(activityResult, "activityResult");
        Intrinsics.checkNotNullParameter(modalContentPresenter, "modalContentPresenter");
        Intrinsics.checkNotNullParameter(loginContentPresenter, "loginContentPresenter");
        Intrinsics.checkNotNullParameter(loginTokenHandler, "loginTokenHandler");
        Intrinsics.checkNotNullParameter(siteRequestRepository, "siteRequestRepository");
        Intrinsics.checkNotNullParameter(siteTheme, "siteTheme");
        Intrinsics.checkNotNullParameter(userMenuPresenter, "userMenuPresenter");
        Intrinsics.checkNotNullParameter(screenViewModel, "screenViewModel");
        Intrinsics.checkNotNullParameter(tabbedContentViewModel, "tabbedContentViewModel");
        Intrinsics.checkNotNullParameter(bottomNavigationViewModel, "bottomNavigationViewModel");
        Intrinsics.checkNotNullParameter(contentTabBottomNavigationViewModel, "contentTabBottomNavigationViewModel");
        Intrinsics.checkNotNullParameter(navigationMenuViewModel, "navigationMenuViewModel");
        Intrinsics.checkNotNullParameter(logger, "logger");
        this.scope = coroutineScope;
        this.apiSequencer = apiSequencer;
        this.pipelineFactory = multi;
        this.pipelineLoader = multi2;
        this.activityResultFlow = activityResult;
        this.modalContentPresenter = modalContentPresenter;
        this.loginContentPresenter = loginContentPresenter;
        this.appUrlFlow = appUrlFlow;
        this.loginTokenHandler = loginTokenHandler;
        this.siteRequestRepository = siteRequestRepository;
        this.siteThemeFlow = siteTheme;
        this.userMenuPresenter = userMenuPresenter;
        this.screenViewModel = screenViewModel;
        this.tabbedContentViewModel = tabbedContentViewModel;
        this.bottomNavigationViewModel = bottomNavigationViewModel;
        this.contentTabBottomNavigationViewModel = contentTabBottomNavigationViewModel;
        this.navigationMenuViewModel = navigationMenuViewModel;
        this.logger = logger;
        this.navigationStateFlow = navigationStateFlow;
        this.unreadCountProvider = unreadCountProvider;
        this.started = new AtomicBoolean(false);
        // The badge flow combines the logged-in state taken from login responses with the
        // navigation status.
        this.pipelineCoordinator = kotlinx.coroutines.flow.FlowKt.combine(new LoggedInFlow(new LoginResponseFlow(apiSequencer.sequenceFlow)), navigationStateFlow, new ToolbarBadgeContinuation(3, null));
    }

    /** What launches content requests for a tab (ContentInitCollector): the tabs' pipeline manager. */
    public final Multi getContentRequestLauncher() {
        return pipelineFactory;
    }

    /**
     * Wraps a URL as a single tab configuration; a null URL gives an empty list.
     */
    public static List createTabConfigurations(String url) {
        try {
            Function0 appUrlProvider = RenviTroCreator.getAppUrl;
            // Both providers must be set by RenviTroCreator.init() first, or this throws.
            if (appUrlProvider != null) {
                Function0 baseUrlProvider = RenviTroCreator.getBaseUrl;
                if (baseUrlProvider != null) {
                    List list = null;
                    RenviTro2 renviTro;
                    if (url == null) {
                        renviTro = null;
                    } else {
                        if (appUrlProvider == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("getAppUrl");
                            throw null;
                        }
                        if (baseUrlProvider == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("getBaseUrl");
                            throw null;
                        }
                        Function0 applicationIdProvider = RenviTroCreator.getApplicationId;
                        if (applicationIdProvider == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("getApplicationId");
                            throw null;
                        }
                        renviTro = new RenviTro2(url, appUrlProvider, baseUrlProvider, applicationIdProvider);
                    }
                    if (renviTro != null) {
                        list = kotlin.collections.CollectionsKt.listOf(new ContentTabConfiguration("", "", renviTro, ""));
                    }
                    return list == null ? kotlin.collections.CollectionsKt.emptyList() : list;
                }
            }
            // Any failure is rethrown unchanged, checked exceptions included, without being
            // declared.
            throw new Exception("RenviTroCreator.init() must be called before calling create()");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rebuilds one pipeline per tab and refreshes the bottom navigation; the pending root URL is
     * used once.
     */
    public final Object applyTabs(List<ContentTabConfiguration> list, Continuation<? super Unit> continuation) {
        this.tabsStateHash = apiSequencer.getStateHash();
        NativeRequest pendingUrl = this.pendingRootUrl;
        // Cleared before use, so a later call does not reuse the same redirect.
        this.pendingRootUrl = null;
        Iterable<ContentTabConfiguration> tabs = list;
        int tabCount = kotlin.collections.CollectionsKt.collectionSizeOrDefault(tabs, 10);
        ArrayList configs = new ArrayList<>(tabCount);
        int index = 0;
        for (Object item : tabs) {
            int nextIndex = index + 1;
            // The index goes negative only after int overflow.
            if (index < 0) {
                kotlin.collections.CollectionsKt.throwIndexOverflow();
                throw null;
            }
            ContentTabConfiguration tab = (ContentTabConfiguration) item;
            // the pending URL is only attached to the first tab
            NativeRequest additionalUrl = pendingUrl != null && index == 0 ? pendingUrl : null;
            NativeRequest rootUrl = tab.rootUrl;
            configs.add(new UrlConfig(rootUrl, additionalUrl));
            index = nextIndex;
        }
        Multi manager = this.pipelineFactory;
        manager.getClass();
        // At most the manager's pipeline limit of tabs get a pipeline (the bottom navigation shows
        // up to five items).
        Iterable newConfigs = kotlin.collections.CollectionsKt.take(configs, manager.getPipelineLimit());
        int newCount = kotlin.collections.CollectionsKt.collectionSizeOrDefault(newConfigs, 10);
        ArrayList<ContentPipeline> pipelines = new ArrayList<>(newCount);
        for (UrlConfig config : (Iterable<UrlConfig>) newConfigs) {
            NativeRequest rootUrl = config.rootRenviTro;
            NativeRequest additionalUrl = config.additionalRenviTro;
            PipelineFactory factory = manager.factory;
            factory.getClass();
            Intrinsics.checkNotNullParameter(rootUrl, "rootRenviTro");
            ContentStack stack = factory.stackFactory.invoke(Boolean.FALSE);
            PipelineComponents components = factory.componentsFactory.invoke(stack);
            ContentRequestHandler router = components.router;
            ContentRequestPipeline presenter = components.presenter;
            PipelineNavigator navigator = PipelineFactory.createNavigator(router, rootUrl);
            kotlinx.coroutines.flow.Flow<content.stack.LocationProvider> state = stack.getState();
            StateChangeFlow stateChanges = new StateChangeFlow(state);
            ContentEventBus eventBus = factory.eventBus;
            StateChangeHandler handler = new StateChangeHandler(navigator, eventBus);
            // Each pipeline's state changes are collected in the factory scope and keep running
            // after this method returns.
            kotlinx.coroutines.flow.FlowKt.launchIn(kotlinx.coroutines.flow.FlowKt.onEach(stateChanges, handler), factory.scope);
            pipelines.add(new ContentPipeline(rootUrl, navigator, stack, presenter, additionalUrl));
        }
        UpdateConfigsJob updateConfigsJob = new UpdateConfigsJob(manager, pipelines, 0);
        kotlin.jvm.functions.Function2<kotlinx.coroutines.CoroutineScope, Continuation<? super Unit>, Object> setPipelinesTask =
                (taskScope, taskContinuation) -> updateConfigsJob.invoke(taskScope, taskContinuation);
        // Setting the pipelines is launched, not awaited, so it may finish after the navigation
        // update below.
        kotlinx.coroutines.BuildersKt.launch(manager.getScope(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, setPipelinesTask);
        int itemCount = kotlin.collections.CollectionsKt.collectionSizeOrDefault(tabs, 10);
        ArrayList<BottomTabConfiguration> items = new ArrayList<>(itemCount);
        for (ContentTabConfiguration tab : tabs) {
            BottomTabConfiguration item;
            // Only the tab with id "messaging" follows the live status; every other tab shows a
            // fixed empty status.
            if (Intrinsics.areEqual(tab.id, "messaging")) {
                kotlinx.coroutines.flow.Flow<StatusResult> states = navigationStateFlow;
                item = new BottomTabConfiguration(tab, states);
            } else {
                StatusResult.Empty empty = StatusResult.Empty.INSTANCE;
                kotlinx.coroutines.flow.Flow emptyFlow = kotlinx.coroutines.flow.FlowKt.flowOf(empty);
                item = new BottomTabConfiguration(tab, (kotlinx.coroutines.flow.Flow) emptyFlow);
            }
            items.add(item);
        }
        kotlinx.coroutines.CoroutineDispatcher defaultDispatcher = kotlinx.coroutines.Dispatchers.getDefault();
        // Publishes the items on the main dispatcher; if that suspends, the marker goes back to
        // the caller.
        Object result = kotlinx.coroutines.BuildersKt.withContext(kotlinx.coroutines.Dispatchers.getMain(), new BottomNavigationCollector(this, items, null), continuation);
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        if (result != suspended) {
            result = Unit.INSTANCE;
        }
        if (result == suspended) {
            return result;
        }
        return Unit.INSTANCE;
    }

    /**
     * Starts, once per process (ModuleActivity guards the call with started), what the start
     * needs: the tabs built from each hello answer (InitializeContentJob, with the tabs' toolbar),
     * each new set of pipelines getting its pending URL (TabsInitCoroutine), and the tab selected
     * in the bottom navigation becoming the active pipeline (LifecycleStateCollector). The user-menu
     * button (UserMenuCoroutine, with its badge) is set on the toolbar; the login answers and their
     * login and logout events are collected (launchLoginCollectors); the shown tab's nav-bar image
     * goes to the toolbar (launchToolbarImage).
     */
    public final void initialize() {
        app.toolbar.ToolbarViewModel toolbar = pipelineLoader.getContentSource().invoke();
        InitializeContentJob initializeContentJob = new InitializeContentJob(this, toolbar);
        kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                (jobScope, jobContinuation) -> initializeContentJob.invoke(jobScope, jobContinuation));
        kotlinx.coroutines.flow.FlowKt.launchIn(kotlinx.coroutines.flow.FlowKt.onEach(pipelineFactory.getRequestFlow(), new TabsInitCoroutine(this, null)), scope);
        // The bottom navigation's selection follows the active pipeline (a back key to the first tab, an app link).
        kotlinx.coroutines.flow.FlowKt.launchIn(kotlinx.coroutines.flow.FlowKt.onEach(pipelineFactory.getRequestFlow(), new TabSelectCoroutine(this, null)), scope);
        // setToolbarVisibility: the toolbar hides on a site home without a top navigation bar, at the root of a
        // single tab (ToolbarVisibilityPredicate), written on the main thread.
        StackSizeLoader stackSizeLoader = new StackSizeLoader(this);
        kotlinx.coroutines.flow.Flow<Integer> stackSizes = kotlinx.coroutines.flow.FlowKt.channelFlow((producer, producerContinuation) -> stackSizeLoader.run(producer, producerContinuation));
        kotlinx.coroutines.flow.Flow hideToolbar = kotlinx.coroutines.flow.FlowKt.combine(new BooleanMappedFlow(apiSequencer.siteConfig), stackSizes, new SizeMappedFlow(pipelineFactory.getActiveState()), new ToolbarVisibilityPredicate(4, null));
        kotlinx.coroutines.flow.FlowKt.launchIn(kotlinx.coroutines.flow.FlowKt.onEach(hideToolbar, new ToolbarVisibilityCollector(toolbar, null)),
                kotlinx.coroutines.CoroutineScopeKt.plus(scope, kotlinx.coroutines.Dispatchers.getMain()));
        // The toolbar's user-menu button: the menus answer's user menu with its navigation menu and
        // the badge (UserMenuCoroutine), set as the toolbar's menu on the main thread.
        kotlinx.coroutines.flow.Flow<app.api.sequencer.UserMenuApiResponse> userMenus = kotlinx.coroutines.flow.FlowKt.mapNotNull(apiSequencer.menuState,
                (menus, mapContinuation) -> menus == null ? null : menus.userMenuApiResponse);
        ContentProducerCollector userMenuButton = new ContentProducerCollector(toolbar);
        kotlinx.coroutines.flow.FlowKt.launchIn(kotlinx.coroutines.flow.FlowKt.onEach(
                kotlinx.coroutines.flow.FlowKt.combine(userMenus, new app.api.sequencer.ResponseBodyFlow(apiSequencer.menuState), pipelineCoordinator, new UserMenuCoroutine(this, null)),
                (button, buttonContinuation) -> userMenuButton.collect((app.toolbar.ToolbarConfig) button, buttonContinuation)), scope);
        // The shown tab's nav-bar image (ToolbarImageUrlCollector, ToolbarImageSelector) goes to the
        // toolbar's image flow.
        ToolbarImageFlowKt.launchToolbarImage(this, toolbarImage);
        LifecycleStateCollector tabSelection = new LifecycleStateCollector(this);
        kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                (jobScope, jobContinuation) -> tabSelection.collect(jobContinuation));
        // Each login API answer: GlobalConfig keeps the user's data, then LoginResponseHandler
        // updates the stored token, closes the login sheet and keeps the redirect for the next tabs;
        // as a login or logout event it refreshes the tabs, opens its redirect and is logged
        // (AppEventCollectors.launchLoginCollectors).
        AppEventCollectorsKt.launchLoginCollectors(this);
        // A hello answered as the one before it (the same site and login) drops a hello session left
        // pending (ApiSequencer.helloChanges, ClearLoginStateCoroutine).
        kotlinx.coroutines.flow.FlowKt.launchIn(apiSequencer.helloChanges, scope);
        // A tap on the selected tab scrolls its page to the top or loads its root again (ContentInitCollector).
        ContentInitCollector reselection = new ContentInitCollector(this);
        kotlinx.coroutines.BuildersKt.launch(scope, kotlinx.coroutines.Dispatchers.getMain(), kotlinx.coroutines.CoroutineStart.DEFAULT,
                (jobScope, jobContinuation) -> reselection.run(jobScope, jobContinuation));
        // A new launch request (a switch to another app or site) dismisses the shown modal dialog
        // (ContentInitializerCollector, DialogDismisser), on the main thread.
        ContentInitializerCollector dismissal = new ContentInitializerCollector(this);
        kotlinx.coroutines.BuildersKt.launch(scope, kotlinx.coroutines.Dispatchers.getMain(), kotlinx.coroutines.CoroutineStart.DEFAULT,
                (jobScope, jobContinuation) -> dismissal.collect(jobContinuation));
        // The tabs refuse taps while a login is under way (BottomNavDisableJob).
        BottomNavDisableJob disableTabs = new BottomNavDisableJob(this);
        kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                (jobScope, jobContinuation) -> disableTabs.invoke(jobScope, jobContinuation));
        // With each hello answer, a login that comes back cancelled may fall back to the site's
        // auth-failure URL (AuthMonitorJob).
        AuthMonitorJob authMonitor = new AuthMonitorJob(this);
        kotlinx.coroutines.flow.FlowKt.launchIn(kotlinx.coroutines.flow.FlowKt.onEach(kotlinx.coroutines.flow.FlowKt.filterNotNull(apiSequencer.sequenceFlow),
                (hello, helloContinuation) -> authMonitor.invoke(hello, helloContinuation)), scope);
    }

    /**
     * Throws any Throwable without wrapping it; the return type only lets callers write "throw".
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
