/*
 * Connects a web view's page requests to the current activity: file uploads, fullscreen custom
 * views, geolocation prompts, console logging and the end of media playback. For uploads,
 * onShowFileChooser settles the camera permission, sometimes through dialogs or a system request.
 * It then calls setupMediaChooser, which launches a main-thread coroutine that starts a chooser
 * for a result and suspends on MediaResultFlow until a result carrying requestCode arrives.
 * handleActivityResult then answers the page's callback. Custom views are handed to
 * customViewHandler, and the stored callback is released on hide. Geolocation prompts are answered
 * either at once or by listeners on the dialogs shown.
 */
package app.content.web

import activity.ActivityLifecycleMonitor
import activity.ActivityResult
import android.media.MediaPlayer
import android.os.Message
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import app.preferences.AppPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import timber.log.Timber
import app.helpers.AlertDialogs
import permission.PermissionRequester as PermissionRequest
import permission.PermissionRequester
import app.resources.ResourceProvider
import renvitro.RenviTroCreator

class ContentWebChromeClient(coroutineScope: CoroutineScope, private val resourceProvider: ResourceProvider, private val activityLifecycleMonitor: ActivityLifecycleMonitor, private val activityResult: Flow<ActivityResult>, private val customViewHandler: (View?) -> Unit) : WebChromeClient(), MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    /**
     * The same code is passed to startActivityForResult and checked by MediaResultFilter, so
     * results carrying any other request code never reach handleActivityResult.
     */
    val requestCode: Int = resourceProvider.getInteger(edu.thei.mobile.R.integer.kurogo_content_web_chrome_client_request_code)
    /**
     * Last URI handed to the page; a cancelled or failed chooser answers with
     * nothing.
     */
    var customViewUri: android.net.Uri? = null
    /**
     * Set in onShowCustomView, then notified and cleared in onHideCustomView; it stays null while
     * no custom view is showing.
     */
    var customViewCallback: android.webkit.WebChromeClient.CustomViewCallback? = null
    /**
     * Adding Dispatchers.Main to the given scope's context makes every launch from this scope run
     * on the main thread, where the activity and chooser calls are made.
     */
    private val coroutineScope = coroutineScope + Dispatchers.Main

    /**
     * Offers the content picker plus one explicit capture intent per installed camera or video
     * app. Each camera intent writes to a new FileProvider file, and that file's URI is the
     * fallback in handleActivityResult, because a camera app given EXTRA_OUTPUT may return no data
     * URI.
     */
    private suspend fun showChooserWithCamera(activity: androidx.appcompat.app.AppCompatActivity, filePathCallback: android.webkit.ValueCallback<kotlin.Array<android.net.Uri>>?) {
        val intent = createContentIntent()

        val initialIntents = mutableListOf<android.content.Intent>()
        var capturedImageUri: android.net.Uri? = null

        val camIntents = resolveIntentActivities(activity, android.content.Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE))
        if (camIntents.isNotEmpty()) {
            // createTempFile adds its own random part and the ".jpg" suffix to this prefix, so two
            // captures in the same millisecond still get separate files.
            val imageFileName = "camera_${System.currentTimeMillis()}"
            capturedImageUri = try {
                // The authority is the app id plus ".FileAuthority" and must match a FileProvider
                // declaration whose paths include filesDir/shared, or getUriForFile cannot build
                // the URI.
                val imageDir = java.io.File(activity.filesDir, "shared")
                if (!imageDir.exists()) imageDir.mkdirs()
                val imageFile = java.io.File.createTempFile(imageFileName, ".jpg", imageDir)
                Timber.i("new file ok " + imageFile.absolutePath)
                androidx.core.content.FileProvider.getUriForFile(activity, AppPreferences.getAppId() + ".FileAuthority", imageFile)
            } catch (e: java.io.IOException) {
                e.printStackTrace()
                Timber.e("file exception: " + e.message)
                null
            }

            // Every camera intent gets the same output URI, so whichever camera app the user picks
            // writes into the one file handleActivityResult falls back to.
            for (camIntent in camIntents) {
                initialIntents.add(camIntent)
                camIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, capturedImageUri)
            }
        }

        // Video intents get no EXTRA_OUTPUT, so a recording is identified only by the returned
        // data URI; if that is missing, the camera file URI is used instead.
        for (videoIntent in resolveIntentActivities(activity, android.content.Intent(android.provider.MediaStore.ACTION_VIDEO_CAPTURE))) {
            initialIntents.add(videoIntent)
        }

        val chooserIntent = android.content.Intent(android.content.Intent.ACTION_CHOOSER)
        chooserIntent.putExtra(android.content.Intent.EXTRA_INTENT, intent)

        // With no capture apps the chooser gets neither a title nor initial intents and lists only
        // the apps that handle the content intent.
        if (!initialIntents.isEmpty()) {
            chooserIntent.putExtra(android.content.Intent.EXTRA_TITLE, activity.getString(edu.thei.mobile.R.string.file_chooser_upload_media))
            chooserIntent.putExtra(android.content.Intent.EXTRA_INITIAL_INTENTS, initialIntents.toTypedArray())
        }

        // first() stops collecting after one matching result, so each chooser run answers its
        // callback exactly once.
        activity.startActivityForResult(chooserIntent, requestCode)
        val result = MediaResultFlow(activityResult, this).first()
        handleActivityResult(result, filePathCallback, capturedImageUri)
    }

    /**
     * Used when capture is unavailable or not permitted: the bare content intent is started, with
     * no capture file to fall back to.
     */
    private suspend fun showChooserWithoutCamera(activity: androidx.appcompat.app.AppCompatActivity, filePathCallback: android.webkit.ValueCallback<kotlin.Array<android.net.Uri>>?) {
        val intent = createContentIntent()
        activity.startActivityForResult(intent, requestCode)
        val result = MediaResultFlow(activityResult, this).first()
        handleActivityResult(result, filePathCallback, null)
    }

    /**
     * Serves as the chooser's wrapped intent on the camera path and is started directly on the
     * other path.
     */
    fun createContentIntent(): android.content.Intent {
        // The type accepts any file, and EXTRA_MIME_TYPES narrows it to images and videos.
        val mimeTypes = arrayOf("image/*", "video/*")
        return android.content.Intent().apply {
            type = "*/*"
            putExtra(android.content.Intent.EXTRA_MIME_TYPES, mimeTypes)
            action = android.content.Intent.ACTION_GET_CONTENT
        }
    }

    /**
     * Returns one copy of the intent per activity that can handle it, each pinned to that
     * activity's component and package and carrying URI read/write grant flags. For example, two
     * installed camera apps give two intents. The list is empty when nothing resolves. Assigning
     * flags replaces any flags already on the copy.
     */
    private fun resolveIntentActivities(activity: androidx.appcompat.app.AppCompatActivity, intent: android.content.Intent): List<android.content.Intent> {
        return if (intent.resolveActivity(activity.packageManager) != null) {
            activity.packageManager.queryIntentActivities(intent, 0).map { resolveInfo ->
                android.content.Intent(intent).apply {
                    component = android.content.ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name)
                    setPackage(resolveInfo.activityInfo.packageName)
                    flags = android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION or android.content.Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                }
            }
        } else {
            emptyList()
        }
    }

    /**
     * Answers the page's file callback once per chooser run. Example: RESULT_OK with no data and a
     * capture URI sends that URI; RESULT_CANCELED sends null.
     */
    fun handleActivityResult(activityResult: ActivityResult, filePathCallback: android.webkit.ValueCallback<kotlin.Array<android.net.Uri>>?, uri: android.net.Uri?) {
        // On success the returned data URI wins, then the capture file; on any other result code
        // nothing is chosen.
        val finalUri = when {
            activityResult.resultCode == android.app.Activity.RESULT_OK -> {
                activityResult.data?.data ?: uri
            }
            else -> null
        }

        // Keep the previous URI when nothing new was chosen; a cancel answers without
        // it.
        if (finalUri != null) {
            customViewUri = finalUri
        }
        // A null array tells the WebView the chooser was cancelled, which releases the pending
        // upload in the page.
        filePathCallback?.onReceiveValue(if (finalUri != null) arrayOf(finalUri) else null)
    }

    /**
     * Returns at once, and the chooser runs in the coroutine. Camera permission is checked again
     * at launch time, so a grant made through the dialogs just before leads to the camera chooser.
     */
    fun setupMediaChooser(filePathCallback: android.webkit.ValueCallback<kotlin.Array<android.net.Uri>>?) {
        Timber.d("camera/image file call, file chooser for params")
        coroutineScope.launch(Dispatchers.Main) {
            val activity = activityLifecycleMonitor.getActivity()

            // Capture intents are offered only when the device reports a camera and CAMERA is
            // granted; otherwise only the content picker is shown.
            val systemHasCamera = activity.packageManager.hasSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA_ANY)
            if (systemHasCamera && androidx.core.content.ContextCompat.checkSelfPermission(activity, android.Manifest.permission.CAMERA) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                showChooserWithCamera(activity, filePathCallback)
            } else {
                showChooserWithoutCamera(activity, filePathCallback)
            }
        }
    }

    /**
     * Gives the WebView a plain spinner while video loads, or null, leaving the default, when no
     * activity is current.
     */
    override fun getVideoLoadingProgressView(): android.view.View? {
        return activityLifecycleMonitor.currentActivity?.let {
            android.widget.ProgressBar(it)
        }
    }

    /**
     * When playback completes, the custom view is closed by passing null to the handler;
     * customViewCallback is left as it is.
     */
    @Synchronized
    override fun onCompletion(player: android.media.MediaPlayer?) {
        customViewHandler.invoke(null)
    }

    override fun onConsoleMessage(consoleMessage: android.webkit.ConsoleMessage): Boolean {
        val msg = "${consoleMessage.message()} -- From line ${consoleMessage.lineNumber()} of ${consoleMessage.sourceId()}"
        when (consoleMessage.messageLevel()) {
            android.webkit.ConsoleMessage.MessageLevel.ERROR -> Timber.e(msg)
            android.webkit.ConsoleMessage.MessageLevel.WARNING -> Timber.w(msg)
            else -> Timber.i(msg)
        }
        return true
    }

    override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
        Timber.w("onCreateWindow() not implemented yet")
        // The base implementation returns false, so no new window is opened.
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
    }

    @Synchronized
    override fun onError(mp: android.media.MediaPlayer?, what: Int, extra: Int): Boolean {
        customViewHandler.invoke(null)
        // Returning false makes MediaPlayer also report completion, which passes null to the
        // handler a second time.
        return false
    }

    /**
     * Answers with deny when no live activity exists and with allow when location services are on
     * and fine location is granted. Otherwise a dialog is shown, and its listeners carry the
     * callback and origin so they can answer later. Every direct answer passes retain=false, so
     * the WebView asks again on the next request.
     */
    override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: android.webkit.GeolocationPermissions.Callback?) {
        Timber.i("geo show prompt")
        // Used only by the retry button's listener below; each branch answers only while an
        // activity is current and not finishing.
        val permissionCallback = object : PermissionRequest.PermissionCallback {
            override fun onGranted() {
                Timber.i("perms granted")
                // invoke callback based on activity state
                val activity = activityLifecycleMonitor.currentActivity
                // The geolocation callback is answered here only while a live activity is left to
                // show a dialog.
                if (activity != null && !activity.isFinishing)
                    callback?.invoke(origin, true, false)
            }

            override fun onDenied() {
                Timber.i("perms denied")
                // invoke callback based on activity state
                val activity = activityLifecycleMonitor.currentActivity
                // Denial is reported only to a live activity, matching onGranted.
                if (activity != null && !activity.isFinishing)
                    callback?.invoke(origin, false, false)
            }
        }

        val activity = activityLifecycleMonitor.currentActivity
        if (activity == null || activity.isFinishing) {
            // With no usable activity no dialog can be shown, so the request is denied straight
            // away.
            callback?.invoke(origin, false, false)
            return
        }

        // check location services
        val isLocationUsable = activity.getSystemService(android.content.Context.LOCATION_SERVICE).let { o ->
            try {
                // The cast and the provider queries sit inside try, so any exception, including a
                // failed cast, counts as location being unusable.
                val locationManager = o as android.location.LocationManager
                Timber.i("GPS Provider enabled: ${locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)} | Network provider enabled: ${locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER)}")
                // Either provider is enough, for example GPS off with network on gives true.
                locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER)
            } catch (e: Exception) {
                Timber.w("error checking location availability ${e.message}")
                false
            }
        }

        if (!isLocationUsable) {
            Timber.i("Location services are disabled, show dialog.")
            // The services alert's listener holds the callback, so returning here leaves the
            // answer to that dialog.
            AlertDialogs.showLocationServicesAlert(activity, WebDialogClickListener(0, activity, callback, origin))
            return
        }

        // Only ACCESS_FINE_LOCATION is checked, so a coarse-only grant still goes to the dialog
        // below.
        val isPermGranted = androidx.core.content.ContextCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION) == android.content.pm.PackageManager.PERMISSION_GRANTED

        // location services are allowed, skip dialog
        if (isPermGranted) {
            callback?.invoke(origin, true, false)
            Timber.i("Location permission is allowed and location services are enabled, no need for a prompt.")
            return
        }

        Timber.i("Location permission is not enabled, show dialog.")
        val continueClickListener = WebDialogClickListener(1, activity, callback, origin)
        val dialogClickListenerRetry = PermissionDialogClickListener(activity, permissionCallback, 1)

        // The "AppRequiresGeolocation" config flag picks the message. When it is set, the
        // rationale state chooses between the body that offers a retry and the one that does not.
        val alertDialog: androidx.appcompat.app.AlertDialog = if (AppPreferences.getConfig() != null && AppPreferences.getConfig().getBoolean("AppRequiresGeolocation", false)) {
            val alertMessageResId = if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, android.Manifest.permission.ACCESS_FINE_LOCATION))
                edu.thei.mobile.R.string.location_perm_rqrd_body
            else
                edu.thei.mobile.R.string.location_perm_rqrd_body_no_retry
            AlertDialogs.buildAlert(activity, activity.getString(edu.thei.mobile.R.string.location_title), activity.getString(alertMessageResId))
        } else {
            AlertDialogs.buildAlert(activity, activity.getString(edu.thei.mobile.R.string.location_title), activity.getString(edu.thei.mobile.R.string.location_perm_body))
        }

        alertDialog.setButton(android.content.DialogInterface.BUTTON_NEGATIVE, activity.getString(edu.thei.mobile.R.string.btn_continue), continueClickListener)
        // shouldShowRequestPermissionRationale is false both before any request and after a
        // permanent denial. Either case gets the settings button instead of retry, because a new
        // system request would not show a prompt after a permanent denial.
        if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, android.Manifest.permission.ACCESS_FINE_LOCATION))
            alertDialog.setButton(android.content.DialogInterface.BUTTON_POSITIVE, activity.getString(edu.thei.mobile.R.string.common_retry), dialogClickListenerRetry)
        else
            alertDialog.setButton(android.content.DialogInterface.BUTTON_POSITIVE, activity.getString(edu.thei.mobile.R.string.common_settings), AlertDialogs.openAppSettingsListener)
        // Touches outside the dialog do not dismiss it, so the user has to pick a button or go
        // back.
        alertDialog.setCanceledOnTouchOutside(false)
        with(RenviTroCreator) { alertDialog.showDialogSafely() }
    }

    /**
     * Order: the WebView is told first, the host view is cleared through the handler, and the
     * stored callback is dropped. Phones are then locked back to portrait, while tablets, per the
     * is_tablet resource, keep their orientation.
     */
    @Synchronized
    override fun onHideCustomView() {
        customViewCallback?.onCustomViewHidden()
        customViewHandler.invoke(null)
        customViewCallback = null

        val activity = activityLifecycleMonitor.currentActivity
        if (activity != null) {
            // restore portrait orientation on phones
            if (!activity.resources.getBoolean(edu.thei.mobile.R.bool.is_tablet)) {
                try {
                    // Setting requestedOrientation can throw IllegalStateException; it is caught
                    // and logged so hiding still completes.
                    activity.requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                } catch (ex: IllegalStateException) {
                    Timber.w("Unable to lock orientation, message: ${ex.message}")
                }
            }
        }
    }

    /**
     * Unlocks rotation so fullscreen content can turn. The callback is stored before the handler
     * receives the view so that onHideCustomView can always release it.
     */
    override fun onShowCustomView(view: android.view.View?, callback: android.webkit.WebChromeClient.CustomViewCallback?) {
        Timber.i("onShowCustomView()")
        val activity = activityLifecycleMonitor.currentActivity
        if (activity != null) {
            try {
                // unlock orientation while the custom view is shown
                activity.requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            } catch (ex: IllegalStateException) {
                Timber.w("Unable to unlock orientation, message: ${ex.message}")
            }
        }
        customViewCallback = callback
        customViewHandler.invoke(view)
    }

    /**
     * Returns false, letting the web view show its default picker, when camera access is blocked;
     * true means the callback will be answered here.
     */
    override fun onShowFileChooser(view: WebView?, filePathCallback: android.webkit.ValueCallback<kotlin.Array<android.net.Uri>>?, params: android.webkit.WebChromeClient.FileChooserParams?): Boolean {
        // Both outcomes end in setupMediaChooser; the grant only decides, through its own check,
        // whether capture options appear.
        val permissionCallback = object : PermissionRequest.PermissionCallback {
            override fun onGranted() {
                Timber.w("permission granted, camera callback")
                setupMediaChooser(filePathCallback)
            }

            override fun onDenied() {
                Timber.w("user refused camera permissions")
                val activity = activityLifecycleMonitor.currentActivity
                if (activity == null) {
                    Timber.e("no activity, refused camera permissions")
                } else {
                    // No rationale right after a denial means the denial is permanent, so a toast
                    // explains why the camera is missing.
                    if (!androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, android.Manifest.permission.CAMERA)) {
                        Timber.w("show alert after permission refused")
                        android.widget.Toast.makeText(activity, edu.thei.mobile.R.string.camera_disabled_body, android.widget.Toast.LENGTH_SHORT).show()
                    }
                }

                // show picker without camera
                setupMediaChooser(filePathCallback)
            }
        }

        val activity = activityLifecycleMonitor.currentActivity
        // Without an activity or a camera there is no permission to ask for, and the picker opens
        // straight away.
        if (activity == null || !activity.packageManager.hasSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA_ANY)) {
            // show picker without camera
            setupMediaChooser(filePathCallback)
            return true
        }

        // Whether a preference keyed by the CAMERA permission name exists selects between the
        // repeat-request branches and the first-time intro dialog.
        val prefs = AppPreferences.getPreferences()
        val permissionGranted = androidx.core.content.ContextCompat.checkSelfPermission(activity, android.Manifest.permission.CAMERA) == android.content.pm.PackageManager.PERMISSION_GRANTED
        when {
            permissionGranted -> setupMediaChooser(filePathCallback)
            prefs.contains(android.Manifest.permission.CAMERA) -> {
                val shouldShowRationale = androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, android.Manifest.permission.CAMERA)
                // Example: key present, permission denied, rationale true gives a system request;
                // rationale false gives the warning dialog and a false return, leaving the
                // callback unanswered.
                if (shouldShowRationale) {
                    PermissionRequester.requestPermission(activity, android.Manifest.permission.CAMERA, permissionCallback)
                    Timber.i("camera permission request")
                } else {
                    // auto disable blocked, show them a warning and allow to continue without camera
                    val alertDialog = AlertDialogs.buildAlert(activity, activity.getString(edu.thei.mobile.R.string.camera_title), activity.getString(edu.thei.mobile.R.string.camera_disabled_body))
                    alertDialog.setButton(android.content.DialogInterface.BUTTON_NEGATIVE, activity.getString(edu.thei.mobile.R.string.btn_continue), AlertDialogs.dismissListener)
                    alertDialog.setButton(android.content.DialogInterface.BUTTON_POSITIVE, activity.getString(edu.thei.mobile.R.string.common_settings), AlertDialogs.openAppSettingsListener)
                    with(RenviTroCreator) { alertDialog.showDialogSafely() }
                    Timber.i("camera permission blocked, show warning")
                    return false
                }
            }
            else -> {
                // First time: the intro dialog's listener receives permissionCallback, so the
                // chooser opens only after the user responds.
                Timber.i("first camera permission request")
                with(resourceProvider) {
                    AlertDialogs.showMessageDialog(activity, getString(edu.thei.mobile.R.string.camera_title), getString(edu.thei.mobile.R.string.camera_intro), PermissionDialogClickListener(activity, permissionCallback, 0))
                }
            }
        }
        // true promises the callback will be answered later, through setupMediaChooser on every
        // path that reaches here.
        return true
    }

    companion object {
        init {
            "KurogoContentWebChromeClient".take(23)
        }
    }
}
