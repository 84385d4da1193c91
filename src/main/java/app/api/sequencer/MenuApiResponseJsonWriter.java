/*
 * Converts a MenusApiResponse into one JSON object with optional "user" and "navigation" members,
 * each carrying a title, an image, a sections array and open and close labels; null input returns
 * null. Each menu section is rendered by MenuSectionNodeWriter through
 * JsonParser2.buildObjectNode. The navigation menu may also add a search form and a footer through
 * their own writers. When both menus are absent the result is an empty object, {}.
 */
package app.api.sequencer;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import extensions.JsonParser2;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

/**
 * Transforms MenusApiResponse into JSON string
 */
public final class MenuApiResponseJsonWriter extends Lambda implements Function1 {
    public static final MenuApiResponseJsonWriter INSTANCE = new MenuApiResponseJsonWriter(1);

    public MenuApiResponseJsonWriter(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object o) {
        // Any throwable, including the checked exception from writeValueAsString, is rethrown
        // unchanged through sneakyThrow.
        try {
            MenusApiResponse input = (MenusApiResponse) o;
            String json;
            if (input != null) {
                ObjectMapper mapper = new ObjectMapper();
                ObjectNode node = mapper.createObjectNode();
                UserMenuApiResponse userMenu = input.userMenuApiResponse;
                // The "user" member is written only when the user menu is present; a missing menu
                // leaves out the key instead of writing null.
                if (userMenu != null) {
                    ObjectNode user = node.putObject("user");
                    user.put("title", userMenu.title);
                    user.put("image", userMenu.iconUrl);

                    ArrayNode userSections = user.putArray("sections");
                    // The list is presized to the sections collection's size, or to 10 when the
                    // iterable is not a Collection. Section nodes are collected first and then
                    // appended to the array in their original order.
                    ArrayList<JsonNode> userSectionNodes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(userMenu.menuSections, 10));
                    for (MenuSection section : userMenu.menuSections) {
                        userSectionNodes.add(JsonParser2.buildObjectNode(new MenuSectionNodeWriter(section)));
                    }
                    userSections.addAll(userSectionNodes);

                    user.put("titleOpen", userMenu.openLabel);
                    user.put("titleClose", userMenu.closeLabel);
                }

                NavigationMenuApiResponse navigationMenu = input.navigationMenuApiResponse;
                if (navigationMenu != null) {
                    ObjectNode navigation = node.putObject("navigation");
                    navigation.put("title", navigationMenu.title);
                    navigation.put("image", navigationMenu.iconUrl);

                    ArrayNode navigationSections = navigation.putArray("sections");
                    ArrayList<JsonNode> navigationSectionNodes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(navigationMenu.menuSections, 10));
                    for (MenuSection section : navigationMenu.menuSections) {
                        navigationSectionNodes.add(JsonParser2.buildObjectNode(new MenuSectionNodeWriter(section)));
                    }
                    navigationSections.addAll(navigationSectionNodes);

                    MenuSearchInput menuSearchInput = navigationMenu.searchInput;
                    // The siteSearchForm and footer keys are left out, not written as null, when
                    // those parts are missing.
                    if (menuSearchInput != null) {

                        navigation.set("siteSearchForm", JsonParser2.buildObjectNode(new SiteSearchFormNodeWriter(menuSearchInput)));
                    }

                    MenuFooter menuFooter = navigationMenu.menuFooter;
                    if (menuFooter != null) {

                        navigation.set("footer", JsonParser2.buildObjectNode(new FooterJsonBuilder(menuFooter)));
                    }

                    // The labels are put last, so in the serialized text they follow the sections,
                    // search form and footer, because Jackson object nodes keep insertion order.
                    navigation.put("titleOpen", navigationMenu.openLabel);
                    navigation.put("titleClose", navigationMenu.closeLabel);
                }
                json = mapper.writeValueAsString(node);
            } else {
                json = null;
            }
            return json;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
