/*
 * Routes page navigations and intercepted form POSTs to a caller-supplied request interceptor, and
 * publishes the current page's URL, title and navigation handle through a state flow.
 * onPageStarted clears the published PageData. onPageCommitVisible fills it in again, and so does
 * onPageFinished, which asks the page for window.location.href and passes the answer through
 * EvaluateJavascriptCallback into updatePageData. POST interception relies on the navigationParent
 * and postInfo fields of the shared RequestUrlInterceptor; onPageFinished and a matched POST both
 * reset them. Every callback that builds a RenviTro2 first requires RenviTroCreator.getAppUrl and
 * getBaseUrl to be non-null, and otherwise throws the init exception.
 */
package app.content.web;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.content.ContentRequest;
import app.content.RequestUrlInterceptor;
import app.pagerefresh.HttpRequestParams;

import app.content.response.ContentResponse;

import webbridge.AppSettings;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import renvitro.RenviTro2;
import renvitro.RenviTroCreator;

import javascript.JavaScriptSnippets;

import kotlin.text.StringsKt;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import timber.log.Timber;

import java.io.ByteArrayInputStream;
import java.util.Locale;

public final class ContentWebViewClient extends WebViewClient {
    /**
     * Shared mutable holder: shouldInterceptRequest reads navigationParent and postInfo, and both
     * are set to null after a matched POST and at every page finish.
     */
    public final RequestUrlInterceptor javaScriptPostInterceptHelper;
    /**
     * Receives each ContentRequest built here. For navigations, its answer decides whether the
     * WebView's own load is cancelled; for intercepted POSTs, its answer is ignored.
     */
    public final Function1<ContentRequest, ContentResponse> requestInterceptor;
    public final Function0<AppSettings> settingsProvider;
    /**
     * Called with the pending navigation parent whenever a POST request is seen and a parent is
     * recorded.
     */
    public final Function1<String, kotlin.Unit> urlChangeListener;
    /**
     * pageDataFlow and pageDataState are the same MutableStateFlow instance. It starts as null,
     * meaning no page data is known.
     */
    public final MutableStateFlow pageDataFlow;
    public final MutableStateFlow pageDataState;

    public ContentWebViewClient(RequestUrlInterceptor javaScriptPostInterceptHelper, Function0<AppSettings> settingsProvider, Function1<ContentRequest, ContentResponse> requestInterceptor, Function1<String, kotlin.Unit> urlChangeListener) {
        Intrinsics.checkNotNullParameter(javaScriptPostInterceptHelper, "javaScriptPostInterceptHelper");
        this.javaScriptPostInterceptHelper = javaScriptPostInterceptHelper;
        this.settingsProvider = settingsProvider;
        this.requestInterceptor = requestInterceptor;
        this.urlChangeListener = urlChangeListener;
        MutableStateFlow mutableStateOf = StateFlowKt.MutableStateFlow(null);
        this.pageDataState = mutableStateOf;
        this.pageDataFlow = mutableStateOf;
    }

    /**
     * Builds and publishes a PageData for the given view. The URL is kept only when it parses as
     * absolute and hierarchical: a relative path such as /docs fails isAbsolute, and a mailto: URI
     * fails isHierarchical, so both leave pageUrl null.
     */
    public final void updatePageData(WebView view, String url) {
        String pageUrl = null;
        try {
            Uri uri = Uri.parse(url);
            if (!uri.isAbsolute() || !uri.isHierarchical()) {
                uri = null;
            }
            if (uri != null) {
                pageUrl = uri.toString();
            }
        } catch (Throwable e) {
            // an unparsable URL leaves the page URL unset
        }
        // getTitle may return null, and TextUtils.isEmpty treats that as empty. The "error" check
        // ignores case, but the prefix checks are case-sensitive. For example, "Page Error"
        // becomes "", while "HTTP status" is kept.
        String title = view.getTitle();
        // error pages and URL-like titles are shown without a title
        String pageTitle = TextUtils.isEmpty(title) || title.toLowerCase(Locale.ENGLISH).contains("error")
                || title.startsWith("http") || title.startsWith("about:blank") || title.startsWith("data:text") ? ""
                : title;
        // The navigation handle holds the view only weakly, so a published PageData does not keep
        // the WebView alive.
        WebViewNavigationImpl navigation = new WebViewNavigationImpl(view);
        PageData pageData = new PageData(pageUrl, pageTitle, navigation);
        // The new PageData never equals the previous one, because the handle is a fresh object
        // compared by identity. So collectors receive every update, even if the URL and title are
        // unchanged.
        this.pageDataState.setValue(pageData);
    }

