/*
 * Fixed lookup from a tab key to its IconConfig, built once when the class loads. Most keys pair
 * an outline icon for the default state with a filled one for the active state; search and menu
 * reuse one name for both, so those tabs look the same whether selected or not. Looking up a key
 * that is not listed returns null, so callers need their own fallback for unknown tabs.
 */
package app.tabs;

import java.util.Map;

import kotlin.Pair;

 public final class IconConfigs {
	/**
	 * mapOf keeps the listed order and, for a repeated key, the last pair wins, so adding an entry
	 * under an existing key replaces the earlier one.
	 */
	public static final Map<String, IconConfig> icons = kotlin.collections.MapsKt.mapOf(new Pair[]{new Pair<>("home",
																					new IconConfig(
																					  "outline_home_white_24dp",
																					  "home_white_24dp")),
																	  new Pair<>("messages",
																				  new IconConfig(
																					"outline_chat_white_24dp",
																					"chat_white_24dp")),
																	  new Pair<>("search",
																				  new IconConfig(
																					"search_white_24dp",
																					"search_white_24dp")),
																	  new Pair<>("favorites",
																				  new IconConfig(
																					"outline_favorites_white_24dp",
																					"favorites_white_24dp")),
																	  new Pair<>("menu",
																				  new IconConfig(
																					"apps_white_24dp",
																					"apps_white_24dp")),
																	  new Pair<>("virtual_id",
																				  new IconConfig(
																					"outline_badge_white_24dp",
																					"badge_white_24dp")),
																	  new Pair<>("schedule_bookings",
																				  new IconConfig(
																					"outline_event_available_white_24dp",
																					"event_available_white_24dp")),
																	  new Pair<>("location",
																				  new IconConfig(
																					"outline_location_on_white_24dp",
																					"location_on_white_24dp")),
																	  new Pair<>("notifications",
																				  new IconConfig(
																					"outline_notifications_white_24dp",
																					"notifications_white_24dp"))});

}
