/*
 * Holds the current site as process-wide static state: its base URL, a site ID derived from it,
 * the cached menus and theme, and the hashes that say which version of each cached item is
 * current. The site ID selects the per-site SharedPreferences store, so every persisted read and
 * write goes to whichever site setBaseUrl last selected, and setBaseUrl has to run before the
 * getters. Menus and the theme are persisted as a JSON object with one field, named after the hash
 * they were saved under. The getters load them lazily and accept them only when that name matches
 * the in-memory hash or no hash is known yet. The hash setters drop stale persisted entries, and a
 * change of base URL wipes the in-memory state; AppPreferences.usesSiteConfigApi() chooses between
 * site-config mode, which keys the theme by siteConfigHash and persists the menus, and legacy
 * mode, which keys the theme by stateHash.
 */
package app.site;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import app.preferences.AppPreferences;


import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import welbemex.kurogo.application.KurogoApplication;

import org.json.JSONObject;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import logging.Log2;
import timber.log.Timber;

import model.MenuData;

import strings.MessageBuilder;

import app.pagerefresh.PageRefresh;

import app.helpers.UriHelper;

public final class Site
{

    /**
     * Empty until saved site info is loaded; setBaseUrl with an empty URL sets it to null rather
     * than to an empty string.
     */
    public static volatile String siteTitle = "";

    /**
     * Stored without trailing slashes; setBaseUrl compares against it to skip all work when the
     * same URL is set again.
     */
    public static volatile String baseUrl;

    /**
     * Built from the host, port and path of the base URL and used as the name of the preference
     * store by getPreference, savePreference and removePreference, so nothing is read or written
     * while it is null.
     */
    public static volatile String siteId;

    /**
     * The constructor restores it from saved site info and falls back to the application's URL
     * when the saved JSON has no homeURL.
     */
    public static volatile String homeUrl;

    /**
     * Cleared only when an empty base URL is set; switching to a different base URL keeps the
     * registered listeners.
     */
    public static final ArrayList<MenuListener> navigationListeners = new ArrayList();

    public static volatile String authFailedUrl = "";

    public static volatile String deployHash = null;

    /**
     * Keys the persisted theme in legacy mode; setStateHash persists it as LastKnownStateHash only
     * in site-config mode.
     */
    public static volatile String stateHash = null;

    public static volatile String navigationMenuHash = null;

    public static volatile String userMenuHash = null;

    /**
     * Keys the persisted theme in site-config mode; setSiteConfigHash persists it as
     * LastKnownSiteConfigAPIHash, and saveTheme falls back to that stored value when this field is
     * null.
     */
    public static volatile String siteConfigHash = null;

    /**
     * Kept as the text the server sent, not as a number, so comparisons are textual.
     */
    public static volatile String unreadMessageCount = null;

    /**
     * Filled lazily by getNavigationMenu from the NavigationMenu preference and cleared on every
     * change of site.
     */
    public static volatile MenuData navigationMenu = null;

    public static volatile Theme theme = null;

    /**
     * Assigned in the static block at the end of the class, after theme's initializer has run, so
     * the flow starts with a null value.
     */
    public static volatile MutableStateFlow<Theme> themeData;

    /**
     * Filled lazily by getUserMenu from the UserMenu preference and cleared on every change of
     * site.
     */
    public static volatile MenuData userMenu = null;

    /**
     * Cleared on an empty base URL; saveSiteInfo writes no value for it.
     */
    public static volatile String authority;



    /**
     * A null argument returns at once and leaves all static state untouched. Otherwise setBaseUrl
     * runs first because it sets siteId, which selects the store that the SiteInfo lookup reads; a
     * malformed URL throws before anything is read. Only title and homeURL are read back, and a
     * parse error is logged and leaves the in-memory values as they were.
     */
    public Site(String s1) throws MalformedURLException
    {
        if (s1 == null) {
            return;
        }
        setBaseUrl(s1);
        Log2.debug("site constructor running ".concat(s1));
        String prefItem = getPreference("SiteInfo");
        if (prefItem != null) {
            try {
                JSONObject jsonObject = new JSONObject(prefItem);
                siteTitle = jsonObject.getString("title");
                // saveSiteInfo drops homeURL when homeUrl is null, because org.json's put with a
                // null value removes the key, and this fallback covers that case.
                if (jsonObject.has("homeURL")) {
                    homeUrl = jsonObject.getString("homeURL");
                } else {
                    Log2.warn("no home url in saved JSON");
                    homeUrl = KurogoApplication.getKurogoUrl();
                }
            } catch (Exception e) {
                Log2.warn("Error parsing saved site: " + e.toString());
            }
        }
    }