    @Override // android.webkit.WebViewClient
    public final void onPageCommitVisible(WebView view, String url) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(url, "url");
        // Publishes data as soon as the new page is visible, before onPageFinished runs.
        updatePageData(view, url);
    }

    @Override // android.webkit.WebViewClient
    public final void onPageFinished(WebView view, String url) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(url, "url");
        // If either the app URL or the base URL function is still null, control falls through to
        // the throw at the end of the method.
        Function0 configString = RenviTroCreator.getAppUrl;
        if (configString != null) {
            Function0 configString2 = RenviTroCreator.getBaseUrl;
            if (configString2 != null) {
                if (configString == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("getAppUrl");
                    throw null;
                }
                if (configString2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("getBaseUrl");
                    throw null;
                }
                Function0 configString3 = RenviTroCreator.getApplicationId;
                if (configString3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("getApplicationId");
                    throw null;
                }
                // The intercept-header script is injected only into pages whose URL is not of type
                // "app".
                if (!new RenviTro2(url, configString, configString2, configString3).isType("app")) {
                    view.evaluateJavascript(JavaScriptSnippets.getInterceptHeader(), null);
                }
                // Evaluation is asynchronous. The callback later calls updatePageData with the
                // location the page itself reports, after this method has returned.
                view.evaluateJavascript("window.location.href", new EvaluateJavascriptCallback(this, view));
                // Drops any POST recorded for the finished page, so it cannot be matched against a
                // request made by a later page.
                RequestUrlInterceptor requestUrlInterceptor = this.javaScriptPostInterceptHelper;
                requestUrlInterceptor.navigationParent = null;
                requestUrlInterceptor.postInfo = null;
                return;
            }
        }
        // Reached only when RenviTroCreator is not configured. sneakyThrow never returns; writing
        // "throw" in front of it only satisfies the compiler's flow analysis.
        throw sneakyThrow(new Exception("RenviTroCreator.init() must be called before calling create()"));
    }

    @Override // android.webkit.WebViewClient
    public final void onPageStarted(WebView view, String url, Bitmap bitmap) {
        // Clears the published data while a new load is in progress; commit-visible or finish
        // fills it in again.
        this.pageDataState.setValue((Object) null);
    }

    @Override // android.webkit.WebViewClient
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        String logUrl;
        // Each part of the log line falls back to null when the request or error is missing, so
        // logging itself never throws on null input.
        String method = request != null ? request.getMethod() : null;
        Uri url;
        if (request != null && (url = request.getUrl()) != null) {
            logUrl = RenviTroCreator.toSafeUriString(url);
        } else {
            logUrl = null;
        }
        Integer numValueOf = error != null ? Integer.valueOf(error.getErrorCode()) : null;
        CharSequence description = error != null ? error.getDescription() : null;
        Timber.w("onReceivedError(), request: " + method + " " + logUrl + ", error: " + numValueOf + " / " + description);
        // Logging only; the outcome is left to the base class handling.
        super.onReceivedError(view, request, error);
    }

    @Override // android.webkit.WebViewClient
    public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        String logUrl;
        String method = request != null ? request.getMethod() : null;
        Uri url;
        if (request != null && (url = request.getUrl()) != null) {
            logUrl = RenviTroCreator.toSafeUriString(url);
        } else {
            logUrl = null;
        }
        Integer numValueOf = errorResponse != null ? Integer.valueOf(errorResponse.getStatusCode()) : null;
        String reasonPhrase = errorResponse != null ? errorResponse.getReasonPhrase() : null;
        Timber.w("onReceivedHttpError(), request: " + method + " " + logUrl + ", errorResponse: " + numValueOf + " / " + reasonPhrase);
        super.onReceivedHttpError(view, request, errorResponse);
    }

    @Override // android.webkit.WebViewClient
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Only logs; the platform base class then decides, and its default cancels the load.
        Timber.w("onReceivedSslError(), error: " + error);
        super.onReceivedSslError(view, handler, error);
    }

    @Override // android.webkit.WebViewClient
    public final WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        String string;
        ContentRequest contentRequestBuildRequest;
        Intrinsics.checkNotNullParameter(webView, "view");
        Intrinsics.checkNotNullParameter(webResourceRequest, "request");
        // The method is uppercased with a fixed locale so "post" and "Post" both match, whatever
        // the device locale.
        String method = webResourceRequest.getMethod();
        if (method != null) {
            Locale ENGLISH = Locale.ENGLISH;
            Intrinsics.checkNotNullExpressionValue(ENGLISH, "ENGLISH");
            string = method.toUpperCase(ENGLISH);
            Intrinsics.checkNotNullExpressionValue(string, "toUpperCase(...)");
        } else {
            string = null;
        }
        if (Intrinsics.areEqual(string, "POST")) {
            RequestUrlInterceptor requestUrlInterceptor = this.javaScriptPostInterceptHelper;
            // The recorded parent is reported for every POST, including one that does not match
            // postInfo below.
            String str = requestUrlInterceptor.navigationParent;
            if (str != null) {
                this.urlChangeListener.invoke(str);
            } else {
                str = null;
            }
            RequestUrlInterceptor.PostRequestInfo postRequestInfo = requestUrlInterceptor.postInfo;
            // A match requires the request URL string to equal the recorded URL exactly; any other
            // POST falls through to normal loading.
            if (postRequestInfo != null && Intrinsics.areEqual(webResourceRequest.getUrl().toString(), postRequestInfo.url)) {
                // The recorded POST is consumed before the request is built, so it is used at most
                // once, even if building fails.
                requestUrlInterceptor.navigationParent = null;
                requestUrlInterceptor.postInfo = null;
                try {
                    // POSTs that contain a file, and POSTs whose body cannot be turned into a
                    // request, yield null. In both cases the WebView sends them itself.
                    contentRequestBuildRequest = postRequestInfo.containsFile ? null : PostBodies.buildRequest(new PostBodies.Data(postRequestInfo.url, postRequestInfo.contentType, webResourceRequest.getRequestHeaders(), postRequestInfo.json));
                } catch (Throwable th) {
                    Timber.e(th, "Unable to create ContentRequest for POST");
                    contentRequestBuildRequest = null;
                }
                if (contentRequestBuildRequest != null) {
                    // A blank parent, such as "  ", is not attached to the request.
                    if (str != null && !StringsKt.isBlank(str)) {
                        contentRequestBuildRequest.renviTro.setNavigationParent(str);
                    }
                    this.requestInterceptor.invoke(contentRequestBuildRequest);
                    // Answering with an empty text/html body stops the WebView from sending the
                    // POST itself. The interceptor handles it instead.
                    byte[] bArr = new byte[0];
                    return new WebResourceResponse("text/html", "utf-8", new ByteArrayInputStream(bArr));
                }
            }
        }
        // The base class returns null, which lets the WebView load the resource normally.
        return super.shouldInterceptRequest(webView, webResourceRequest);
    }

    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        RenviTro2 contentUrl;
        ContentRequest contentRequest = null;
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(request, "request");
        String currentUrl = view.getUrl();
        Uri requestUrl = request.getUrl();
        boolean handled = false;
        // A request for the URL already shown, such as a reload, is always left to the WebView.
        if (Intrinsics.areEqual(currentUrl, requestUrl != null ? requestUrl.toString() : null)) {
            return false;
        }
        String string = request.getUrl().toString();
        Function0 configString = RenviTroCreator.getAppUrl;
        if (configString != null) {
            Function0 configString2 = RenviTroCreator.getBaseUrl;
            if (configString2 != null) {
                if (string == null) {
                    contentUrl = null;
                } else {
                    Function0 configString3 = RenviTroCreator.getApplicationId;
                    if (configString3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("getApplicationId");
                        throw null;
                    }
                    contentUrl = new RenviTro2(string, configString, configString2, configString3);
                }
                if (contentUrl != null) {
                    // If RenviTro2 yields no absolute URL, no request is built and the method
                    // returns false.
                    String strBuild = contentUrl.getAbsoluteUrlString();
                    if (strBuild != null) {
                        HttpRequestParams httpRequestParams = new HttpRequestParams(strBuild, request.getMethod(), request.getRequestHeaders(), false, 24);
                        // Settings are read again for every navigation, not cached in the client.
                        AppSettings appSettings = this.settingsProvider.invoke();
                        contentRequest = new ContentRequest(contentUrl, httpRequestParams, null, appSettings, null, ContentRequest.ItemType.WEB_VIEW);
                    }
                }
                if (contentRequest != null) {
                    ContentResponse contentResponseInvoke = this.requestInterceptor.invoke(contentRequest);
                    // Returning true cancels the WebView's load. For example, a PassThrough answer
                    // gives false, so the WebView loads the URL itself; any other answer keeps it
                    // from loading.
                    handled = !(contentResponseInvoke instanceof ContentResponse.PassThrough);
                    // Logged whenever the interceptor was consulted, whatever it answered.
                    Timber.d("Rendering URL in WebView: " + request.getUrl());
                }
                return handled;
            }
        }
        throw sneakyThrow(new Exception("RenviTroCreator.init() must be called before calling create()"));
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at runtime, so the cast is never checked and the original exception
        // propagates unchanged.
        throw (T) thrown;
    }
}
