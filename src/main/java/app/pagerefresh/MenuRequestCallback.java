/*
 * Fetches the site's menus.json with OkHttp and turns the reply into menu data and site-wide
 * hashes. The constructor builds the request URL from Site.baseUrl and the functions registered in
 * RenviTroCreator. enqueueRequest sends the request unless the same absolute URL is already in the
 * shared pendingUrls, and the instance itself receives the result. Both callbacks remove the URL
 * from pendingUrls first. On a response, parseURLMapping records any error node in menuState,
 * passes the response node on and copies the hash keys into menuState and Site; a successful
 * network reply then pushes menuState's values into Site again.
 */
package app.pagerefresh;

import okhttp3.Call;
import app.errors.ErrorFactory;
import kotlin.jvm.functions.Function0;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import kotlin.jvm.internal.Intrinsics;
import renvitro.RenviTro2;
import renvitro.RenviTroCreator;
import logging.Log2;
import app.site.Site;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;

import welbemex.kurogo.application.KurogoApplication;

/**
 * Callback for one menus.json fetch; parseURLMapping hands the response node to the subclass's
 * parseMenus.
 */
@SuppressWarnings("unchecked")
public abstract class MenuRequestCallback implements Callback {

    /**
     * Shared by all instances: a URL stays listed from enqueueRequest until onResponse or
     * onFailure removes it, and enqueueRequest skips any URL already listed.
     */
    public static volatile ArrayList<String> pendingUrls = new ArrayList<String>();

    public final RenviTro2 renviTro;
    /**
     * appSwitch holds the parsed error, null when none; title, message, data, code, lastUrl and
     * lastMessage hold stateHash, deployHash, navigationMenuAPIHash, userMenuAPIHash,
     * siteConfigAPIHash and unreadMessageCount.
     */
    public volatile JsonErrorParser menuState;

    /**
     * Builds the URL from Site.baseUrl; throws if RenviTroCreator has not been initialised,
     * rethrowing unchecked through sneakyThrow.
     */
    public MenuRequestCallback() {
        try {
            // String concatenation never yields null, so the null check below always passes and
            // renviTro is always set on this path.
            String url = Site.baseUrl + "/kurogo/menus.json";
            Function0 getAppUrl = RenviTroCreator.getAppUrl;
            if (getAppUrl != null) {
                Function0 getBaseUrl = RenviTroCreator.getBaseUrl;
                if (getBaseUrl != null) {
                    RenviTro2 createdUrl = null;
                    if (url != null) {
                        Function0 getApplicationId = RenviTroCreator.getApplicationId;
                        if (getApplicationId == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("getApplicationId");
                            throw null;
                        }
                        createdUrl = new RenviTro2(url, getAppUrl, getBaseUrl, getApplicationId);
                    }
                    renviTro = createdUrl;
                    return;
                }
            }
            // Reached when getAppUrl or getBaseUrl is unset.
            throw new Exception("RenviTroCreator.init() must be called before calling create()");
        } catch (Throwable thrown) {
            // Any throwable from above, checked or not, propagates unchanged.
            throw sneakyThrow(thrown);
        }
    }

    public final void enqueueRequest() {
        // The duplicate check is by absolute URL: a second instance for the same URL only logs
        // while the first request is in flight.
        if(!pendingUrls.contains(renviTro.getAbsoluteUrlString())) {
            pendingUrls.add(renviTro.getAbsoluteUrlString());
            String renviTroString = renviTro.getAbsoluteUrlString();

            OkHttpClient httpClient = HttpClientHolder.getClient();
            Request.Builder builder = HttpClientHolder.newRequestBuilder(renviTroString);
            if (builder != null) {
                Request request = builder.build();
                // This object is the callback, so its onResponse or onFailure runs on an OkHttp
                // dispatcher thread.
                httpClient.newCall(request).enqueue(this);
            }

        } else {
            Log2.debug("Skipping request to: " + renviTro.getAbsoluteUrlString() + " because request is already in progress");
        }
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        // Removing the URL lets a later enqueueRequest send it again.
        pendingUrls.remove(renviTro.getAbsoluteUrlString());
        Log2.error("error calling the server: " + call.request().url());
        String kurogoUrl = KurogoApplication.kurogoUrl;
    }