    /**
     * Returns the cached menu. It loads from the NavigationMenu preference only in site-config
     * mode and only when the menu or its hash is missing. For stored JSON such as {"abc": {...}},
     * a null navigationMenuHash or one equal to abc makes the inner node the menu and abc the
     * current hash; any other key leaves the cache unchanged, so the result can be null. Parse
     * errors are logged and also return whatever is cached.
     */
    public static MenuData getNavigationMenu()
    {
        if(AppPreferences.usesSiteConfigApi())
        {
            if(navigationMenuHash == null || navigationMenu == null)
            {
                String s1 = getPreference("NavigationMenu");
                JsonNode jsonnode1;
                if(s1 != null)
                {
                    try
                    {
                        JsonFactory jsonfactory1 = new JsonFactory();
                        jsonfactory1.setCodec(new ObjectMapper(jsonfactory1));
                        JsonParser jsonparser1 = jsonfactory1.createParser(s1);
                        jsonnode1 = (JsonNode)jsonparser1.readValueAsTree();
                        // A stored object with no fields makes fieldNames().next() throw, which
                        // lands in the catch below and is only logged.
                        if (jsonnode1 != null && !jsonnode1.isNull())
                        {
                            // the stored menu is keyed by the hash it was saved under
                            String s2 = (String) jsonnode1.fieldNames().next();
                            if (s2 != null && (navigationMenuHash == null || navigationMenuHash.equals(s2)))
                            {
                                jsonnode1 = jsonnode1.get(s2);
                                if (jsonnode1 != null && !jsonnode1.isNull())
                                {
                                    MenuData menu = MenuData.fromJson(jsonnode1);
                                    // The hash is adopted only after MenuData.fromJson succeeds,
                                    // so a failed parse leaves both the hash and the menu as they
                                    // were.
                                    navigationMenuHash = s2;
                                    navigationMenu = menu;
                                }
                            }
                        }
                    }
                    catch(Exception exception)
                    {
                        Log2.error((new StringBuilder()).append("Error loading navigation menu data from persistent storage: ").append(exception.toString()).append(" | ").append(Arrays.toString(exception.getStackTrace())).toString());
                    }
                }
            }
        }
        return navigationMenu;
    }

    /**
     * Reads from the store for the current siteId and returns null when the key is absent or
     * AppPreferences gives no store for that ID.
     */
    public static String getPreference(String s1)
    {
        SharedPreferences sharedpreferences1 = AppPreferences.getSitePreferences(siteId);
        if(sharedpreferences1 != null)
            return sharedpreferences1.getString(s1, null);
        else
            return null;
    }

