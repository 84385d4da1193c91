/*
 * Bridges a web page's form submissions into the app. The script from getInterceptHeader installs
 * a submit listener. The page calls onRequest or onError on this object through the JavaScript
 * interface, and each call is wrapped in a JavaScriptRequest or JavaScriptError and handed to the
 * callback. The WebView calls interface methods on its own background thread, not the main thread,
 * so the callback runs there too.
 */
package javascript

import android.webkit.JavascriptInterface

/**
 * The page side of form interception. The script from [getInterceptHeader] is run in each loaded
 * page (not the app's own pages); it reports every form submission to this object, which the web
 * view holds as the JavaScript interface "interception", and this object hands the reports to the
 * callback (the RequestUrlInterceptor of the page's router), so the app can send the POST itself.
 */
class JavaScriptSnippets(private val callback: JavaScriptCallback) {

    interface JavaScriptCallback {
        fun onError(javaScriptError: JavaScriptError)

        fun onRequest(javaScriptRequest: JavaScriptRequest)

        /** The page's URL, as the JSON string that evaluateJavascript returns. */
        fun onUrl(str: String)
    }

    class JavaScriptError(@JvmField val message: String?) {
        override fun toString(): String = "JavaScriptError(message=$message)"
    }

    /**
     * One form submission: its method, encoding, fields as a flat JSON object, target URL and
     * whether a file input had a file.
     */
    class JavaScriptRequest(
        @JvmField val method: String?,
        @JvmField val contentType: String?,
        @JvmField val json: String?,
        @JvmField val url: String?,
        @JvmField val containsFile: Boolean,
    ) {
        /**
         * json is left out, so logging a request prints no field values.
         */
        override fun toString(): String =
            "JavaScriptRequest(method=$method, contentType=$contentType, url=$url, containsFile=$containsFile)"
    }

    /**
     * Arguments arrive in the script's order (method, url, contentType, json, containsFile) and
     * are rearranged for the constructor, which takes url fourth.
     */
    @JavascriptInterface
    fun onRequest(method: String?, url: String?, contentType: String?, json: String?, containsFile: Boolean) {
        // The DOM gives form.method in lower case, for example post, so it is upper-cased to POST
        // here; a null method stays null.
        callback.onRequest(JavaScriptRequest(method?.uppercase(), contentType, json, url, containsFile))
    }

    @JavascriptInterface
    fun onError(message: String?) {
        callback.onError(JavaScriptError(message))
    }

    /**
     * An install flag on window keeps a repeated run on the same page from adding a second
     * listener, and the script does nothing where the interface is missing. The listener is added
     * in the capture phase, so it sees a submit before page handlers that stop its propagation. It
     * does not call preventDefault, so the browser's own submission still goes ahead. new URL
     * resolves a relative action against the page's URL, and any script error is sent to onError
     * as its string.
     */
    companion object {
        /**
         * Installs, once per page, a submit listener that reports each form to "interception"
         * before the web view sends it: method (GET when missing), absolute action URL (the page's
         * URL when missing), enctype, the fields (last value wins for a repeated name; files by
         * name) and whether a file was chosen.
         */
        @JvmStatic
        fun getInterceptHeader(): String = """
            (function() {
              if (window.__interceptionInstalled || !window.interception) { return; }
              window.__interceptionInstalled = true;
              document.addEventListener('submit', function(event) {
                try {
                  var form = event.target;
                  var fields = {};
                  var containsFile = false;
                  for (var i = 0; i < form.elements.length; i++) {
                    var field = form.elements[i];
                    if (!field.name || field.disabled) { continue; }
                    var type = (field.type || '').toLowerCase();
                    if ((type === 'checkbox' || type === 'radio') && !field.checked) { continue; }
                    if (type === 'submit' || type === 'button' || type === 'reset') { continue; }
                    if (type === 'file') {
                      if (field.files && field.files.length > 0) {
                        containsFile = true;
                        fields[field.name] = field.files[0].name;
                      }
                      continue;
                    }
                    fields[field.name] = field.value;
                  }
                  var action = form.getAttribute('action');
                  var url = new URL(action ? action : window.location.href, window.location.href).href;
                  window.interception.onRequest(form.method || 'GET', url,
                      form.enctype || 'application/x-www-form-urlencoded', JSON.stringify(fields), containsFile);
                } catch (e) {
                  window.interception.onError(String(e));
                }
              }, true);
            })();
        """.trimIndent()
    }
}
