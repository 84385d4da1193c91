/*
 * A content item's view model that pairs a WebViewViewModel with a request and a content model.
 * Equality and hashing depend on the site and the content model only.
 */
package app.webviewmodel

import viewmodel.BaseViewModel
import edu.thei.mobile.R
import renvitro.NativeRequest

class WebContentViewModel(@JvmField val webViewModel: WebViewViewModel,@JvmField val controller: ApiRequest, val contentModel: NativeRequest
):
    BaseViewModel(R.layout.web_content_view_model
    ) {

    /**
     * True only when the parameter is present and its first value is not "internal_page". A
     * missing parameter gives false.
     */
    @JvmField
    val isNativeBrowser = contentModel.hasParameter("_renvitro_nativebrowser") && contentModel.getFirstParam("_renvitro_nativebrowser") != "internal_page"

    override fun hashCode(): Int {
        // Hashes the site config rather than the view model itself. This agrees with equals
        // because WebViewViewModel's equality compares only siteConfig.
        var result = webViewModel.siteConfig.hashCode()
        result = 31 * result + contentModel.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (javaClass != other?.javaClass) {
            return false
        }
        other as WebContentViewModel
        if (webViewModel != other.webViewModel) {
            return false
        }
        // The controller takes no part in equality or hashing, so two instances that differ only
        // in it are equal.
        if (contentModel != other.contentModel) {
            return false
        }
        return true
    }
}