    /**
     * Loads from preferences only while no theme is in memory; after that, the same instance is
     * returned until setBaseUrl clears it. Site-config mode reads SiteTheme keyed by
     * siteConfigHash, and legacy mode reads LegacySiteTheme keyed by stateHash. In both modes a
     * null current hash accepts whatever key is stored, while a key that differs from a known hash
     * deletes the stored entry so it is not tried again.
     */
    public static Theme getTheme()
    {
        if(theme == null)
        {
            if(AppPreferences.usesSiteConfigApi())
            {
                String s1 = getPreference("SiteTheme");
                if(s1 != null)
                {
                    Theme theme1;
                    JsonNode jsonnode1;
                    try
                    {
                        // Starts from the resource defaults, so fields absent from the stored JSON
                        // keep their default values.
                        theme1 = new Theme();
                        JsonFactory jsonfactory1 = new JsonFactory();
                        jsonfactory1.setCodec(new ObjectMapper(jsonfactory1));
                        JsonParser jsonparser1 = jsonfactory1.createParser(s1);
                        jsonnode1 = (JsonNode) jsonparser1.readValueAsTree();
                        if (jsonnode1 != null && !jsonnode1.isNull()) {
                            String s2 = (String) jsonnode1.fieldNames().next();
                            if (s2 != null && (siteConfigHash == null || siteConfigHash != null && siteConfigHash.equals(s2))) {
                                jsonnode1 = jsonnode1.get(s2);
                                if (jsonnode1 != null && !jsonnode1.isNull()) {
                                    theme1.updateFromJson(jsonnode1);
                                    // setTheme publishes the theme through themeData. saveTheme
                                    // then rewrites the stored entry under the current hash,
                                    // filling a null siteConfigHash from
                                    // LastKnownSiteConfigAPIHash first.
                                    setTheme(theme1);
                                    saveTheme(jsonnode1);
                                    if (Theme.themeListeners.size() > 0) {
                                        // Listeners are called on the main thread through the
                                        // shared handler, and nothing is posted when the list is
                                        // empty.
                                        Theme.mainHandler.post(new ThemeUpdateNotifier());
                                    }
                                    Log2.debug("Successfully restored theme from persistent storage");
                                    return theme;
                                }
                            } else {
                                Log2.debug("Theme site config API hash did not match current site config API hash, theme not restored");
                                // Example: a stored key h1 while siteConfigHash is h2 removes
                                // SiteTheme, theme stays null, and the method returns null.
                                removePreference("SiteTheme");
                            }
                        }
                    } catch (Exception e) {
                        Log2.error((new StringBuilder()).append("Error loading theme data from persistent storage: ").append(e.toString()).append(" | ").append(Arrays.toString(e.getStackTrace())).toString());
                    }
                }
            }
            else
            {
                String s1j = getPreference("LegacySiteTheme");
                if(s1j != null)
                {
                    Theme theme1;
                    JsonNode jsonnode1;
                    try
                    {
                        theme1 = new Theme();
                        JsonFactory jsonfactory1 = new JsonFactory();
                        jsonfactory1.setCodec(new ObjectMapper(jsonfactory1));
                        JsonParser jsonparser1 = jsonfactory1.createParser(s1j);
                        jsonnode1 = (JsonNode)jsonparser1.readValueAsTree();
                        if(jsonnode1 != null && !jsonnode1.isNull())
                        {
                            String s2 = (String) jsonnode1.fieldNames().next();
                            // Same acceptance rule as above, using stateHash; until setStateHash
                            // is called, stateHash is null and any stored key is accepted.
                            if (s2 != null && (stateHash == null || stateHash != null && stateHash.equals(s2)))
                            {
                                jsonnode1 = jsonnode1.get(s2);
                                if (jsonnode1 != null && !jsonnode1.isNull())
                                {
                                    theme1.updateFromJson(jsonnode1);
                                    setTheme(theme1);
                                    saveTheme(jsonnode1);
                                    if (Theme.themeListeners.size() > 0) {
                                        Theme.mainHandler.post(new ThemeUpdateNotifier());
                                    }
                                    Log2.debug("Successfully restored theme from persistent storage");
                                    return theme;
                                }
                            }
                            else
                            {
                                Log2.debug("Theme statehash did not match current statehash, theme not restored");
                                removePreference("LegacySiteTheme");
                            }
                        }
                    }
                    catch(Exception ex)
                    {
                        Log2.error((new StringBuilder()).append("Error loading theme data from persistent storage: ").append(ex.toString()).append(" | ").append(Arrays.toString(ex.getStackTrace())).toString());
                    }
                }
            }
        }
        return theme;
    }

    /**
     * Uses the same lazy, hash-keyed loading as getNavigationMenu, reading the UserMenu preference
     * and setting userMenu and userMenuHash together. Outside site-config mode it returns the
     * cached field unchanged.
     */
    public static MenuData getUserMenu()
    {
        if(AppPreferences.usesSiteConfigApi())
        {
            if(userMenuHash == null || userMenu == null)
            {
                String s1;
                JsonNode jsonnode1;
                s1 = getPreference("UserMenu");
                if(s1 != null)
                {
                    try
                    {
                        JsonFactory jsonfactory1 = new JsonFactory();
                        jsonfactory1.setCodec(new ObjectMapper(jsonfactory1));
                        JsonParser jsonparser1 = jsonfactory1.createParser(s1);
                        jsonnode1 = (JsonNode)jsonparser1.readValueAsTree();
                        if(jsonnode1 != null && !jsonnode1.isNull())
                        {
                            String s2 = (String) jsonnode1.fieldNames().next();
                            if(s2 != null && (userMenuHash == null || userMenuHash.equals(s2))) {
                                jsonnode1 = jsonnode1.get(s2);
                                if (jsonnode1 != null && !jsonnode1.isNull()) {
                                    MenuData menu = MenuData.fromJson(jsonnode1);
                                    userMenuHash = s2;
                                    userMenu = menu;
                                }
                            }
                        }
                    }
                    catch(Exception ex)
                    {
                        Log2.error((new StringBuilder()).append("Error loading user menu data from persistent storage: ").append(ex.toString()).append(" | ").append(Arrays.toString(ex.getStackTrace())).toString());
                    }
                }
            }
        }

        return userMenu;
    }