    @Override
    public final void onResponse(final Call call, Response response) throws IOException {
        Log2.debug("OKRequest response");
        // The URL is removed before parsing, so a new request for it may start while this body is
        // still being read.
        pendingUrls.remove(renviTro.getAbsoluteUrlString());
        // When handleEmptyResponse reports true, handling ends here with nothing parsed or copied
        // to Site.
        if(NetworkResponseInterceptor.handleEmptyResponse(response)){
            return;
        }

        // Created on the first response and reused afterwards, so hash fields absent from this
        // reply keep their earlier values.
        if (this.menuState == null) {
            this.menuState = new JsonErrorParser();
        }
        // Clears the previous reply's error so that success reflects only this reply.
        this.menuState.appSwitch = null;

        boolean success = false;
        if (response.isSuccessful() && response.body() != null) {
            // string() reads the whole body into memory and can be called only once.
            String data = response.body().string();
            success = this.parseResponseJson(data);
            Log2.debug("Parse success? " + success);
        } else {
            Log2.error("error parsing request " + call.request().url());
        }

        if (success) {
            // Runs only for a reply that reached the network, since OkHttp leaves networkResponse
            // null for one served only from cache. The values pushed are menuState's, including
            // any kept from earlier replies.
            if (Site.baseUrl != null && response.networkResponse() != null) {
                Site.setStateHash(this.menuState.title);
                Site.setDeployHash(this.menuState.message);
                Site.setNavigationMenuHash(this.menuState.data);
                Site.setUserMenuHash(this.menuState.code);
                Site.setSiteConfigHash(this.menuState.lastUrl);
                Site.setUnreadMessageCount(this.menuState.lastMessage);
            }
        }
        response.close();
    }

    /**
     * Returns true when data is non-null and no error was recorded. A top-level value that is not
     * an object, such as [], skips mapping and still counts as success. A parse exception is
     * stored as the error and gives false.
     */
    private boolean parseResponseJson(String data) {
        boolean success = false;
        try {
            if (data != null) {
                JsonFactory factory = new JsonFactory();
                // The ObjectMapper codec is what lets readValueAsTree build a JsonNode tree.
                factory.setCodec(new ObjectMapper(factory));
                JsonParser parser = factory.createParser(data);
                JsonToken token = parser.nextValue();

                if (token == JsonToken.START_OBJECT) {
                    JsonNode rootNode = parser.readValueAsTree();
                    parseURLMapping(rootNode);
                }

                success = this.menuState.appSwitch == null;
            }
        } catch (Exception e) {
            this.menuState.appSwitch = ErrorFactory.fromException(e);
            Log2.debug("Error in parseResponseJSON: " + e.toString());
        }
        return success;
    }

    private void parseURLMapping(JsonNode json) {
        // get the error node
        JsonNode errorValue = json.get("error");
        if (errorValue != null && !errorValue.isNull() && errorValue.isObject()) {
            this.menuState.appSwitch = JsonErrorParser.parseResult(errorValue);
        }

        // Any error is recorded before this runs, and parseMenus is still called when an error is
        // present; its boolean result is ignored.
        JsonNode response = json.get("response");
        if (response != null && !response.isNull() && response.isObject()) {
            parseMenus(response);
        }

        // if there was an error, no data values will be set
        if (this.menuState.appSwitch == null) {
            JsonNode hashNode = json.get("stateHash");
            if (hashNode != null && !hashNode.isNull()) {
                this.menuState.title = hashNode.asText();
                Site.setStateHash(this.menuState.title);
            }

            JsonNode deployHash = json.get("deployHash");
            if (deployHash != null && !deployHash.isNull()) {
                this.menuState.message = deployHash.asText();
                Site.setDeployHash(this.menuState.message);
            }

            JsonNode navigationMenuAPIHash = json.get("navigationMenuAPIHash");
            if (navigationMenuAPIHash != null && !navigationMenuAPIHash.isNull()) {
                this.menuState.data = navigationMenuAPIHash.asText();
                Site.setNavigationMenuHash(this.menuState.data);
            }

            JsonNode userMenuAPIHash = json.get("userMenuAPIHash");
            if (userMenuAPIHash != null && !userMenuAPIHash.isNull()) {
                this.menuState.code = userMenuAPIHash.asText();
                Site.setUserMenuHash(this.menuState.code);
            }

            JsonNode siteConfigAPIHash = json.get("siteConfigAPIHash");
            if (siteConfigAPIHash != null && !siteConfigAPIHash.isNull()) {
                this.menuState.lastUrl = siteConfigAPIHash.asText();
                Site.setSiteConfigHash(this.menuState.lastUrl);
            }

            // asText renders a number as its text, so an unreadMessageCount of 3 is stored as "3".
            JsonNode unreadMessageCount = json.get("unreadMessageCount");
            if (unreadMessageCount != null && !unreadMessageCount.isNull()) {
                this.menuState.lastMessage = unreadMessageCount.asText();
                Site.setUnreadMessageCount(this.menuState.lastMessage);
            }
        }
    }

    /** Reads the menus of a response with no error node; MenuDataParser stores them. */
    public abstract boolean parseMenus(JsonNode menusDataNode);

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
