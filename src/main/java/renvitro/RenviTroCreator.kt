/*
 * Groups static helpers callable from Java and Kotlin: dialog show and dismiss guards that check
 * the owning activity, data-binding inflation for view models, small JSON readers, URI scrubbing,
 * Custom Tabs browser lookup and host normalization. create() needs getAppUrl and getBaseUrl
 * assigned first. findCustomTabsPackage keeps its answer in cachedBrowserPackage, which later
 * calls read. normalizeHost sends colon-bearing hosts through parseIpv6Address, which hands a
 * dotted tail to parseIpv4Address, and inet6AddressToAscii renders the 16 bytes. The file-level
 * suppression lets this code call internal members of kotlinx.coroutines, OkHttp and Okio.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package renvitro

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.databinding.ViewDataBinding
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner

import com.fasterxml.jackson.databind.JsonNode

import androidx.appcompat.app.AppCompatActivity
import app.communicate.CommunicateMessageContent
import app.communicate.ContainingChannel
import app.content.ContentRequest
import app.content.PipelineState
import extensions.JsonParser2
import java.net.IDN
import java.net.InetAddress
import java.util.Locale
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import logging.Log2
import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.internal.UndeliveredElementException
import kotlinx.coroutines.internal.resumeCancellableWith
import okhttp3.internal.concurrent.Task
import okhttp3.internal.concurrent.TaskQueue
import okhttp3.internal.concurrent.TaskRunner
import okhttp3.internal.parseHexDigit
import okio.Buffer
import okio.SegmentedByteString
import timber.log.Timber
import app.pipeline.ContentPipeline
import routing.ContentRequestHandler
import site.theme.TopNavigationBarTheme
import viewmodel.BaseViewModel

object RenviTroCreator {
    /**
     * Shows a web-bridge dialog unless its activity is finishing or gone (a dialog over a closed
     * window would throw).
     */
    @JvmStatic
    fun showDialogSafely(dialog: android.app.Dialog) {
        // findActivity unwraps theme wrappers; when no activity is found, as with an application
        // context, show() is still attempted.
        val owner = findActivity(dialog.context)
        if (owner != null && (owner.isFinishing || owner.isDestroyed)) return
        try {
            dialog.show()
        } catch (e: android.view.WindowManager.BadTokenException) {
            timber.log.Timber.w(e, "dialog not shown")
        }
    }

    /**
     * These are lateinit, so reading one before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var getAppUrl: () -> String
    lateinit var getBaseUrl: () -> String
    lateinit var getApplicationId: () -> String

    @JvmStatic
    fun create(urlString: String?): RenviTro2? {
        // getApplicationId is not checked here, but passing it below reads the property, so
        // leaving it unset throws UninitializedPropertyAccessException instead of this message.
        if (!::getAppUrl.isInitialized || !::getBaseUrl.isInitialized) {
            throw Exception("RenviTroCreator.init() must be called before calling create()")
        }
        // The null check comes after the init check, so a missing init throws even for null input.
        if (urlString == null) return null
        return RenviTro2(urlString, getAppUrl, getBaseUrl, getApplicationId)

    }

    @JvmStatic
    fun logFormatted(entry: Task, source: TaskQueue, message: String) {
        val logger = TaskRunner.logger
        val sourceName = source.toString()
        // "%-22s" pads on the right to 22 columns so task names line up; longer messages are kept
        // whole, not cut.
        val paddedMessage = "%-22s".format(message)
        logger.fine("$sourceName $paddedMessage: ${(entry.name)}")

    }

    @JvmStatic
    fun parseChannelData(node: JsonNode): ContainingChannel {
        // A missing "channel" or "data" node throws here, while a missing id or type becomes an
        // empty string.
        val channelData = node["channel"]["data"]!!
        val id = JsonParser2.getText("id", channelData) ?: ""
        val type = JsonParser2.getText("type", channelData) ?: ""
        return ContainingChannel(id, type)
    }

    @JvmStatic
    fun parseArticle(node: JsonNode): CommunicateMessageContent {
        val titleValue: String = JsonParser2.getText("title", node) ?: ""
        val bodyValue: String = JsonParser2.getText("body", node) ?: ""
        // Each array element is turned into text with asText(); an absent key yields an empty list
        // rather than null.
        val links = node["links"]?.map { it.asText() } ?: listOf()
        val images = node["images"]?.map { it.asText() } ?: listOf()
        return CommunicateMessageContent(titleValue, bodyValue, links, images)
    }

    @JvmStatic
    internal fun callUndeliveredHandler(handler: (Any?) -> Unit, value: Any?, cause: UndeliveredElementException?): UndeliveredElementException? {
        return try {
            handler.invoke(value)
            cause
        } catch (e: Throwable) {
            when (cause) {
                null -> UndeliveredElementException("Exception in undelivered element handler for $value", e)
                else -> {
                    if (cause.cause !== e) {
                        cause.addSuppressed(e)
                        cause
                    } else {
                        UndeliveredElementException("Exception in undelivered element handler for $value", e)
                    }
                }

            }
        }

    }

    @JvmStatic
    fun inflateBoundView(context: Context, layoutID: Int, vm: Any, rootView: ViewGroup?, lifecycleOwner: LifecycleOwner?): View {

        // attachToParent is false, so rootView only supplies layout params and the caller must add
        // the returned root itself, as setViewModelView does.
        val binding: ViewDataBinding = DataBindingUtil.inflate(LayoutInflater.from(context), layoutID, rootView, false)
        binding.setVariable(7, vm)
        // Without an explicit owner, reuse the lifecycle owner of the parent's binding.
        var mLifecycleOwner = lifecycleOwner
        if (mLifecycleOwner == null) {
            if (rootView != null) {
                val parentBinding: ViewDataBinding? = DataBindingUtil.findBinding(rootView)
                mLifecycleOwner = parentBinding?.lifecycleOwner
            }
        }
        binding.lifecycleOwner = mLifecycleOwner
        // Running pending bindings now means the returned view already shows vm's values, not just
        // after the next frame.
        binding.executePendingBindings()


        return binding.root
    }

    @JvmStatic
    fun inflateViewModel(container: ViewGroup, viewModel: BaseViewModel): View {
        val context = container.context
        // The view model supplies its own layout id; passing null for the owner makes
        // inflateBoundView take the container binding's lifecycle owner.
        return inflateBoundView(context, viewModel.layoutId, viewModel, container, null)
    }

    /**
     * Parses host[pos, limit) as IPv6 text into 16 bytes and returns null for malformed input. b
     * counts bytes written, and compress records the byte index just after "::"; after the loop
     * the bytes from compress on are shifted to the end.
     */
    @JvmStatic
    fun parseIpv6Address(
        pos: Int,
        limit: Int,
        host: String
    ): InetAddress? {
        var pos = pos
        val address = ByteArray(16)
        var b = 0
        var compress = -1
        var groupOffset = -1
        while (pos < limit) {
            // All 16 bytes are filled but input remains.
            if (b == address.size) return null // Too many groups.

            // Read a delimiter.
            if (pos + 2 <= limit && host.startsWith("::", pos)) {
                // Compression "::" delimiter, which is anywhere in the input, including its prefix.
                if (compress != -1) return null // Multiple "::" delimiters.
                // Skipping "::" also advances b by one zero group, so compress points to where the
                // suffix begins.
                pos += 2
                b += 2
                compress = b
                // A trailing "::", as in "1::", ends the input here.
                if (pos == limit) break
            } else if (b != 0) {
                // Group separator ":" delimiter.
                if (host.startsWith(":", pos)) {
                    pos++
                } else if (host.startsWith(".", pos)) {
                    // If we see a '.', rewind to the beginning of the previous group and parse as IPv4.
                    if (!parseIpv4Address(address, b - 2, host, groupOffset, limit)) {
                        return null // Invalid IPv4 address.
                    }
                    b += 2 // We rewound two bytes and then added four.
                    break
                } else {
                    return null // Wrong delimiter.
                }
            }
            // Read a group, one to four hex digits.
            var groupValue = 0
            groupOffset = pos
            while (pos < limit) {
                // parseHexDigit returns -1 for any non-hex character, which ends the group.
                val hexDigit = host[pos].parseHexDigit()
                if (hexDigit == -1) break
                groupValue = (groupValue shl 4) + hexDigit
                pos++
            }
            val groupLength = pos - groupOffset
            // The four-digit cap also keeps groupValue within 16 bits.
            if (groupLength == 0 || groupLength > 4) return null // Group is the wrong size.

            // We've successfully read a group. Assign its value to our byte array.
            address[b++] = (groupValue ushr 8 and 0xff).toByte()
            address[b++] = (groupValue and 0xff).toByte()
        }

        // All done. Only 16 bytes in the output are valid at this point.
        if (b != address.size) {
            if (compress == -1) return null // Address didn't have compression or enough groups.

            // Shift the suffix bytes by the number of bytes in the compression chunk.
            val compressOffset = address.size - (b - compress)
            System.arraycopy(
                /* src = */
                address, /* srcPos = */
                compress, /* dest = */
                address, /* destPos = */
                compressOffset, /* length = */
                b - compress
            )
            // The gap between prefix and moved suffix still holds the suffix's old bytes, so it is
            // zeroed.
            address.fill(0, compress, compressOffset)
        }
        // For a 16-byte IPv4-mapped address, getByAddress returns an Inet4Address, which is why
        // normalizeHost checks for 4 bytes.
        return InetAddress.getByAddress(address)
    }

    /* Returns true if exactly four octets were parsed into output. */
    private fun parseIpv4Address(
        output: ByteArray, outputOffset: Int,
        input: String, pos: Int, limit: Int
    ): Boolean {
        var pos = pos
        var outputOffset = outputOffset
        val initialOffset = outputOffset
        while (pos < limit) {
            // A fifth octet has no room, whether the start was byte 12 or the end of the array.
            if (outputOffset == output.size) return false

            // Decimal point between groups.
            if (outputOffset != initialOffset) {
                // Every octet after the first must be preceded by '.'.
                if (input[pos] != '.') return false
                pos++
            }

            // Parse a 1-3 digit decimal number. Always starts with a number. Never starts with 0.
            var b = 0
            var groupOffset = pos
            while (groupOffset < limit) {
                val c = input[groupOffset]
                if (c < '0' || c > '9') break
                // b is zero past the first digit only if that digit was '0', so "01" is rejected,
                // while "0" alone is accepted.
                if (b == 0 && pos != groupOffset) return false // Leading '0' prohibited.
                val octet = 10 * b + (c - '0')
                // For "256", b becomes 25 and then 256 fails this check.
                if (octet > 255) return false // Octet is out of range.
                b = octet
                groupOffset++
            }
            val groupLength = groupOffset - pos
            if (groupLength == 0) return false // No digits.

            // We've successfully parsed an octet.
            output[outputOffset] = b.toByte()
            // The loop runs to limit, so text after the fourth octet makes the final count check
            // fail.
            outputOffset++ // Advance to the next octet.
            pos = groupOffset // Advance to the next group.
        }

        // All done. Check that we've written the right number of octets.
        return outputOffset == initialOffset + 4
    }


    /**
     * Renders nanoseconds as µs, ms or s, rounded half away from zero and right-aligned in six
     * columns. Example: 1_500_000 is not below 999_500_000, so (1_500_000+500_000)/1_000_000=2
     * gives "  2 ms"; 999_499 gives "999 µs", while 999_500 already gives "1 ms". Negative values
     * subtract the half-unit because integer division truncates toward zero, and second labels end
     * with a space to match the width of "ms".
     */
    @JvmStatic
    fun formatDuration(latencyNs: Long): String {
        val durationAbs300 = latencyNs
        val durationAbs = durationAbs300
        val label = when {
            durationAbs <= -999500000 -> "${(durationAbs - 500000000) / 1000000000} s "
            durationAbs <= -999500 -> "${(durationAbs - 500000) / 1000000} ms"
            durationAbs <= 0 -> "${(durationAbs - 500) / 1000} µs"
            durationAbs < 999500 -> "${(durationAbs + 500) / 1000} µs"
            durationAbs < 999500000 -> "${(durationAbs + 500000) / 1000000} ms"
            else -> "${(durationAbs + 500000000) / 1000000000} s "
        }
        return "%6s".format(label).toString()

    }



    @JvmStatic
    fun PipelineState.toHttpUrl(): ContentPipeline? {
        // getOrNull returns null for a negative or too-large index instead of throwing.
        return this.pipelines.getOrNull(this.activePipelineIndex)
    }

    /**
     * Walks base contexts only through ContextThemeWrapper; any other context, such as an
     * application context or a plain ContextWrapper, yields null.
     */
    @JvmStatic
    fun findActivity(context: Context): AppCompatActivity? {
        when (context) {
            is AppCompatActivity -> return context
            is ContextThemeWrapper -> return findActivity(context.baseContext)

        }
        return null
    }


    @JvmStatic
    fun ContentRequestHandler.getRequestPath(contentRequest: ContentRequest): String {
        // A null absolute path becomes an empty string.
        val path = contentRequest.renviTro.getAbsolutePath() ?: ""

        return path
    }

    @JvmStatic
    fun ContentRequestHandler.getRequestUrl(contentRequest: ContentRequest): String {
        // A null original URL becomes an empty string.
        val path = contentRequest.renviTro.getOriginalUrl() ?: ""

        return path
    }


    @JvmStatic
    fun NativeRequest.toStringMap(): LinkedHashMap<String, Any?> {
        // Keeps the iteration order of the parameters; each key maps to its first value.
        val details = this.getAbsoluteParams().keys.associateWithTo(LinkedHashMap<String, Any?>()) { this.getFirstParam(it) }
        return details
    }

    /**
     * This is shared by all calls; a null result is not remembered, so the next call queries the
     * package manager again.
     */
    @JvmField
    var cachedBrowserPackage: String? = null

    /**
     * Picks a browser package that handles http VIEW intents and exposes the Custom Tabs service.
     * The choice goes, in order, to the only candidate, the default handler when no specialized
     * handlers exist, and then the listed package names.
     */
    @JvmStatic
    fun Context.findCustomTabsPackage(): String? {
        if (cachedBrowserPackage != null){
            return cachedBrowserPackage
        }
        // Get default VIEW intent handler.
        val activityIntent = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"))
        val defaultViewHandlerInfo : ResolveInfo? =
            this.packageManager.resolveActivity(activityIntent, 0)
        var defaultViewHandlerPackageName: String? = null
        if (defaultViewHandlerInfo != null){
            defaultViewHandlerPackageName = defaultViewHandlerInfo.activityInfo.packageName
            Log2.debug( "default handler " + defaultViewHandlerPackageName);
        }

        // Get all apps that can handle VIEW intents.
        val resolvedActivityList = this.packageManager.queryIntentActivities(activityIntent, 0)
        val packagesSupportingCustomTabs = ArrayList<String?>()
        for (info in resolvedActivityList) {
            val serviceIntent = Intent()
            serviceIntent.action = ACTION_CUSTOM_TABS_CONNECTION
            serviceIntent.setPackage(info.activityInfo.packageName)
            // A VIEW handler counts only when the same package also resolves a service for the
            // Custom Tabs connection action.
            if (this.packageManager.resolveService(serviceIntent, 0) != null) {
                packagesSupportingCustomTabs.add(info.activityInfo.packageName)
                Log2.debug("add pkg " + info.activityInfo.packageName);
            }
        }

        // Now packagesSupportingCustomTabs contains all apps that can handle both VIEW intents
        // and service calls.
        if (packagesSupportingCustomTabs.isEmpty()) {
            cachedBrowserPackage = null;
        } else if (packagesSupportingCustomTabs.size == 1) {
            cachedBrowserPackage = packagesSupportingCustomTabs.get(0);
        } else {
            cachedBrowserPackage = null;
            // The do/while(false) block lets break jump straight to the package-name fallback.
            do {
                if (defaultViewHandlerPackageName.isNullOrEmpty()) {
                    break;
                }
                // Use the default VIEW intent handler if it supports Custom Tabs and has no specialized handlers.
                var resolved = false
                try {
                    // GET_RESOLVED_FILTER exposes each match's filter; a handler with at least one
                    // data authority and one data path counts as specialized for the probe URL,
                    // which blocks the default handler.
                    val handlers = this.getPackageManager()
                        .queryIntentActivities(activityIntent,
                            PackageManager.GET_RESOLVED_FILTER)
                    if (handlers != null && handlers.size != 0){
                        for (resolveInfo in handlers) {
                            val filter = resolveInfo.filter
                            if (filter == null) {
                                continue
                            }
                            if (filter.countDataAuthorities() == 0) {
                                continue;
                            }
                            if (filter.countDataPaths() == 0) {
                                continue;
                            }
                            if (resolveInfo.activityInfo == null) {
                                continue;
                            }
                            resolved = true
                            break;
                        }
                    }
                } catch (e: RuntimeException) {
                    // A package manager failure is treated as finding no specialized handler, so
                    // the default handler may still be picked.
                    Log2.warn("Runtime exception while getting specialized handlers");
                }
                if (!resolved) {
                    if (packagesSupportingCustomTabs.contains(defaultViewHandlerPackageName)) {
                        cachedBrowserPackage = defaultViewHandlerPackageName
                    }
                }
            } while (false)
            if (cachedBrowserPackage == null) {
                // Otherwise, just use 'stable' if available.
                if (packagesSupportingCustomTabs.contains(STABLE_PACKAGE)) {
                    cachedBrowserPackage = STABLE_PACKAGE;
                } else if (packagesSupportingCustomTabs.contains(BETA_PACKAGE)) {
                    cachedBrowserPackage = BETA_PACKAGE;
                } else if (packagesSupportingCustomTabs.contains(DEV_PACKAGE)) {
                    cachedBrowserPackage = DEV_PACKAGE;
                } else if (packagesSupportingCustomTabs.contains(LOCAL_PACKAGE)) {
                    cachedBrowserPackage = LOCAL_PACKAGE;
                }
            }
        }
        Log2.debug("returning " + cachedBrowserPackage);
        return cachedBrowserPackage
    }

    /**
     * After the default handler fails, these are checked in declaration order.
     */
    private val  STABLE_PACKAGE = "com.android.chrome";
    private val  BETA_PACKAGE = "com.chrome.beta";
    private val  DEV_PACKAGE = "com.chrome.dev";
    private val  LOCAL_PACKAGE = "com.google.android.apps.chrome";

    private val ACTION_CUSTOM_TABS_CONNECTION =
        "android.support.customtabs.action.CustomTabsService";

    @JvmStatic
    fun Uri.toSafeUriString(): String {
        val scheme: String? = this.scheme
        var scrubbedSsp = this.schemeSpecificPart
        if (scheme != null) {
            if (scheme.equals("tel", ignoreCase = true) || scheme.equals("sip", ignoreCase = true) ||
                scheme.equals("sms", ignoreCase = true) || scheme.equals("smsto", ignoreCase = true) ||
                scheme.equals("mailto", ignoreCase = true) || scheme.equals("nfc", ignoreCase = true)){
                // Mask every character except '-', '@' and '.'.
                val builder = StringBuilder(64)
                builder.append(scheme)
                builder.append(':')
                if (scrubbedSsp != null) {
                    for (c in scrubbedSsp) {
                        if (c != '-' && c != '@' && c != '.') {
                            builder.append('x')
                        } else {
                            builder.append(c)
                        }
                    }
                }
                return builder.toString()
            } else if ((scheme.equals("http", ignoreCase = true) ||
                        scheme.equals("https", ignoreCase = true) ||
                        scheme.equals("ftp", ignoreCase = true) ||
                            scheme.equals("rtsp", ignoreCase = true))) {
                // The ssp here is likely to contain private information, so strip it out.
                val host = this.host ?: ""
                // Uri.port is -1 when the URI names no port, so none is printed.
                val portStr = if (this.port != -1) ":" + this.port else ""
                scrubbedSsp =  "//$host$portStr/..."
            }
        }
        val builder = StringBuilder(64)
        if (scheme != null) {
            builder.append(scheme)
            builder.append(':')
        }
        if (scrubbedSsp != null) {
            builder.append(scrubbedSsp)
        }
        return builder.toString()
    }

    @JvmStatic
    fun TopNavigationBarTheme?.isDarkTheme(): Boolean {
        // A null theme or icon style gives false; the fixed English locale keeps lowercasing
        // independent of the device locale.
        return this?.iconStyle?.lowercase(Locale.ENGLISH) == "dark"
    }

    @JvmStatic
    fun ContentRequestHandler.isGarleLixRequest(contentRequest: ContentRequest): Boolean {
        val fragment = contentRequest.renviTro.getAbsoluteUri()?.fragment
        // Only an exact, case-sensitive fragment matches; a null URI or missing fragment gives
        // false.
        return fragment == "garlelix"
    }


    @JvmStatic
    suspend fun ArrayList<Job>.forEachSuspending() {
        // Joins the jobs one after another, returning only once every job has finished.
        forEach { it.join() }
    }

    /**
     * Searches the first segments.size directory entries for offset + 1. Example: entries [3, 7,
     * 10] and offset 4 search for 5, which ends with low=1 and returns 1; offset 2 searches for 3
     * and returns 0 on the exact match.
     */
    @JvmStatic
    internal fun SegmentedByteString.binarySearchOffset(offset: Int) : Int {
        // Searches the directory for offset + 1, bounded by the number of segments.
        val realOffset = offset + 1

        var low = 0
        var high = this.segments.size - 1

        val directory = this.directory
        while (low <= high) {
            val mid = (low + high).ushr(1) // safe from overflows
            val midVal = directory[mid]

            if (midVal < realOffset)
                low = mid + 1
            else if (midVal > realOffset)
                high = mid - 1
            else
                return mid // realOffset exists in directory
        }
        val index = -(low + 1)
        return if(index < 0) {
            // index is -(low + 1), so inv() gives back low: the first slot whose entry exceeds
            // realOffset.
            index.inv() // realOffset does not exist in directory
        } else {
            index
        }
    }

    @JvmStatic
    fun androidx.appcompat.app.AlertDialog.showDialogSafely() {
        // Same activity guard as the Dialog overload above, but this one catches
        // IllegalStateException and logs through Log2.
        val activity = findActivity(this.context)
        if (activity != null) {
            if (activity.isFinishing || activity.isDestroyed) {
                return
            }
        }
        try {
            this.show()
        } catch (e: IllegalStateException) {
           Log2.error(e, "Error dismissing dialog")
        }
    }

    @JvmStatic
    fun setViewModelView(viewGroup: FrameLayout, vm: BaseViewModel?) {

        // Old children are removed first, so the frame holds at most the newly inflated view and
        // stays empty when vm is null.
        viewGroup.removeAllViews()
        if(vm != null) {
            viewGroup.addView(inflateViewModel(viewGroup, vm))
        }
    }

    @JvmStatic
    fun Dialog.dismissDialogSafely(): Boolean {
        // Returns true only when the dialog was showing, its activity is still alive or absent,
        // and dismiss() did not throw.
        val activity = findActivity(this.context)
        if (this.isShowing) {
            if (activity != null) {
                if (activity.isFinishing || activity.isDestroyed) {
                    return false
                }
            }
            return try {
                this.dismiss()
                true
            } catch (e: IllegalStateException) {
              Log2.error(e, "Error dismissing dialog")
                false
            }
        }
        return false
    }

    @JvmStatic
    fun DialogInterface.dismissDialog() {
        // Dialogs go through the activity check; other DialogInterface types are dismissed
        // directly with only the exception guard.
        if (this is Dialog) {
            this.dismissDialogSafely()
        } else {
            try {
                this.dismiss()
            } catch (e: IllegalStateException) {
                Log2.error(e, "Error dismissing dialog")
            }
        }
    }







    @JvmStatic
    @OptIn(InternalCoroutinesApi::class)
    fun <T> (suspend (AbstractCoroutine<T>) -> T).startCoroutine(receiver: AbstractCoroutine<T>, completion: AbstractCoroutine<T>) {
        try {
            // Builds the coroutine with receiver, then runs it on completion's interceptor,
            // starting it with Unit. A failure while creating or starting fails completion and is
            // rethrown, so both completion and the caller see it.
            val result = this.createCoroutineUnintercepted(receiver, completion)

            result.intercepted().resumeCancellableWith(Result.success(Unit))

        } catch (ex: Throwable) {
            completion.resumeWith(Result.failure(ex))
            throw ex
        }
    }


    /**
     * Returns a normalized host name for `host`. Normalization is necessary to ensure that
     * the resulting host is the identical for different equivalent values. For example,
     * equality of `"example.com"` and `"EXAMPLE.COM"`, and `"☃.net"` and
     * `"xn--n3h.net"`.
     *
     * @return null if `host` is invalid.
     */
    @JvmStatic
    fun String.normalizeHost(): String? {
        if (":" in this) {
            // These are presumed to be IPv6 hosts. Will fail if the host has a zone identifier.
            val address: InetAddress? = if (startsWith("[") && endsWith("]")) {
                // Brackets are skipped by parsing only the inner range.
                parseIpv6Address(1, this.length - 1, this)
            } else {
                parseIpv6Address(0, this.length, this)
            }
            if (address == null) return null
            val bytes = address.address
            // Sixteen bytes are written in compressed hex; an IPv4-mapped address comes back as
            // four bytes and is printed dotted.
            if (bytes.size == 16) return bytes.inet6AddressToAscii()
            if (bytes.size == 4) return address.hostAddress // An IPv4-mapped IPv6 address.
            throw AssertionError("Invalid IPv6 address: '$this'")
        }
        try {
            // IDN.toASCII throws IllegalArgumentException for invalid labels, which the catch
            // turns into null; Locale.US keeps lowercasing fixed.
            var result: String = IDN.toASCII(this).lowercase(Locale.US)
            if (result.isEmpty()) return null

            // Confirm that the IDN ToASCII result doesn't contain any illegal characters.
            val containsInvalidHostnameAsciiCodes = result.any { it <= '\u001f' || it >= '\u007f' || it in " #%/:?@[\\]" }

            if (containsInvalidHostnameAsciiCodes) {
                return null
            }
            return result
        } catch (e: IllegalArgumentException) {
            return null
        }
    }

    /**
     * Formats 16 address bytes as colon-separated hex groups, collapsing the longest run
     * of at least two zero groups into "::".
     */
    private fun ByteArray.inet6AddressToAscii(): String {
        // The first pass finds the longest run of zero bytes in pairs; a run needs at least 4
        // bytes, two groups, and on ties the first run wins because the comparison is strict.
        var i = 0
        var longestRunOffset = -1
        var longestRunLength = 0
        while (i < size) {
            val currentRunOffset = i
            // i < 16 keeps the scan in bounds before reading the pair.
            while (i < 16 && this[i].toInt() == 0 && this[i + 1].toInt() == 0) i += 2
            val currentRunLength = i - currentRunOffset
            if (currentRunLength > longestRunLength && currentRunLength >= 4) {
                longestRunOffset = currentRunOffset
                longestRunLength = currentRunLength
            }
            i += 2
        }

        val buffer = Buffer()
        i = 0
        while (i < size) {
            // Example 1:0:0:0:0:0:0:2 has a run at offset 2 of length 12, so the output is "1",
            // ":", then i=14 adds ":2", giving "1::2".
            if (i == longestRunOffset) {
                buffer.writeByte(':'.code)
                i += longestRunLength
                // A run that reaches the end needs a second colon, so all zeros give "::".
                if (i == 16) buffer.writeByte(':'.code)
            } else {
                if (i > 0) buffer.writeByte(':'.code)
                // Each group is written in hex without leading zeros, so 0x00ab prints as "ab".
                buffer.writeHexadecimalUnsignedLong(
                    ((((this[i].toInt() and 0xff)) shl 8) or
                            ((this[i + 1].toInt() and 0xff))).toLong()
                )
                i += 2
            }
        }
        return buffer.readUtf8()
    }


}