    /**
     * Does nothing when there is no store for the current siteId. apply() changes the in-memory
     * preferences at once and writes to disk later.
     */
    public static void removePreference(String s1) {
        SharedPreferences sharedPreferences = AppPreferences.getSitePreferences(siteId);
        if (sharedPreferences != null) {
            Editor edit = sharedPreferences.edit();
            edit.remove(s1);
            edit.apply();
            Log2.debug("Removed preference '" + s1 + "' from persistent storage for site ID: " + siteId);
        }
    }

    /**
     * Writes baseURL, title, homeURL, authfailedURL and, when known, deployHash as one JSON string
     * under SiteInfo in the current site's store, so it must run after setBaseUrl. Passing null to
     * org.json's put removes the key, so authority is never stored and a null homeUrl or siteTitle
     * is left out. Errors are logged, not thrown.
     */
    public static void saveSiteInfo()
    {
        try
        {
            JSONObject jsonobject = new JSONObject();
            jsonobject.put("baseURL", baseUrl);
            jsonobject.put("title", siteTitle);
            jsonobject.put("homeURL", homeUrl);
            jsonobject.put("authority", null);
            jsonobject.put("authfailedURL", authFailedUrl);
            if (deployHash != null)
                jsonobject.put("deployHash", deployHash);

            savePreference("SiteInfo", jsonobject.toString());
        }
        catch (Exception ex)
        {
            Log2.warn((new StringBuilder()).append("Error saving site info: ").append(ex.getMessage()).toString());
        }
    }

    /**
     * Wraps the theme JSON as {hash: theme} and stores it under SiteTheme in site-config mode or
     * LegacySiteTheme otherwise, so getTheme can tell which hash it belongs to. The theme is not
     * written when no hash is known, and a JSON null node is ignored. Callers must pass a non-null
     * node, because isNull is called before the try.
     */
    public static void saveTheme(JsonNode jsonnode1)
    {
        if(!jsonnode1.isNull())
        {
            try
            {
                JsonFactory jsonfactory1 = new JsonFactory();
                ObjectMapper objectmapper1 = new ObjectMapper(jsonfactory1);
                ObjectNode objectnode1 = objectmapper1.createObjectNode();
                // the theme is stored under the hash it belongs to
                if(AppPreferences.usesSiteConfigApi())
                {
                    // A null siteConfigHash is filled from the value setSiteConfigHash last
                    // persisted, so a theme loaded before the hash arrives can still be saved.
                    if(siteConfigHash == null)
                    {
                        String s1 = getPreference("LastKnownSiteConfigAPIHash");
                        if(s1 != null)
                            siteConfigHash = s1;
                    }
                    if(siteConfigHash != null)
                    {
                        if(siteConfigHash == null)
                        {
                            String s2 = getPreference("LastKnownSiteConfigAPIHash");
                            if(s2 != null)
                                siteConfigHash = s2;
                        }
                        objectnode1.set(siteConfigHash, jsonnode1);
                        savePreference("SiteTheme", objectnode1.toString());
                    }
                }
                else
                {
                    if(AppPreferences.usesSiteConfigApi() && stateHash == null)
                    {
                        String s3 = getPreference("LastKnownStateHash");
                        if(s3 != null)
                            stateHash = s3;
                    }
                    // Legacy entries are written only after setStateHash has supplied a hash.
                    if(stateHash != null)
                    {
                        if(AppPreferences.usesSiteConfigApi() && stateHash == null)
                        {
                            String s4 = getPreference("LastKnownStateHash");
                            if(s4 != null)
                                stateHash = s4;
                        }
                        objectnode1.set(stateHash, jsonnode1);
                        savePreference("LegacySiteTheme", objectnode1.toString());
                    }
                }
            }
            catch(Exception ex)
            {
                Log2.error((new StringBuilder()).append("Error saving theme data: ").append(ex.toString()).toString());
            }
        }
    }

