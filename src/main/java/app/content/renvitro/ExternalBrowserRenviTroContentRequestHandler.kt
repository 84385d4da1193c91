/*
 * Opens web urls flagged with _renvitro_externalbrowser=1 outside the app's own web content.
 * canHandle checks the flag synchronously. handle returns Handled at once and does the work in a
 * coroutine, after awaiting the activity and the first toolbar colour from the flow. Inside,
 * _renvitro_nativebrowser selects a native app, a Custom Tabs page or nothing. Without a
 * recognised mode, the code falls back to a MIME-type check or the system browser.
 */
package app.content.renvitro

import activitylaunch.LoginLifecycleCallbacks
import activitylaunch.NativeAppLauncher
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.webkit.MimeTypeMap
import androidx.core.app.BundleCompat
import androidx.core.content.ContextCompat
import app.content.ContentRequest
import app.helpers.ExternalIntents
import app.helpers.UrlUtils
import routing.ContentRequestHandler
import app.content.response.ContentResponse
import edu.thei.mobile.R
import androidx.appcompat.app.AppCompatActivity as f_2
import java.util.Locale
import renvitro.RenviTroCreator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import timber.log.Timber.Forest as Logger
import login.CustomTabsConnector as WebLoginHandler
import welbemex.kurogo.application.KurogoApplication
import timber.log.Timber.Forest as RequestLog

/**
 * getActivity and the colour flow are only read inside the launched coroutine, so the activity and
 * colour used are those current when it runs, not when handle is called.
 */
class ExternalBrowserRenviTroContentRequestHandler(
        private val coroutineScope: CoroutineScope,
        private val getActivity: suspend () -> f_2,
        private val topNavigationBarThemeBackgroundColor: Flow<Int?>
) : ContentRequestHandler {
    override fun canHandle(contentRequest: ContentRequest): Boolean {
        // Only web urls whose query sets _renvitro_externalbrowser to exactly "1" are claimed.
        return (contentRequest.renviTro.isWebUrl() && contentRequest.renviTro.hasQuery() && "1" == contentRequest.renviTro.queryParameter("_renvitro_externalbrowser")).also {
            Logger.debug("canHandleContentRequest: $it")
        }
    }

    override fun handle(contentRequest: ContentRequest): ContentResponse {
        RequestLog.logHandle(this, contentRequest)

        // The coroutine is fire-and-forget: handle does not wait for it, so nothing that happens
        // inside changes the returned response.
        coroutineScope.launch {
            val activity = getActivity()
            val renviTro = contentRequest.renviTro
            // first() suspends until the flow emits; a null emission means the default navbar
            // colour resource is used for the tab toolbar.
            val innerColor = topNavigationBarThemeBackgroundColor.first()

            // The run block gives each mode a label, so it can stop with return@run instead of
            // reaching the externalbrowser checks at the end.
            run {
                Logger.debug("open external type")

                // A recognised native browser mode finishes handling here; any other value falls through.
                if (renviTro.hasQueryParameter("_renvitro_nativebrowser")) {
                    when (renviTro.queryParameter("_renvitro_nativebrowser")) {
                        "external_app" -> {
                            // The browser is used when no native app preference is given or when
                            // openNativeApp returns false; because of short-circuiting,
                            // openNativeApp is only tried when the preference parameter exists.
                            if (!renviTro.hasQueryParameter("_renvitro_nativeappreference")
                                    || !NativeAppLauncher.openNativeApp(
                                            activity,
                                            renviTro
                                    )) {
                                ExternalIntents.openInBrowser(activity, renviTro.url())
                            }
                            return@run
                        }

                        "external_embedded" -> {
                            val externalUrl = renviTro.url()
                            Logger.debug("new tab: $externalUrl")

                            // The handler is bound to the Custom Tabs service and registered with
                            // lifecycle callbacks before the tab intent is built; the callbacks
                            // receive this same handler instance.
                            val webLoginHandler = WebLoginHandler().also { it.bindToCustomTabsService(activity) }

                            KurogoApplication.instance.registerActivityLifecycleCallbacks(LoginLifecycleCallbacks(activity, webLoginHandler))


                            // The session key is present with a null binder, which is how the
                            // Custom Tabs protocol marks a tab intent opened without a session.
                            val builder = Intent(Intent.ACTION_VIEW).apply {
                                val extrasBundle = Bundle()

                                BundleCompat.putBinder(extrasBundle, "android.support.customtabs.extra.SESSION", null)
                                putExtras(extrasBundle)
                            }


                            builder.putExtra(
                                    "android.support.customtabs.extra.TOOLBAR_COLOR",
                                    innerColor ?: activity.resources.getColor(R.color.defaultNavbarBackgroundColor))

                            // A title visibility of 1 asks the tab to show the page title.
                            builder.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 1)

                            builder.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true)
                            Logger.debug("open tab")

                            val uri = externalUrl.let(Uri::parse)
                            // Without a Custom Tabs capable browser, fall back to the system browser.
                            val customTabsCallPackageName = RenviTroCreator.run { activity.findCustomTabsPackage() }.also {
                                when (it) {
                                    null -> {
                                        ExternalIntents.openInBrowser(activity, externalUrl)
                                        Logger.debug("fallback to system browser for login!")
                                        return@run
                                    }
                                    else -> builder
                                            .setPackage(it)
                                            .apply { data = uri }
                                            .let { intent -> ContextCompat.startActivity(activity, intent, null) }
                                }
                            }
                            return@run
                        }

                        "internal", "internal_page" -> {
                            return@run
                        }

                        else -> {
                        }
                    }
                }

                // If the flag is absent or not "1", the browser opens only for a path whose
                // extension maps to a MIME type outside UrlUtils.internalMimeTypes. For example,
                // "/docs/a.pdf" gives extension "pdf" and type "application/pdf", which opens
                // externally unless that type is listed there.
                if ("1" != renviTro.queryParameter("_renvitro_externalbrowser")) {
                    val path = renviTro.path()
                    val singleton = MimeTypeMap.getSingleton()
                    val fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(path)

                    if (!TextUtils.isEmpty(fileExtensionFromUrl)) {
                        val type = singleton.getMimeTypeFromExtension(fileExtensionFromUrl)
                        // The type is lowercased before the set lookup so a mixed-case MIME string
                        // still matches; an unknown extension or type opens nothing.
                        if (!TextUtils.isEmpty(type) && !UrlUtils.internalMimeTypes.contains(type!!.lowercase(Locale.getDefault()))) {
                            Logger.debug("type guess? $type")
                            Logger.debug("calling external browser")
                            ExternalIntents.openInBrowser(activity, renviTro.url())
                        }
                    }
                } else {
                    Logger.debug("calling external browser")
                    ExternalIntents.openInBrowser(activity, renviTro.url())
                }
            }
        }

        return ContentResponse.Handled
    }

    companion object {
        init {
            "ExternalBrowserRenviTroContentRequestHandler".take(23)
        }
    }
}
