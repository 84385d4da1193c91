/*
 * Parses a menus response into two optional parts, a user menu and a navigation menu, each null
 * when its JSON is missing or unusable. The user part is built from the user object only when that
 * object has at least one section. The navigation part is built from the navigation object
 * whenever it is an object. It has its sections, an optional search form and an optional footer,
 * and the footer is kept only when it has visible text. Equality and hashing cover both parts
 * null-aware.
 */
package app.api.sequencer;

import extensions.JsonParser2;
import com.fasterxml.jackson.databind.JsonNode;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MenusApiResponse {
    /**
     * Null when the navigation key is missing or its value is not an object.
     */
    public final NavigationMenuApiResponse navigationMenuApiResponse;
    /**
     * Null when the user key is missing, its value is not an object, or it has no sections.
     */
    public final UserMenuApiResponse userMenuApiResponse;

    public MenusApiResponse(UserMenuApiResponse userMenuApiResponse, NavigationMenuApiResponse navigationMenuApiResponse) {
        this.userMenuApiResponse = userMenuApiResponse;
        this.navigationMenuApiResponse = navigationMenuApiResponse;
    }

    public static final class MenusResponseParser {
        public static MenusApiResponse parse(JsonNode jsonNode) {
            UserMenuApiResponse userMenuApiResponse;
            // This shared empty list is the default whenever a sections key is missing.
            EmptyList emptyList = EmptyList.INSTANCE;
            JsonNode userNode = jsonNode.get("user");
            MenuFooter menuFooter = null;
            NavigationMenuApiResponse navigationMenuApiResponse = null;
            if (userNode == null) {
                userMenuApiResponse = null;
            } else {
                // A user value that is not an object, such as an array or a string, is treated as
                // missing.
                if (!userNode.isObject()) {
                    userNode = null;
                }
                if (userNode == null) {
                    userMenuApiResponse = null;
                } else {
                    Iterable iterable = userNode.get("sections");
                    List list = emptyList;
                    // A missing sections key leaves list as the empty list, and the emptiness
                    // check below then turns that into null.
                    if (iterable != null) {
                        ArrayList arrayList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10));
                        Iterator it = iterable.iterator();
                        while (it.hasNext()) {
                            JsonNode sectionNode = (JsonNode) it.next();
                            Intrinsics.checkNotNull(sectionNode);
                            arrayList.add(MenuSection.MenuSectionParser.parse(sectionNode));
                        }
                        list = arrayList;
                    }
                    // The list is kept only when it has at least one section. With an empty or
                    // missing sections array the whole user menu stays null, even when a title or
                    // image is present.
                    if (!(!list.isEmpty())) {
                        list = null;
                    }
                    if (list == null) {
                        userMenuApiResponse = null;
                    } else {
                        String title = JsonParser2.getText("title", userNode);
                        if (title == null) {
                            // A missing title becomes the empty string, while image, titleOpen and
                            // titleClose stay whatever getText returns.
                            title = "";
                        }
                        userMenuApiResponse = new UserMenuApiResponse(title, JsonParser2.getText("image", userNode), list, JsonParser2.getText("titleOpen", userNode), JsonParser2.getText("titleClose", userNode));
                    }
                }
            }
            JsonNode navigationNode = jsonNode.get("navigation");
            if (navigationNode != null) {
                // A navigation value that is not an object, such as an array, is ignored, and
                // navigationMenuApiResponse stays null.
                if (!navigationNode.isObject()) {
                    navigationNode = null;
                }
                if (navigationNode != null) {
                    if (!navigationNode.isObject()) {
                        navigationNode = null;
                    }
                    if (navigationNode != null) {
                        String title = JsonParser2.getText("title", navigationNode);
                        if (title == null) {
                            title = "";
                        }
                        String image = JsonParser2.getText("image", navigationNode);
                        // Unlike the user menu, the navigation menu is still built when sections
                        // is missing or empty; it then gets the empty list.
                        List sections = emptyList;
                        Iterable sectionNodes = navigationNode.get("sections");
                        if (sectionNodes != null) {
                            ArrayList sectionList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(sectionNodes, 10));
                            Iterator it = sectionNodes.iterator();
                            while (it.hasNext()) {
                                JsonNode sectionNode = (JsonNode) it.next();
                                Intrinsics.checkNotNull(sectionNode);
                                sectionList.add(MenuSection.MenuSectionParser.parse(sectionNode));
                            }
                            sections = sectionList;
                        }
                        JsonNode searchFormNode = navigationNode.get("siteSearchForm");
                        MenuSearchInput menuSearchInput;
                        if (searchFormNode != null) {
                            // A missing key and an explicit JSON null both mean no search form.
                            // Any other node yields a MenuSearchInput, even when it lacks the
                            // three keys.
                            if (searchFormNode.isNull()) {
                                searchFormNode = null;
                            }
                            if (searchFormNode != null) {
                                menuSearchInput = new MenuSearchInput(JsonParser2.getText("actionURL", searchFormNode), JsonParser2.getText("textInputName", searchFormNode), JsonParser2.getText("textInputPlaceholder", searchFormNode));
                            } else {
                                menuSearchInput = null;
                            }
                        } else {
                            menuSearchInput = null;
                        }
                        JsonNode footerNode = navigationNode.get("footer");
                        if (footerNode != null) {
                            String html = JsonParser2.getText("html", footerNode);
                            String siteText = JsonParser2.getText("siteText", footerNode);
                            String siteTextUrl = JsonParser2.getText("siteTextURL", footerNode);
                            // height is set only when getValueNodeOrNull finds a node. asInt
                            // converts it, so a number 48 or the text "48" both give 48, and
                            // non-numeric text gives 0.
                            JsonNode heightNode = JsonParser2.getValueNodeOrNull("height", footerNode);
                            Integer height = heightNode != null ? Integer.valueOf(heightNode.asInt()) : null;
                            // The footer is built before the test below. For example, siteText of
                            // two spaces with html null fails the test and menuFooter stays null,
                            // while html alone with non-blank text passes.
                            MenuFooter footer = new MenuFooter(html, siteText, siteTextUrl, height);
                            // A footer is only kept when it has some visible text.
                            if (siteText != null && !StringsKt.isBlank(siteText) || html != null && !StringsKt.isBlank(html)) {
                                menuFooter = footer;
                            }
                        }
                        // titleOpen and titleClose are read directly from the navigation node, and
                        // menuFooter is still null here unless the footer test passed.
                        navigationMenuApiResponse = new NavigationMenuApiResponse(title, image, sections, menuSearchInput, menuFooter, JsonParser2.getText("titleOpen", navigationNode), JsonParser2.getText("titleClose", navigationNode));
                    }
                }
            }
            return new MenusApiResponse(userMenuApiResponse, navigationMenuApiResponse);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MenusApiResponse)) {
            return false;
        }
        MenusApiResponse menusApiResponse = (MenusApiResponse) obj;
        // Both parts are compared null-aware, so two responses that both lack a part are equal on
        // that part.
        return Intrinsics.areEqual(this.userMenuApiResponse, menusApiResponse.userMenuApiResponse) && Intrinsics.areEqual(this.navigationMenuApiResponse, menusApiResponse.navigationMenuApiResponse);
    }

    @Override
    public final int hashCode() {
        UserMenuApiResponse userMenuApiResponse = this.userMenuApiResponse;
        int hash = (userMenuApiResponse == null ? 0 : userMenuApiResponse.hashCode()) * 31;
        NavigationMenuApiResponse navigationMenuApiResponse = this.navigationMenuApiResponse;
        return hash + (navigationMenuApiResponse != null ? navigationMenuApiResponse.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "MenusApiResponse(userMenuApiResponse=" + this.userMenuApiResponse + ", navigationMenuApiResponse=" + this.navigationMenuApiResponse + ")";
    }
}