    /**
     * A null or empty value first clears every cached field and the menu listeners, then fails URL
     * validation and throws. A valid URL loses its trailing slashes; if it then equals the current
     * base URL nothing else happens. Otherwise AppPreferences is told about it, siteId is rebuilt,
     * and the in-memory hashes, menus, theme and unread count are cleared so the getters reload
     * from the new site's store. siteTitle, homeUrl and authFailedUrl are kept on such a change.
     */
    public static void setBaseUrl(String s1) throws MalformedURLException
    {
        Object obj = "";
        Log2.debug((new StringBuilder()).append("Set mBaseURL to: ").append(s1 != null ? s1 : obj).toString());
        if(TextUtils.isEmpty(s1))
        {
            siteId = null;
            baseUrl = null;
            homeUrl = null;
            deployHash = null;
            stateHash = null;
            siteConfigHash = null;
            userMenuHash = null;
            navigationMenuHash = null;
            unreadMessageCount = null;
            siteTitle = null;
            navigationMenu = null;
            theme = null;
            userMenu = null;
            authFailedUrl = "";
            authority = null;
            navigationListeners.clear();
            Log2.error("Empty base URL cleared site state");
        }
        // validates the URL, throwing for null or malformed input
        new URL(s1);
        if (s1 != null)
            s1 = s1.replaceFirst("[/]+$", "");

        if (s1.equals(baseUrl)) {
            return;
        }
        if(!TextUtils.isEmpty(s1))
        {
            // baseUrl and siteId still hold the previous site's values while onBaseUrlChanged
            // runs.
            AppPreferences.currentBaseUrl = s1;
            AppPreferences.onBaseUrlChanged(s1);
        }

        baseUrl = s1;
        Uri uri = Uri.parse(s1);
        StringBuilder stringbuilder = new StringBuilder();
        s1 = UriHelper.getHostAndPort(uri);
        stringbuilder.append(s1.replace(':', '-'));
        s1 = uri.getPath();

        if (s1 != null && !TextUtils.isEmpty(s1))
        {
            stringbuilder.append("_");
            stringbuilder.append(s1.replaceFirst("[/]+$", "").replace("/", "-"));
        }
        siteId = stringbuilder.toString();
        Timber.d("Site ID has changed to: ".concat(siteId));

        // The cached data belongs to the old site ID, so it is dropped here and reloaded lazily
        // from the new store.
        Log2.debug("Clearing site state hashes and data");
        stateHash = null;
        deployHash = null;
        siteConfigHash = null;
        userMenuHash = null;
        navigationMenuHash = null;
        unreadMessageCount = null;
        theme = null;
        userMenu = null;
        navigationMenu = null;
    }

    /**
     * Null clears the home URL. The site info is saved again, so the constructor restores the
     * value after a restart.
     */
    public static void setHomeUrl(String url)
    {
        homeUrl = url;
        saveSiteInfo();
    }

    /**
     * Any different value, and any value at all while no hash is known, counts as a change: it is
     * stored, persisted as LastKnownDeployHash in site-config mode, and a page refresh is started.
     * Repeating the current hash does nothing.
     */
    public static void setDeployHash(String s1)
    {
        if(deployHash == null || deployHash != null && !deployHash.equals(s1))
        {
            Log2.debug((new StringBuilder()).append("Deploy hash has changed from ").append(deployHash).append(" to ").append(s1).toString());
            deployHash = s1;
            if(AppPreferences.usesSiteConfigApi())
                savePreference("LastKnownDeployHash", deployHash);
            PageRefresh.refresh(KurogoApplication.instance, null);
            return;
        }
        else
        {
            return;
        }
    }

    /**
     * Acts only in site-config mode. On a change, the new hash is recorded and, if a menu is
     * cached in memory, the stored NavigationMenu entry is deleted; the cached menu object itself
     * stays in place.
     */
    public static void setNavigationMenuHash(String s1)
    {
        if(AppPreferences.usesSiteConfigApi())
        {
            if(navigationMenuHash == null || navigationMenuHash != null && !navigationMenuHash.equals(s1))
            {
                Log2.debug((new StringBuilder()).append("Navigation Menu API Hash has changed from '").append(navigationMenuHash).append("' to '").append(s1).append("'").toString());
                navigationMenuHash = s1;
                if(navigationMenu != null)
                {
                    removePreference("NavigationMenu");
                    return;
                }
            }
        }
    }

    /**
     * Ignores null or unchanged values and does nothing outside site-config mode. A new hash is
     * persisted as LastKnownSiteConfigAPIHash, and the stored SiteTheme entry is deleted only when
     * a theme is already in memory.
     */
    public static void setSiteConfigHash(String s1) {
        if (AppPreferences.usesSiteConfigApi() && s1 != null && (siteConfigHash == null || siteConfigHash != null && !s1.equals(siteConfigHash))) {
            Log2.debug("Site Config API State Hash has changed from '" + siteConfigHash + "' to '" + s1 + "'");
            siteConfigHash = s1;
            savePreference("LastKnownSiteConfigAPIHash", siteConfigHash);
            if (theme != null) {
                removePreference("SiteTheme");
            }
        }
    }

