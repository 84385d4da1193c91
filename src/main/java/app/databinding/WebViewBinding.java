/*
 * Drives a WebView inside a SwipeRefreshLayout from a WebViewViewModel that exposes eight LiveData
 * values. Each LiveData owns one observable slot and one flag bit, with slot n setting bit 1 << n;
 * bit 256 marks a new model and bit 512 a full rebind. executeBindings reads only the sources
 * whose own bit, or 256 or 512, is set, then applies each one to the views. WebView settings and
 * listeners are applied only on bit 512, and a swipe reaches the model through onRefresh.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import edu.thei.mobile.R;

import org.json.JSONObject;

import app.content.web.ContentWebViewClient;
import app.content.web.WebContentData;
import app.errors.KurogoError;
import app.helpers.ContentRequestRunner;
import app.pagerefresh.PageRefreshData;
import app.pagerefresh.PageRefreshOptions;
import app.preferences.AppPreferences;
import app.ui.ScrollChangeListener;
import app.ui.listeners.ListenerAdapter;
import app.ui.listeners.RefreshAdapter;
import app.ui.WebViewDownloadListener;
import app.ui.WebViewScrollListener;
import app.webviewmodel.UrlLoadHandler;
import app.webviewmodel.WebViewViewModel;
import javascript.JavaScriptSnippets;
import pagecontent.PageOptions;
import site.theme.SiteTheme;
import logging.Log2;
import webbridge.JavaScriptCallbackPayload;

public final class WebViewBinding extends ViewModelBinding implements RefreshAdapter.RefreshCallback, ListenerAdapter.ListenerCallback {
    /**
     * Bits 1, 2, 4, 8, 16, 32, 64 and 128 belong to LiveData slots 0 to 7, bit 256 to setVariable
     * and bit 512 to invalidateAll.
     */
    public long mDirtyFlags = -1L;
    public final SwipeRefreshLayout swipeRefresh;
    public final WebView webView;
    public final RefreshAdapter refreshListener;
    public final ListenerAdapter scrollListener;

    public WebViewBinding(View view) {
        this(view, ViewDataBinding.mapBindings(null, view, 2, null, null));
    }

    private WebViewBinding(View view, Object[] bindings) {
        // Eight observable slots, matching the updateLiveDataRegistration ids 0 to 7 used in
        // executeBindings.
        super(8, view, null);
        this.swipeRefresh = (SwipeRefreshLayout) bindings[0];
        this.swipeRefresh.setTag(null);
        this.webView = (WebView) bindings[1];
        this.webView.setTag(null);
        view.setTag(R.id.dataBinding, this);
        // Both adapters are created once, with this binding as their callback, and are installed
        // on the first full pass.
        this.refreshListener = new RefreshAdapter(this);
        this.scrollListener = new ListenerAdapter(this);
        synchronized (this) {
            this.mDirtyFlags = 512L;
        }
        this.requestRebind();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 512L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public final void executeBindings() {
        long j;
        synchronized (this) {
            j = this.mDirtyFlags;
            // Reading and clearing under the lock means a LiveData change that lands during this
            // pass sets its bit again and gets a later rebind.
            this.mDirtyFlags = 0L;
        }
        WebViewViewModel webViewViewModel = (WebViewViewModel) this.viewModel;
        ContentRequestRunner scrollToTopEvent;
        WebContentData webContentData;
        UrlLoadHandler urlLoadHandler;
        boolean swipeEnabled;
        JavaScriptCallbackPayload nativeApiResult;
        ContentWebViewClient webViewClient;
        int backgroundColor;
        boolean refreshing;
        WebChromeClient webChromeClient;
        JavaScriptSnippets content;
        ContentRequestRunner pageRefreshEvent;
        // Each mask below is a slot bit plus 768 (256 | 512). For example, 769 rereads the
        // scroll-to-top source when slot 0 changes, the model changes or everything is
        // invalidated, and 1023 covers all bits.
        if ((1023 & j) != 0) {
            if ((j & 769) != 0) {
                LiveData c = webViewViewModel != null ? webViewViewModel.getScrollToTopEvents() : null;
                // Registering replaces the earlier LiveData in this slot, so after a model swap
                // only the new model's events arrive; null unregisters.
                updateLiveDataRegistration(0, c);
                scrollToTopEvent = c != null ? (ContentRequestRunner) c.getValue() : null;
            } else {
                scrollToTopEvent = null;
            }
            // These two are plain fields, not LiveData, so they refresh only on a new model or a
            // full rebind; pull-to-refresh is enabled only when page options exist and set
            // pullToRefresh.
            if ((j & 768) != 0 && webViewViewModel != null) {
                webContentData = webViewViewModel.siteConfig;
                urlLoadHandler = webViewViewModel.getUrlLoadHandler();
                PageOptions pageOptions = webContentData.pageOptions;
                if (pageOptions != null && pageOptions.pullToRefresh) {
                    swipeEnabled = true;
                } else {
                    swipeEnabled = false;
                }
            } else {
                webContentData = null;
                urlLoadHandler = null;
                swipeEnabled = false;
            }
            // Slot 1 holds JavaScript callback payloads, which are read here and sent to the page
            // further down.
            if ((j & 770) != 0) {
                MutableLiveData<JavaScriptCallbackPayload> con = webViewViewModel != null ? webViewViewModel.getNavigationEvents() : null;
                updateLiveDataRegistration(1, con);
                nativeApiResult = con != null ? con.getValue() : null;
            } else {
                nativeApiResult = null;
            }
            if ((j & 772) != 0) {
                MutableLiveData<ContentWebViewClient> con2 = webViewViewModel != null ? webViewViewModel.getPageSelectionLiveData() : null;
                updateLiveDataRegistration(2, con2);
                webViewClient = con2 != null ? con2.getValue() : null;
            } else {
                webViewClient = null;
            }
            if ((j & 776) != 0) {
                MutableLiveData<JavaScriptSnippets> con3 = webViewViewModel != null ? webViewViewModel.getLoadingState() : null;
                updateLiveDataRegistration(3, con3);
                content = con3 != null ? con3.getValue() : null;
            } else {
                content = null;
            }
            if ((j & 784) != 0) {
                // A missing theme gives color 0, which is transparent, as the web view's
                // background.
                LiveData c2 = webViewViewModel != null ? webViewViewModel.getSiteTheme() : null;
                updateLiveDataRegistration(4, c2);
                SiteTheme siteTheme = c2 != null ? (SiteTheme) c2.getValue() : null;
                if (siteTheme != null) {
                    backgroundColor = siteTheme.contentBackgroundColor;
                } else {
                    backgroundColor = 0;
                }
            } else {
                backgroundColor = 0;
            }
            if ((j & 800) != 0) {
                LiveData con4 = webViewViewModel != null ? webViewViewModel.isLoadingLive() : null;
                updateLiveDataRegistration(5, con4);
                // safeUnbox turns a null or unset loading value into false, so the spinner stays
                // hidden until loading is reported.
                refreshing = ViewDataBinding.safeUnbox(con4 != null ? (Boolean) con4.getValue() : null);
            } else {
                refreshing = false;
            }
            if ((j & 832) != 0) {
                MutableLiveData<WebChromeClient> con5 = webViewViewModel != null ? webViewViewModel.getWebChromeClientLiveData() : null;
                updateLiveDataRegistration(6, con5);
                webChromeClient = con5 != null ? con5.getValue() : null;
            } else {
                webChromeClient = null;
            }
            // Slot 7 carries a one-shot page refresh event that reloads the web view from cached
            // data.
            if ((j & 896) != 0) {
                LiveData c3 = webViewViewModel != null ? webViewViewModel.getCachedPageUpdates() : null;
                updateLiveDataRegistration(7, c3);
                pageRefreshEvent = c3 != null ? (ContentRequestRunner) c3.getValue() : null;
            } else {
                pageRefreshEvent = null;
            }
        } else {
            // With no bits set, every value keeps its default and none of the blocks below run.
            backgroundColor = 0;
            refreshing = false;
            scrollToTopEvent = null;
            content = null;
            webContentData = null;
            webChromeClient = null;
            urlLoadHandler = null;
            swipeEnabled = false;
            nativeApiResult = null;
            webViewClient = null;
            pageRefreshEvent = null;
        }
        // Runs on construction and after invalidateAll only, so listeners and settings are not
        // reapplied when a model or LiveData changes.
        if ((j & 512) != 0) {
            this.swipeRefresh.setOnRefreshListener(this.refreshListener);
            View scrollView = this.webView;
            ListenerAdapter scrollListener2 = this.scrollListener;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scrollView, "view");
            if (scrollListener2 != null) {
                scrollView.setOnScrollChangeListener(new ScrollChangeListener(scrollListener2));
            } else {
                scrollView.setOnScrollChangeListener(null);
            }
            WebView webView2 = this.webView;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(webView2, "view");
            // JavaScript and DOM storage are on and file and content access are off. Zoom is
            // allowed through built-in gestures but shows no on-screen controls. The wide viewport
            // opens in overview mode, and the user agent comes from AppPreferences.
            WebSettings settings = webView2.getSettings();
            settings.setBlockNetworkImage(false);
            settings.setBlockNetworkLoads(false);
            settings.setGeolocationEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(false);
            settings.setLoadsImagesAutomatically(true);
            settings.setMediaPlaybackRequiresUserGesture(true);
            settings.setNeedInitialFocus(true);
            settings.setSupportMultipleWindows(false);
            settings.setSupportZoom(true);
            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);
            settings.setAllowContentAccess(false);
            settings.setAllowFileAccess(false);
            settings.setDatabaseEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setMixedContentMode(2);
            settings.setUserAgentString(AppPreferences.getUserAgent());
            settings.setBuiltInZoomControls(true);
            settings.setDisplayZoomControls(false);
        }
        if ((j & 800) != 0) {
            this.swipeRefresh.setRefreshing(refreshing);
        }
        // A new model sets the scroll offset to its pendingActionCount, adds a scroll listener
        // built from the web view and the model, reloads the site content and replaces the
        // download listener.
        if ((j & 768) != 0) {
            SwipeRefreshLayout swipeRefreshLayout = this.swipeRefresh;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(swipeRefreshLayout, "view");
            swipeRefreshLayout.setEnabled(swipeEnabled);
            WebView webView2 = this.webView;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(webView2, "view");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(webViewViewModel, "viewModel");
            webView2.setScrollY(webViewViewModel.pendingActionCount);
            webView2.getViewTreeObserver().addOnScrollChangedListener(new WebViewScrollListener(webView2, webViewViewModel));
            WebView webView3 = this.webView;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(webView3, "view");
            // The request URL serves as both base URL and history URL; null data loads as an empty
            // string, and with no site data nothing is loaded.
            if (webContentData != null) {
                String requestUrl = webContentData.requestUrl;
                String data = webContentData.data;
                webView3.loadDataWithBaseURL(requestUrl, data == null ? "" : data, webContentData.mimeType, webContentData.encoding, requestUrl);
            }
            WebView webView4 = this.webView;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(webView4, "view");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(urlLoadHandler, "requestDownload");
            // The download listener wraps the model's URL load handler and replaces any earlier
            // one.
            webView4.setDownloadListener(new WebViewDownloadListener(urlLoadHandler));
        }
        // compareAndSet flips hasBeenHandled on first use, so a later pass that sees the same
        // event, such as after invalidateAll, leaves the scroll position alone; only non-null
        // content scrolls to the top.
        if ((j & 769) != 0) {
            View webView5 = this.webView;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(webView5, "view");
            // the event is consumed at most once
            if (scrollToTopEvent != null && (kotlin.Unit) (scrollToTopEvent.hasBeenHandled.compareAndSet(false, true) ? scrollToTopEvent.content : null) != null) {
                webView5.setScrollY(0);
            }
        }
        if ((j & 784) != 0) {
            this.webView.setBackgroundColor(backgroundColor);
        }
        if ((j & 772) != 0) {
            WebView webView6 = this.webView;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(webView6, "view");
            // The client arrives after the first pass; until then the web view keeps its own.
            if (webViewClient != null) {
            webView6.setWebViewClient(webViewClient);
            }
        }
        if ((j & 832) != 0) {
            WebView webView7 = this.webView;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(webView7, "view");
            // A null chrome client leaves the current one in place rather than clearing it.
            if (webChromeClient != null) {
                webView7.setWebChromeClient(webChromeClient);
            }
        }
        // Sends the payload to the page's nativeAPICallback as (id, error, result), each argument
        // a JSON literal. It is not marked handled, so every pass that includes bit 2, 256 or 512
        // sends the current payload again.
        if ((j & 770) != 0) {
            WebView webView8 = this.webView;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(webView8, "webView");
            if (nativeApiResult != null) {
                JSONObject jSONObject = nativeApiResult.params;
                String resultJson;
                if (jSONObject != null) {
                    resultJson = jSONObject.toString();
                } else {
                    resultJson = null;
                }
                // Both JSON arguments default to the literal null; for example, params {"a":1}
                // with no error and callback id 5 produce the call arguments (5, null, {"a":1}).
                String errorJson = "null";
                if (resultJson == null) {
                    resultJson = "null";
                }
                KurogoError apiError = nativeApiResult.error;
                // The error object always carries code and message, using an empty message when
                // none is set, and adds title only when one is present.
                if (apiError != null) {
                    JSONObject jSONObject2 = new JSONObject();
                    try {
                        jSONObject2.put("code", apiError.code);
                        String str6 = apiError.title;
                        if (str6 != null) {
                            jSONObject2.put("title", str6);
                        }
                        String str7 = apiError.message;
                        if (str7 == null) {
                            str7 = "";
                        }
                        jSONObject2.put("message", str7);
                        errorJson = jSONObject2.toString();
                    } catch (Exception e) {
                        Log2.error("Unable to build error json object: " + e);
                    }
                    kotlin.jvm.internal.Intrinsics.checkNotNull(errorJson);
                }
                webView8.evaluateJavascript("kurogo.nativeAPICallback(" + nativeApiResult.statusCallbackId + ", " + errorJson + ", " + resultJson + ")", null);
            }
        }
        if ((j & 776) != 0) {
            WebView webView9 = this.webView;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(webView9, "view");
            // The snippets arrive after the first pass; the interface is added once they do.
            if (content != null) {
            // The snippets object is exposed to page scripts under the name interception.
            webView9.addJavascriptInterface(content, "interception");
            }
        }
        if ((j & 896) != 0) {
            WebView webView10 = this.webView;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(webView10, "webView");
            if (pageRefreshEvent != null) {
                // Consumed once, like the scroll event: a pass that finds it already handled loads
                // nothing, and options without refresh data load nothing either.
                PageRefreshOptions pageRefreshOptions = (PageRefreshOptions) (pageRefreshEvent.hasBeenHandled.compareAndSet(false, true) ? pageRefreshEvent.content : null);
                if (pageRefreshOptions != null) {
                    PageRefreshData pageRefreshData = pageRefreshOptions.pageRefreshData;
                    if (pageRefreshData != null) {
                        String baseUrl = pageRefreshData.baseUrl;
                        // The refresh data's base URL doubles as the history URL, as in the first
                        // content load.
                        webView10.loadDataWithBaseURL(baseUrl, pageRefreshData.data, pageRefreshData.contentType, pageRefreshData.encoding, baseUrl);
                    }
                }
            }
        }
    }

    @Override
    public final boolean onFieldChange(int i, Object obj, int i2) {
        // Only change id 0 marks anything, and slot i sets bit 1 << i. For example, the loading
        // LiveData in slot 5 sets 32, so the next pass rereads just that value and updates the
        // spinner.
        boolean z;
        if (i2 != 0) {
            return false;
        }
        synchronized (this) {
            switch (i) {
                case 0:
                    this.mDirtyFlags |= 1;
                    z = true;
                    break;
                case 1:
                    this.mDirtyFlags |= 2;
                    z = true;
                    break;
                case 2:
                    this.mDirtyFlags |= 4;
                    z = true;
                    break;
                case 3:
                    this.mDirtyFlags |= 8;
                    z = true;
                    break;
                case 4:
                    this.mDirtyFlags |= 16;
                    z = true;
                    break;
                case 5:
                    this.mDirtyFlags |= 32;
                    z = true;
                    break;
                case 6:
                    this.mDirtyFlags |= 64;
                    z = true;
                    break;
                case 7:
                    this.mDirtyFlags |= 128;
                    z = true;
                    break;
                default:
                    z = false;
                    break;
            }
        }
        return z;
    }

    @Override
    public final void onRefresh() {
        // A swipe asks the current model for a new request; with no model the gesture does
        // nothing, and the spinner state still comes only from the loading LiveData.
        WebViewViewModel webViewViewModel = (WebViewViewModel) this.viewModel;
        if (webViewViewModel != null) {
            webViewViewModel.createRequest();
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object obj) {
        this.viewModel = (WebViewViewModel) obj;
        synchronized (this) {
            // Bit 256 rereads every LiveData and plain field from the new model, since every mask
            // includes it.
            this.mDirtyFlags |= 256;
        }
        this.notifyPropertyChanged(7);
        this.requestRebind();
        return true;
    }
}
