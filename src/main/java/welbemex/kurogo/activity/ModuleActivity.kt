/*
 * Hosts the app's screen and turns incoming intents into internal app-link navigation, using a
 * PageController that it resolves lazily from a process-wide holder. onCreate requests
 * notification permission on Android 13+, starts the content initializer once, and binds the
 * screen model. It also shows or dismisses a connectivity snackbar, pipes keyboard visibility into
 * a shared flow, and then handles the launch intent; onNewIntent handles later intents. Activity
 * and permission results are forwarded on, back presses are ignored while the activation condition
 * is active, and onResume may start a cookie cleanup service.
 */
package welbemex.kurogo.activity

import android.app.ActivityManager
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import com.google.android.material.snackbar.BaseTransientBottomBar
import app.dependencies.DependenciesHolder
import app.dependencies.PageController
import edu.thei.mobile.R
import activity.ActivityResult
import activity.isSoftKeyboardVisible
import renvitro.RenviTroCreator
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.content.handleAppLink
import app.content.ConnectivityBanner
import app.content.ContentRequest
import app.content.CustomSnackbar
import welbemex.kurogo.application.KurogoApplication
import welbemex.kurogo.cookies.AppExitCookieCleanupService
import permission.PermissionCallbacks
import permission.PermissionRequester
import app.pagerefresh.HttpRequestParams

class ModuleActivity : AppCompatActivity() {

    /**
     * It is resolved on first access through `application`, so it cannot be read before the
     * activity is attached. Every other dependency in this class is reached through
     * getAppViewModel.
     */
    private val appComponentLazy: Lazy<PageController> = lazy {
        DependenciesHolder.INSTANCE.getDependencies(application as KurogoApplication)
    }

    fun getAppViewModel(): PageController {
        return appComponentLazy.value
    }

    /**
     * The snackbar content and the connectivity observer in onCreate both use this same banner
     * model.
     */
    private val viewModelLazy: Lazy<ConnectivityBanner> = lazy {
        getAppViewModel().getConnectivityBanner()
    }

    /**
     * It is first built inside the connectivity observer, after setContentView, because it needs
     * android.R.id.content and R.id.bottom_navigation to exist. LENGTH_INDEFINITE keeps it visible
     * until connectivity returns and the observer dismisses it.
     */
    private val snackBarLazy: Lazy<CustomSnackbar> = lazy {
        val parent = findViewById<View>(android.R.id.content) as ViewGroup
        val content = RenviTroCreator.inflateViewModel(parent, viewModelLazy.value)
        CustomSnackbar(
            parent.context,
            parent,
            content,
            CustomSnackbar.SnackbarAnimator(content)
        ).apply {
            view.setPadding(0, 0, 0, 0)
            duration = BaseTransientBottomBar.LENGTH_INDEFINITE
            setAnchorView(R.id.bottom_navigation)
        }
    }

    /**
     * A URI in data is used only when the intent also has an action; otherwise the "url" extra is
     * used. A null intent or an unresolved URL does nothing.
     */
    fun handleIntent(intent: Intent?) {
        if (intent == null) return

        // This is checked before any URL is built, so an uninitialised creator fails loudly here
        // rather than returning a null URL that would silently drop the link.
        // create() throws until its URL suppliers are set, even for a null URL.
        RenviTroCreator.create(null)

        val action = intent.action
        val data = intent.data

        val potentialInternalURL = if (action != null && data != null) {
            RenviTroCreator.create(data.toString())?.apply {
                // 外部から開かれたURLは内部ナビゲーションとして扱います。
                // The type the link itself carries; the URL model always resolves one, so the
                // link's query is read.
                if (!data.isHierarchical || data.getQueryParameter("_renvitro_type") == null) {
                    addParam("_renvitro_type", "internal")
                }

                val navigationParent = getNavigationParent()
                // A null, empty or "current" parent becomes "internal"; any other parent the link
                // names is kept.
                if (navigationParent.isNullOrEmpty() || navigationParent == "current") {
                    setNavigationParent("internal")
                }
            }
        } else null

        // データURLが無い場合はエクストラの "url" を使います。
        val internalURL = potentialInternalURL ?: intent.extras
            ?.getString("url")
            ?.let { RenviTroCreator.create(it) }

        // Because of the elvis operator, the extra is also tried when data was present but create
        // returned null. The handler runs on its own scope, so this method returns before
        // navigation finishes.
        internalURL?.let { url ->
            val callback = getAppViewModel().getAppLinkHandler()
            // If no absolute URL resolves, the request is built with an empty string.
            val params = HttpRequestParams(url.getAbsoluteUrlString() ?: "", null, null, false, 30)
            val contentRequest = ContentRequest(url, params)

            callback.coroutineScope.launch { callback.handleAppLink(url, contentRequest) }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // tryEmit never suspends and its result is ignored, so a result that cannot be emitted is
        // not retried.
        getAppViewModel().getEvents().tryEmit(ActivityResult(requestCode, resultCode, data))
    }

    override fun onBackPressed() {
        // While the condition is active, the back press is consumed and nothing else happens.
        if (!getAppViewModel().getActivationCondition().isActive()) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // POST_NOTIFICATIONS is a runtime permission only from TIRAMISU onward, and the request
        // repeats on every onCreate until it is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                PermissionRequester.request(
                    this,
                    "android.permission.POST_NOTIFICATIONS",
                    PermissionCallbacks(null, null)
                )
            }
        }

        // フローの購読は最初の一度だけ開始します。
        val callback = getAppViewModel().getContentInitializer()

        // compareAndSet flips the flag atomically, so initialize runs at most once per
        // initializer, even when onCreate runs again.
        if (callback.started.compareAndSet(false, true)) {
            callback.initialize()
        }

        val screenViewModel = getAppViewModel().getScreenViewModel()
        val binding: ViewDataBinding = DataBindingUtil.setContentView(this, R.layout.screen_view_model)
        binding.setVariable(7, screenViewModel)
        // Setting the lifecycle owner lets LiveData bound in the layout update the views.
        binding.lifecycleOwner = this

        viewModelLazy.value.connectivityFlow.observe(this) { connected ->
            if (connected == true) {
                snackBarLazy.value.dismiss()
            } else {
                snackBarLazy.value.show()
            }
        }

        // ソフトキーボードの表示状態をアプリ全体の状態へ流します。
        lifecycleScope.launch {
            // distinctUntilChanged drops repeated states, and conflate keeps only the latest state
            // for a slow collector. emitAll suspends until lifecycleScope is cancelled when the
            // activity is destroyed.
            val keyboardVisibility = isSoftKeyboardVisible(binding.root)
                .distinctUntilChanged()
                .conflate()
            getAppViewModel().getBooleanFlow().emitAll(keyboardVisibility)
        }

        // It runs last so that the controller and bindings are ready before navigation starts.
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onResume() {
        super.onResume()

        // 前面にある間は終了時のクッキー削除サービスを起動しておきます。
        val activityManager = ContextCompat.getSystemService(this, ActivityManager::class.java)
        val runningAllApps = activityManager?.runningAppProcesses
        // Only the first process entry is checked, and a lower importance value means more
        // important. A missing manager or an empty list counts as not foreground.
        val isForeground = runningAllApps
            ?.firstOrNull()
            ?.let { processInfo ->
                processInfo.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
            } ?: false

        // The running flag stops a second start while the service is already up.
        if (isForeground && !AppExitCookieCleanupService.running) startService(Intent(this, AppExitCookieCleanupService::class.java))
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the request code and grant results are passed on; the permission names are not.
        PermissionRequester.onRequestPermissionsResult(requestCode, grantResults)
    }
}
