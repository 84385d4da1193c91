/*
 * Writes a HelloApiResponse back to a JSON string under the same key names that
 * HelloApiResponse.Parser reads, so HelloResponseDecoder can decode the output again. invoke
 * builds one ObjectNode and adds the scalar fields first. It then adds the optional
 * authentication, tabInfo and apiEndpoints objects, followed by the modules array and capabilities
 * object that are always present. A fresh ObjectMapper serializes the result. A null response
 * gives null instead of JSON.
 */
package app.api.sequencer;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Iterator;
import java.util.List;

public final class HelloResponseSerializer extends Lambda<String> implements Function1<HelloApiResponse, String> {
    public static final HelloResponseSerializer INSTANCE = new HelloResponseSerializer(1);

    public HelloResponseSerializer(int arity) {
        super(arity);
    }

    @Override
    public final String invoke(HelloApiResponse helloApiResponse) {
        try {
            HelloApiResponse response = helloApiResponse;
            if (response != null) {
                ObjectMapper objectMapper = new ObjectMapper();
                ObjectNode rootNode = objectMapper.createObjectNode();
                Intrinsics.checkNotNull(rootNode);
                // ObjectNode.put with a null String stores a JSON null, so every top-level string
                // key is present even when its value is missing.
                rootNode.put("version", response.appVersion);
                // A non-null appUrl is written even when parse derived it from rootURL. A later
                // parse then reads it from appURL directly and skips the fallback.
                rootNode.put("appURL", response.appUrl);
                // baseUrl already has its trailing slashes stripped, and stripping again on parse
                // changes nothing, so rootURL survives the round trip unchanged.
                rootNode.put("rootURL", response.baseUrl);
                rootNode.put("homeURL", response.homeUrl);
                rootNode.put("authority", response.siteAuthority);
                rootNode.put("authfailedURL", response.authFailedUrl);
                Authentication authentication = response.authentication;
                if (authentication != null) {
                    ObjectNode authenticationNode = rootNode.putObject("authentication");
                    // Written as JSON booleans, matching the getBoolean reads that turn a missing
                    // flag into false.
                    authenticationNode.put("required", authentication.isRequired);
                    authenticationNode.put("authenticated", authentication.isAuthenticated);
                    authenticationNode.put("authority", authentication.authority);
                    authenticationNode.put("authURL", authentication.authUrl);
                    authenticationNode.put("authFailureURL", authentication.authFailureUrl);
                }
                TabConfiguration tabConfiguration = response.tabConfiguration;
                TabbedResponse tabbedResponse = tabConfiguration instanceof TabbedResponse ? (TabbedResponse) tabConfiguration : null;
                if (tabbedResponse != null) {
                    // Only a tabbed configuration writes tabInfo.tabs; without it the parser reads
                    // the configuration with no tabs back.
                    ArrayNode tabsNode = rootNode.putObject("tabInfo").putArray("tabs");
                    List<TabInfo> list = tabbedResponse.tabInfos;
                    // A null tabInfos list still leaves an empty tabs array. That parses back as a
                    // TabbedResponse with no tabs, not as EmptyTabbedResponse.
                    if (list != null) {
                        for (TabInfo tabInfo : list) {
                            ObjectNode tabNode = tabsNode.addObject();
                            tabNode.put("id", tabInfo.id);
                            tabNode.put("title", tabInfo.title);
                            tabNode.put("rootURL", tabInfo.rootUrl);
                            // iconName goes out under iconType, the key the parser reads it from.
                            tabNode.put("iconType", tabInfo.iconName);
                            tabNode.put("navbarImage", tabInfo.navBarImage);
                        }
                    }
                }
                // Always written, and empty when there are no modules. The parser maps an empty
                // array to an empty list, the same result as a missing key.
                ArrayNode modulesNode = rootNode.putArray("modules");
                Iterator<Module> moduleIterator = response.modules.iterator();
                while (moduleIterator.hasNext()) {
                    Module module = moduleIterator.next();
                    ObjectNode moduleNode = modulesNode.addObject();
                    moduleNode.put("id", module.moduleId);
                    // A null parentId is stored as JSON null.
                    moduleNode.put("parentId", module.parentId);
                }
                // Each capability becomes one boolean field named after it. put replaces an
                // existing field, so two capabilities with the same name collapse to the last one
                // written.
                ObjectNode capabilitiesNode = rootNode.putObject("capabilities");
                Iterator<Capability> capabilityIterator = response.capabilities.iterator();
                while (capabilityIterator.hasNext()) {
                    Capability capability = capabilityIterator.next();
                    capabilitiesNode.put(capability.name, capability.enabled);
                }
                // Left out when null; the parser turns the missing key back into null.
                ApiEndpoints apiEndpoints = response.apiEndpoints;
                if (apiEndpoints != null) {
                    ObjectNode endpointsNode = rootNode.putObject("apiEndpoints");
                    endpointsNode.put("site_config", apiEndpoints.siteConfig);
                    endpointsNode.put("menus", apiEndpoints.menus);
                    endpointsNode.put("locate_site", apiEndpoints.locateSite);
                    endpointsNode.put("device_register", apiEndpoints.registerDevice);
                    endpointsNode.put("device_unregister", apiEndpoints.unregisterDevice);
                    endpointsNode.put("outbound_link", apiEndpoints.outboundLink);
                }
                // writeValueAsString declares a checked exception. The catch below passes it to
                // rethrow.
                String json = objectMapper.writeValueAsString(rootNode);
                Intrinsics.checkNotNullExpressionValue(json, "writeValueAsString(...)");
                return json;
            }
            // The null-in, null-out case: callers get null, not the JSON literal null.
            return null;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions from Jackson unchanged without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