    /**
     * Writes through apply(), so the value can be read at once and reaches disk later; without a
     * store for siteId the value is dropped. Each key and value is logged in full.
     */
    public static void savePreference(String s2, String s3) {
        SharedPreferences sharedPreferences = AppPreferences.getSitePreferences(siteId);
        if (sharedPreferences != null) {
            Editor edit = sharedPreferences.edit();
            edit.putString(s2, s3);
            edit.apply();
            Log2.debug("Saved to persistent storage for site ID: " + siteId + " | Key: " + s2 + " | Value: " + s3);
        }
    }

    /**
     * Records any change; only site-config mode also persists it as LastKnownStateHash, so in
     * legacy mode it lives only in memory.
     */
    public static void setStateHash(String s1)
    {
        if(stateHash == null || stateHash != null && !stateHash.equals(s1))
        {
            if(AppPreferences.usesSiteConfigApi())
            {
                Log2.debug((new StringBuilder()).append("State hash has changed from ").append(stateHash).append(" to ").append(s1).toString());
                stateHash = s1;
                savePreference("LastKnownStateHash", stateHash);
            }
            else
            {
                Log2.debug((new StringBuilder()).append("Legacy State hash has changed from ").append(stateHash).append(" to ").append(s1).toString());
                stateHash = s1;
            }
        }
    }

    /**
     * Sets the field and the themeData flow together, so readers of theme and collectors of
     * themeData see the same instance. Listeners in Theme.themeListeners are not called from here.
     */
    public static void setTheme(Theme theme1)
    {
        if(AppPreferences.usesSiteConfigApi())
            Log2.debug("Set theme data in KurogoSite");
        else
            Log2.debug("Set legacy theme data in KurogoSite");
        theme = theme1;
        themeData.setValue(theme);
    }

    /**
     * Accepts only non-empty strings that parse as non-negative integers, and only in site-config
     * mode; other input is ignored. The value is compared and stored as text, so 5 followed by 05
     * counts as a change although the number is the same. A change is persisted as
     * LastKnownUnreadMessageCount.
     */
    public static void setUnreadMessageCount(String s1)
    {
        if(AppPreferences.usesSiteConfigApi())
            if(s1 != null && !s1.isEmpty())
            {
                int i1 = 0;
                try
                {
                    i1 = Integer.parseInt(s1);
                }
                catch(Exception ex)
                {
                    Log2.debug((new StringBuilder()).append("Exception in setUnreadMessageCount: ").append(ex.toString()).toString());
                    return;
                }
                if(i1 >= 0 && !s1.equals(unreadMessageCount))
                {
                    Log2.debug((new StringBuilder()).append("Unread message count change (").append(unreadMessageCount).append(" to ").append(s1).append(") triggering User Menu update").toString());
                    unreadMessageCount = s1;
                    savePreference("LastKnownUnreadMessageCount", unreadMessageCount);
                }
            }
    }

    /**
     * Follows the same rule as setNavigationMenuHash, applied to userMenuHash and the UserMenu
     * entry.
     */
    public static void setUserMenuHash(String s1)
    {
        if(AppPreferences.usesSiteConfigApi())
        {
            if(userMenuHash == null || userMenuHash != null && !userMenuHash.equals(s1))
            {
                Log2.debug((new StringBuilder()).append("User Menu API Hash has changed from '").append(userMenuHash).append("' to '").append(s1).append("'").toString());
                userMenuHash = s1;
                if(userMenu != null)
                {
                    removePreference("UserMenu");
                    return;
                }
            }
        }
    }

    /**
     * Prints the base URL, or NO BASE URL when none is set, followed by Object's identity text in
     * parentheses.
     */
    @Override
    public final String toString()
    {
        String obj = "";
        StringBuilder sbStringBuilder= new StringBuilder();
        if(baseUrl != null)
            obj = baseUrl;
        else
            obj = "NO BASE URL";
        return sbStringBuilder.append(obj).append(" (").append(super.toString()).append(")").toString();
    }

    /**
     * Runs after the static field initializers above, while theme is still null, so themeData
     * starts with a null value.
     */
    static
    {
        themeData = StateFlowKt.MutableStateFlow(theme);
    }

    /**
     * Callback for the objects held in navigationListeners; each method receives the data of one
     * of the two menus.
     */
    public interface MenuListener
    {

        void navigationMenuUpdate(MenuData menu);

        void userMenuUpdate(MenuData menu);
    }

}
