/*
 * Holds the parsed reply to a hello request: site URLs, version, authentication flags, tab layout,
 * modules, capability flags and API endpoint paths. Parser.parse reads these from a Jackson tree
 * and fills defaults where keys are missing. HelloResponseSerializer writes the same keys back, so
 * the key names in both places must change together. Instances compare, hash and print by all
 * eleven fields. parse keeps tabConfiguration, modules and capabilities non-null, while the other
 * fields may be null.
 */
package app.api.sequencer;

import android.net.Uri;

import app.helpers.UriHelper;
import extensions.JsonParser2;

import com.fasterxml.jackson.databind.JsonNode;

import kotlin.collections.EmptyList;
import kotlin.collections.IntIterator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

import java.util.ArrayList;
import java.util.List;

public final class HelloApiResponse {
    public final ApiEndpoints apiEndpoints;
    /**
     * Taken from appURL when that key exists. Otherwise it is built as scheme plus "://" plus
     * authority from baseUrl, or left null if building it fails.
     */
    public final String appUrl;
    public final String appVersion;
    public final String authFailedUrl;
    public final Authentication authentication;
    /**
     * One entry per field of the capabilities object, or empty when getObjectOrNull finds no such
     * object.
     */
    public final List<Capability> capabilities;
    public final String homeUrl;
    /**
     * Holds only module entries that had an id, and is empty when the modules key is absent.
     */
    public final List<Module> modules;
    /**
     * The rootURL value with every trailing slash removed, or null when the key is absent.
     */
    public final String baseUrl;
    public final String siteAuthority;
    /**
     * Never null: a TabbedResponse when tabInfo.tabs is an array, otherwise
     * EmptyTabbedResponse.INSTANCE.
     */
    public final TabConfiguration tabConfiguration;

    public static final class Parser {

