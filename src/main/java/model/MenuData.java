/*
 * Immutable value for one menu: fromJson lifts title and image out of the node and keeps the whole
 * node for later parsing, while toString leaves the JSON out.
 */
package model;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * A menu as Site keeps it (navigation or user menu): its title and icon, and the menu's JSON
 * object itself, whose "sections" MenuSection.MenuSectionParser reads.
 */
public final class MenuData {
    public final String title;
    public final String iconUrl;
    public final JsonNode json;

    public MenuData(String title, String iconUrl, JsonNode json) {
        this.title = title;
        this.iconUrl = iconUrl;
        this.json = json;
    }

    public static MenuData fromJson(JsonNode node) {
        return new MenuData(text(node, "title"), text(node, "image"), node);
    }

    private static String text(JsonNode node, String key) {
        JsonNode value = node.get(key);
        // Missing keys, JSON null, objects and arrays give null; numbers and booleans become their
        // text, e.g. {"title": 5} gives "5".
        return value != null && value.isValueNode() && !value.isNull() ? value.asText() : null;
    }

    @Override
    public String toString() {
        return "MenuData(title=" + title + ", iconUrl=" + iconUrl + ")";
    }
}
