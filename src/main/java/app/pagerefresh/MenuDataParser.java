/*
 * Turns a menus JSON response into the app's stored user and navigation menus. The constructor
 * requests one menu by adding a "menu" parameter. parseMenus then handles the "user" and
 * "navigation" nodes independently, so one response may update either menu, both or neither. Each
 * present node becomes MenuData, is saved as a preference wrapped under the site's menu hash,
 * replaces the value held on Site and is pushed to the listeners in Site.navigationListeners.
 */
package app.pagerefresh;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.util.ArrayList;
import java.util.Collections;
import logging.Log2;
import model.MenuData;
import app.site.Site;

public final class MenuDataParser extends MenuRequestCallback {

    /**
     * Only the exact strings "user" and "navigation" add a "menu" parameter with that same value.
     * Any other type adds none, and a null type throws NullPointerException from equals.
     */
    public MenuDataParser(String type) {
        if (type.equals("user")) {
            for (String value : Collections.singletonList("user")) {
                this.renviTro.addParam("menu", value);
            }
        } else if (type.equals("navigation")) {
            for (String value : Collections.singletonList("navigation")) {
                this.renviTro.addParam("menu", value);
            }
        }
    }

    @Override
    public final boolean parseMenus(JsonNode menusDataNode) {
        Log2.info("parse response");
        JsonFactory jsonFactory = new JsonFactory();
        ObjectMapper mapper = new ObjectMapper(jsonFactory);
        jsonFactory.setCodec(mapper);
        JsonNode userMenu = menusDataNode.get("user");

        // A missing key and an explicit JSON null are both skipped, which leaves the stored user
        // menu unchanged.
        if (userMenu != null && !userMenu.isNull()) {
            MenuData menuData = MenuData.fromJson(userMenu);
            ObjectNode root = mapper.createObjectNode();

            // Site.getUserMenu() runs only while the hash is still null, before the hash is used
            // as the key of the saved object.
            if (Site.userMenuHash == null) {
                Site.getUserMenu();
            }

            // The preference holds an object with one field, named by the hash, whose value is the
            // raw menu JSON, for example {"<hash>": {...}}.
            root.set(Site.userMenuHash, userMenu);
            Site.savePreference("UserMenu", root.toString());
            Site.userMenu = menuData;
            Log2.info("User menu data updated.");
            ArrayList<Site.MenuListener> menuListeners = Site.navigationListeners;

            // Null listener entries are skipped, and an empty list only logs a warning.
            if (!menuListeners.isEmpty()) {
                for (Site.MenuListener listener : menuListeners) {
                    if (listener != null) {
                        listener.userMenuUpdate(Site.userMenu);
                    }
                }
            } else {
                Log2.warn("User menu data updated - no listeners");
            }
        }

        JsonNode navigationMenu = menusDataNode.get("navigation");

        if (navigationMenu != null && !navigationMenu.isNull()) {
            MenuData menuData = MenuData.fromJson(navigationMenu);
            ObjectNode root = mapper.createObjectNode();

            if (Site.navigationMenuHash == null) {
                Site.getNavigationMenu();
            }

            root.set(Site.navigationMenuHash, navigationMenu);
            Site.savePreference("NavigationMenu", root.toString());
            Site.navigationMenu = menuData;
            Log2.info("Navigation menu data updated.");
            ArrayList<Site.MenuListener> menuListeners = Site.navigationListeners;

            if (!menuListeners.isEmpty()) {
                for (Site.MenuListener listener : menuListeners) {
                    if (listener != null) {
                        listener.navigationMenuUpdate(Site.navigationMenu);
                    }
                }
            } else {
                Log2.warn("Navigation menu data updated - no listeners");
            }
        }
        // Returns true whether or not either menu node was present.
        return true;
    }
}