        /**
         * Reads each top-level key on its own, so a missing key affects only its own field and
         * never stops the rest of the parse.
         */
        public static HelloApiResponse parse(JsonNode jsonNode) {
            List capabilityList;
            ArrayList moduleList;
            IntRange intRangeUntil;
            TabConfiguration tabConfiguration;
            ApiEndpoints apiEndpoints;
            String baseUrl = JsonParser2.getText("rootURL", jsonNode);
            if (baseUrl != null) {
                // The pattern matches one or more slashes at the very end, so "root/app//" becomes
                // "root/app", and a value with no trailing slash is left as is.
                baseUrl = baseUrl.replaceFirst("[/]+$", "");
            }
            String appUrl = JsonParser2.getText("appURL", jsonNode);
            if (appUrl == null) {
                // Without an explicit app URL, fall back to the scheme and authority of the root URL.
                try {
                    // Keeps only scheme and authority and drops path, query and fragment. Any
                    // throwable raised while building the value is caught below and leaves appUrl
                    // null instead of failing the whole parse.
                    Uri uri = Uri.parse(baseUrl);
                    StringBuilder sb = new StringBuilder();
                    sb.append(uri.getScheme());
                    sb.append("://");
                    sb.append(UriHelper.getAuthority(uri));
                    appUrl = sb.toString();
                } catch (Throwable unused) {
                    appUrl = null;
                }
            }
            String appVersion = JsonParser2.getText("version", jsonNode);
            String homeUrl = JsonParser2.getText("homeURL", jsonNode);
            String siteAuthority = JsonParser2.getText("authority", jsonNode);
            String authFailedUrl = JsonParser2.getText("authfailedURL", jsonNode);
            Authentication authentication = null;
            JsonNode authenticationNode = jsonNode.get("authentication");
            // The authentication object exists only when the key is present. Inside it, a missing
            // required or authenticated flag defaults to false, and the three URLs may each be
            // null.
            if (authenticationNode != null) {
                Boolean required = JsonParser2.getBoolean("required", authenticationNode);
                boolean isRequired = required != null ? required.booleanValue() : false;
                Boolean authenticated = JsonParser2.getBoolean("authenticated", authenticationNode);
                boolean isAuthenticated = authenticated != null ? authenticated.booleanValue() : false;
                String authority = JsonParser2.getText("authority", authenticationNode);
                String authUrl = JsonParser2.getText("authURL", authenticationNode);
                String authFailureUrl = JsonParser2.getText("authFailureURL", authenticationNode);
                authentication = new Authentication(isRequired, isAuthenticated, authority, authUrl, authFailureUrl);
            }
            JsonNode tabInfoNode = jsonNode.get("tabInfo");
            JsonNode tabsNode = tabInfoNode != null ? tabInfoNode.get("tabs") : null;
            // Missing tabInfo, missing tabs, or tabs that are not an array all lead to the
            // EmptyTabbedResponse fallback. An empty tabs array still yields a TabbedResponse,
            // with no entries.
            if (tabsNode == null || !tabsNode.isArray() || (intRangeUntil = RangesKt.until(0, tabsNode.size())) == null) {
                tabConfiguration = null;
            } else {
                ArrayList tabInfos = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(intRangeUntil, 10));
                IntIterator it = intRangeUntil.iterator();
                while (it.hasNext()) {
                    // Walks the indices from 0 up to size minus one, so three tabs are read at 0,
                    // 1 and 2 and kept in array order.
                    JsonNode tabNode = tabsNode.get(it.nextInt());
                    Intrinsics.checkNotNull(tabNode);
                    String id = JsonParser2.getText("id", tabNode);
                    String title = JsonParser2.getText("title", tabNode);
                    String rootUrl = JsonParser2.getText("rootURL", tabNode);
                    String iconType = JsonParser2.getText("iconType", tabNode);
                    String navbarImage = JsonParser2.getText("navbarImage", tabNode);
                    // The JSON key iconType lands in TabInfo.iconName, and the serializer writes
                    // it back under iconType.
                    tabInfos.add(new TabInfo(id, title, rootUrl, iconType, navbarImage));
                }
                tabConfiguration = new TabbedResponse(tabInfos);
            }
            if (tabConfiguration == null) {
                tabConfiguration = EmptyTabbedResponse.INSTANCE;
            }
            // Every JsonNode is an Iterable of JsonNode, so this cast holds for any value. An
            // array yields its elements, an object its field values, and a scalar nothing.
            Iterable<JsonNode> iterable = (Iterable) jsonNode.get("modules");
            if (iterable != null) {
                moduleList = new ArrayList();
                for (JsonNode moduleNode : iterable) {
                    Intrinsics.checkNotNull(moduleNode);
                    String moduleId = JsonParser2.getText("id", moduleNode);
                    Module module = null;
                    // Entries without an id are dropped. parentId may be null.
                    if (moduleId != null) {
                        module = new Module(moduleId, JsonParser2.getText("parentId", moduleNode));
                    }
                    if (module != null) {
                        moduleList.add(module);
                    }
                }
            } else {
                moduleList = null;
            }
            EmptyList emptyList = EmptyList.INSTANCE;
            // A missing modules key becomes the shared empty list rather than null. hashCode and
            // the serializer's loop dereference this list without a check.
            List modules = moduleList == null ? emptyList : moduleList;
            JsonNode capabilitiesNode = JsonParser2.getObjectOrNull("capabilities", jsonNode);
            if (capabilitiesNode != null) {
                // Each field becomes a Capability through CapabilityParser, so
                // {"a":true,"b":false} gives two capabilities: a enabled and b disabled.
                capabilityList = JsonParser2.mapFields(capabilitiesNode, CapabilityParser.INSTANCE);
            } else {
                capabilityList = null;
            }
            // As with modules, falling back to the empty list keeps capabilities non-null for
            // hashCode and the serializer.
            List capabilities = capabilityList == null ? emptyList : capabilityList;
            JsonNode endpointsNode = JsonParser2.getObjectOrNull("apiEndpoints", jsonNode);
            if (endpointsNode != null) {
                // Passes the six endpoint strings positionally in this key order. The serializer
                // reads them back from siteConfig, menus, locateSite, registerDevice,
                // unregisterDevice and outboundLink, so reordering either side swaps endpoints on
                // a round trip.
                apiEndpoints = new ApiEndpoints(JsonParser2.getText("site_config", endpointsNode), JsonParser2.getText("menus", endpointsNode), JsonParser2.getText("locate_site", endpointsNode), JsonParser2.getText("device_register", endpointsNode), JsonParser2.getText("device_unregister", endpointsNode), JsonParser2.getText("outbound_link", endpointsNode));
            } else {
                apiEndpoints = null;
            }
            return new HelloApiResponse(appVersion, appUrl, baseUrl, homeUrl, siteAuthority, authFailedUrl, authentication, tabConfiguration, modules, capabilities, apiEndpoints);
        }
    }

    public HelloApiResponse(String appVersion, String appUrl, String baseUrl, String homeUrl, String siteAuthority, String authFailedUrl, Authentication authentication, TabConfiguration tabConfiguration, List<Module> modules, List<Capability> capabilities, ApiEndpoints apiEndpoints) {
        // Only tabConfiguration is checked here. hashCode also dereferences modules and
        // capabilities, so any caller other than parse must pass non-null lists.
        Intrinsics.checkNotNullParameter(tabConfiguration, "tabConfiguration");
        this.appVersion = appVersion;
        this.appUrl = appUrl;
        this.baseUrl = baseUrl;
        this.homeUrl = homeUrl;
        this.siteAuthority = siteAuthority;
        this.authFailedUrl = authFailedUrl;
        this.authentication = authentication;
        this.tabConfiguration = tabConfiguration;
        this.modules = modules;
        this.capabilities = capabilities;
        this.apiEndpoints = apiEndpoints;
    }

    /**
     * Compares all eleven fields with null-safe equality, so a null field equals only a null
     * field.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HelloApiResponse)) {
            return false;
        }
        HelloApiResponse helloApiResponse = (HelloApiResponse) obj;
        if (!Intrinsics.areEqual(this.appVersion, helloApiResponse.appVersion) || !Intrinsics.areEqual(this.appUrl, helloApiResponse.appUrl) || !Intrinsics.areEqual(this.baseUrl, helloApiResponse.baseUrl) || !Intrinsics.areEqual(this.homeUrl, helloApiResponse.homeUrl) || !Intrinsics.areEqual(this.siteAuthority, helloApiResponse.siteAuthority) || !Intrinsics.areEqual(this.authFailedUrl, helloApiResponse.authFailedUrl) || !Intrinsics.areEqual(this.authentication, helloApiResponse.authentication) || !Intrinsics.areEqual(this.tabConfiguration, helloApiResponse.tabConfiguration) || !Intrinsics.areEqual(this.modules, helloApiResponse.modules) || !Intrinsics.areEqual(this.capabilities, helloApiResponse.capabilities) || !Intrinsics.areEqual(this.apiEndpoints, helloApiResponse.apiEndpoints)) {
            return false;
        }
        return true;
    }

    /**
     * Folds the fields in the order appVersion through apiEndpoints with the multiplier 31,
     * counting a null as 0. For example, appVersion "a" (hash 97) gives 97 * 31 = 3007 before
     * appUrl is added.
     */
    public final int hashCode() {
        String appVersion = this.appVersion;
        int result = (appVersion == null ? 0 : appVersion.hashCode()) * 31;
        String appUrl = this.appUrl;
        result = (result + (appUrl == null ? 0 : appUrl.hashCode())) * 31;
        String baseUrl = this.baseUrl;
        result = (result + (baseUrl == null ? 0 : baseUrl.hashCode())) * 31;
        String homeUrl = this.homeUrl;
        result = (result + (homeUrl == null ? 0 : homeUrl.hashCode())) * 31;
        String siteAuthority = this.siteAuthority;
        result = (result + (siteAuthority == null ? 0 : siteAuthority.hashCode())) * 31;
        String authFailedUrl = this.authFailedUrl;
        result = (result + (authFailedUrl == null ? 0 : authFailedUrl.hashCode())) * 31;
        Authentication authentication = this.authentication;
        result = (result + (authentication == null ? 0 : authentication.hashCode())) * 31;
        // These three fields are dereferenced directly, so a null in any of them makes hashCode
        // throw NullPointerException.
        result = (this.tabConfiguration.hashCode() + result) * 31;
        result = (this.modules.hashCode() + result) * 31;
        result = (this.capabilities.hashCode() + result) * 31;
        ApiEndpoints apiEndpoints = this.apiEndpoints;
        return result + (apiEndpoints != null ? apiEndpoints.hashCode() : 0);
    }

    public final String toString() {
        return "HelloApiResponse(appVersion=" + this.appVersion + ", appUrl=" + this.appUrl + ", baseUrl=" + this.baseUrl + ", homeUrl=" + this.homeUrl + ", siteAuthority=" + this.siteAuthority + ", authFailedUrl=" + this.authFailedUrl + ", authentication=" + this.authentication + ", tabConfiguration=" + this.tabConfiguration + ", modules=" + this.modules + ", capabilities=" + this.capabilities + ", apiEndpoints=" + this.apiEndpoints + ")";
    }
}
