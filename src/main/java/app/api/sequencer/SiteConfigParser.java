/*
 * Turns a siteconfig JSON response string into a SiteConfigApiResponse. The string is parsed into
 * a Jackson tree, checked for the siteconfig command, and its response object is read. When
 * response holds a theme, each theme part (top bar, tab bar, group list, navigation menu, internal
 * browser controls) is built from theme keys with resource colours passed as defaults; without
 * one, each part comes straight from resource defaults and a font size of 16. The navbar image
 * URL, the navigation group links and the home navigation bar flag are then read from response
 * itself.
 */
package app.api.sequencer;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;

import app.data.JsonValue;

import app.resources.ResourceProvider;
import json.JsonColorReader;
import extensions.JsonParser2;
import edu.thei.mobile.R;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import site.theme.BottomTabBarTheme;
import site.theme.CommonMenuTheme;
import site.theme.InternalBrowserControlTheme;
import site.theme.MenuStyle;
import site.theme.NavigationMenuTheme;
import site.theme.Padding;
import site.theme.SiteTheme;
import site.theme.TopNavigationBarTheme;

/**
 * Kotlin function object of arity one, so it can be passed wherever a
 * String-to-SiteConfigApiResponse function is expected.
 */
public final class SiteConfigParser extends Lambda<SiteConfigApiResponse> implements Function1<String,SiteConfigApiResponse> {
    /**
     * Only its resources provider is read, as the source of every default colour, drawable and
     * integer.
     */
    public final ApiSequencer context;

    public SiteConfigParser(ApiSequencer context) {
        super(1);
        this.context = context;
    }

    /**
     * Each call parses afresh and keeps no state between calls apart from the context reference.
     */
    @Override
    public SiteConfigApiResponse invoke(String it) {
        Intrinsics.checkNotNullParameter(it, "it");

        // A null provider fails the check below before any JSON is parsed.
        ResourceProvider resourceProvider = context.resources;

        Intrinsics.checkNotNullParameter(resourceProvider, "resourceProvider");

        String json = it;

        // parseJsonTree builds the whole tree up front; every later lookup reads from it.
        JsonNode root = JsonParser2.parseJsonTree(json);

        // Validation against the siteconfig command name happens before any field of response is
        // read.
        ApiException.CommandValidator.checkCommand(root, "siteconfig");

        JsonNode response = root.get("response");
        // A document without response throws here, since Intrinsics.checkNotNull raises on null.
        Intrinsics.checkNotNull(response);

        JsonNode theme = response.get("theme");
        @SuppressWarnings("ConstantConditions") final SiteTheme siteTheme;
        // The branch depends only on whether the theme key exists; an explicit JSON null is stored
        // by Jackson as a NullNode, not null, so it still takes the theme branch.
        if (theme != null) {
            // base_font_size is read with 16 passed as both fallback arguments; the result also
            // feeds both menu themes below.
            int fontSize = JsonColorReader.readIntOrDefault(theme.get("base_font_size"), 16, 16);

            int defaultBodyBackgroundColor = resourceProvider.getColor(R.color.bodyBackground);
            // Unlike the other keys, findValue searches theme and its nested objects, so a
            // body_background_color inside a child object can be picked up.
            int splashBackgroundColor = JsonColorReader.readColor(
                theme.findValue("body_background_color"),
                defaultBodyBackgroundColor
            );

            // top navbar
            int defaultNavbarBackgroundColor = resourceProvider.getColor(R.color.defaultNavbarBackgroundColor);
            int defaultNavbarTextColor = resourceProvider.getColor(R.color.defaultNavmenuTextColor);
            // Each navbar colour passes its single key and a resource default to readColorFirst.
            int navbarBackgroundColor = JsonColorReader.readColorFirst(theme, defaultNavbarBackgroundColor, "navbar_background_color");
            int navbarTextColor = JsonColorReader.readColorFirst(theme, defaultNavbarTextColor, "navbar_text_color");
            String navbarIconStyleString = JsonParser2.getText("navbar_icon_style", theme);
            String navbarIconStyle = navbarIconStyleString != null ? navbarIconStyleString : null;
            // The same two keys, navbar_text_color and navbar_icon_style, are read again for the
            // internal browser controls below.
            TopNavigationBarTheme topNavigationThemeFromJson = new TopNavigationBarTheme(navbarBackgroundColor, navbarTextColor, navbarIconStyle);

            // bottom tab bar
            int defaultTabBarBackgroundColor = resourceProvider.getColor(R.color.defaultTabBarBackgroundColor);
            int defaultTabBarBorderColor = resourceProvider.getColor(R.color.defaultTabBarTopBorderColor);
            int defaultTabBarSelectedColor = resourceProvider.getColor(R.color.defaultTabBarSelectedItemColor);
            int defaultTabBarItemColor = resourceProvider.getColor(R.color.defaultTabBarUnselectedItemColor);
            int defaultTabBarBadgeBackgroundColor = resourceProvider.getColor(R.color.defaultTabBarBadgeBackgroundColor);
            int defaultTabBarBadgeTextColor = resourceProvider.getColor(R.color.defaultTabBarBadgeTextColor);
            // For the first four tab bar colours a tab_bar_* key is listed before a nonfocal_* or
            // focal_* key; the two badge colours list one key only.
            int tabBarBackgroundColor = JsonColorReader.readColorFirst(theme, defaultTabBarBackgroundColor, "tab_bar_background_color", "nonfocal_background_color");
            int tabBarBorderColor = JsonColorReader.readColorFirst(theme, defaultTabBarBorderColor, "tab_bar_border_color", "focal_border_color");
            int tabBarSelectedColor = JsonColorReader.readColorFirst(theme, defaultTabBarSelectedColor, "tab_bar_item_selected_color", "nonfocal_link_color");
            int tabBarItemColor = JsonColorReader.readColorFirst(theme, defaultTabBarItemColor, "tab_bar_item_color", "nonfocal_secondary_text_color");
            int tabBarBadgeBackgroundColor = JsonColorReader.readColorFirst(theme, defaultTabBarBadgeBackgroundColor, "tab_bar_badge_background_color");
            int tabBarBadgeTextColor = JsonColorReader.readColorFirst(theme, defaultTabBarBadgeTextColor, "tab_bar_badge_text_color");
            BottomTabBarTheme bottomTabBarThemeFromJson = new BottomTabBarTheme(
                tabBarBackgroundColor,
                tabBarBorderColor,
                tabBarSelectedColor,
                tabBarItemColor,
                tabBarBadgeBackgroundColor,
                tabBarBadgeTextColor
            );

            // group list style
            CommonMenuTheme groupListStyleSource = CommonMenuTheme.CommonMenuThemeFactory.fromJson(resourceProvider, theme, fontSize);
            // The group list background colour comes from navmenu_list_background_color, with the
            // navmenu background resource as the default.
            int defaultMainmenuBackgroundColor = resourceProvider.getColor(R.color.defaultNavmenuBackgroundColor);
            int groupListBackgroundColor = JsonColorReader.readColor(
                theme.get("navmenu_list_background_color"),
                defaultMainmenuBackgroundColor
            );
            // The drawable is fetched here and filtered in place before being put into the
            // MenuStyle.
            Drawable backgroundImage = resourceProvider.getDrawable(R.drawable.group_list_background);
            // MULTIPLY multiplies each pixel of the group_list_background drawable by the list
            // colour, keeping its shading but tinting it; a white pixel takes the list colour
            // exactly.
            backgroundImage.setColorFilter(new PorterDuffColorFilter(groupListBackgroundColor, PorterDuff.Mode.MULTIPLY));
            int containerPaddingHorizontal = resourceProvider.getInteger(R.integer.menuPadding);
            // The resource integer fills the second and fourth Padding arguments, and 4 fills the
            // first and third.
            Padding groupListContainerPadding = new Padding(4, containerPaddingHorizontal, 4, containerPaddingHorizontal);
            // Only the background drawable and container padding are set here; every other group
            // list field is copied from the CommonMenuTheme built from the same theme and font
            // size.
            MenuStyle groupListStyle = new MenuStyle(
                backgroundImage,
                groupListContainerPadding,
                groupListStyleSource.headingPadding,
                groupListStyleSource.headingTextColor,
                groupListStyleSource.headingBackgroundColor,
                groupListStyleSource.linkBackgroundColor,
                groupListStyleSource.linkColor,
                groupListStyleSource.linkSelectedColor,
                groupListStyleSource.linkSecondaryColor,
                groupListStyleSource.linkTextSize,
                groupListStyleSource.linkSecondaryTextSize,
                groupListStyleSource.linkContainerPaddingIfIconVisible,
                groupListStyleSource.linkContainerPaddingIfIconNotVisible,
                groupListStyleSource.footerTextColor
            );

            // navigation menu style
            CommonMenuTheme navigationMenuStyleSource = CommonMenuTheme.CommonMenuThemeFactory.fromJson(resourceProvider, theme, fontSize);
            // A second CommonMenuTheme is built from the same arguments; the navigation menu
            // copies the same fields as the group list but has no background image or container
            // padding, and takes footerTextColor before the text sizes.
            NavigationMenuTheme navigationMenuStyle = new NavigationMenuTheme(
                navigationMenuStyleSource.headingPadding,
                navigationMenuStyleSource.headingTextColor,
                navigationMenuStyleSource.headingBackgroundColor,
                navigationMenuStyleSource.linkBackgroundColor,
                navigationMenuStyleSource.linkColor,
                navigationMenuStyleSource.linkSelectedColor,
                navigationMenuStyleSource.linkSecondaryColor,
                navigationMenuStyleSource.footerTextColor,
                navigationMenuStyleSource.linkTextSize,
                navigationMenuStyleSource.linkSecondaryTextSize,
                navigationMenuStyleSource.linkContainerPaddingIfIconVisible,
                navigationMenuStyleSource.linkContainerPaddingIfIconNotVisible
            );

            //internal browser control
            int backButtonColor = resourceProvider.getColor(R.color.defaultInternalBrowserControlBackButtonColor);
            int forwardButtonColor = resourceProvider.getColor(R.color.defaultInternalBrowserControlForwardButtonColor);
            int openInExternalAppButtonColor = resourceProvider.getColor(R.color.defaultInternalBrowserControlExternalButtonColor);
            int refreshButtonColor = resourceProvider.getColor(R.color.defaultInternalBrowserControlRefreshButtonColor);
            int backgroundColor = resourceProvider.getColor(R.color.defaultNavbarBackgroundColor);

            // All four buttons read navbar_text_color, each with its own resource default, so a
            // theme setting that key gives the back, forward, external and refresh buttons the
            // same colour as the navbar text.
            backButtonColor          = JsonColorReader.readColorFirst(theme, backButtonColor, "navbar_text_color");
            forwardButtonColor       = JsonColorReader.readColorFirst(theme, forwardButtonColor, "navbar_text_color");
            openInExternalAppButtonColor      = JsonColorReader.readColorFirst(theme, openInExternalAppButtonColor, "navbar_text_color");
            refreshButtonColor       = JsonColorReader.readColorFirst(theme, refreshButtonColor, "navbar_text_color");
            // The controls' background reads navbar_background_color with the same resource
            // default as the top bar, so the two backgrounds come out equal.
            backgroundColor          = JsonColorReader.readColorFirst(theme, backgroundColor, "navbar_background_color");
            String iconStyleString   = JsonParser2.getText("navbar_icon_style", theme);
            String iconStyle         = iconStyleString != null ? iconStyleString : null;

            InternalBrowserControlTheme internalBrowserControlTheme = new InternalBrowserControlTheme(
                backButtonColor,
                forwardButtonColor,
                openInExternalAppButtonColor,
                refreshButtonColor,
                backgroundColor,
                iconStyle
            );

            //final siteTheme
            siteTheme = new SiteTheme(
                splashBackgroundColor,
                fontSize,
                topNavigationThemeFromJson,
                bottomTabBarThemeFromJson,
                groupListStyle,
                navigationMenuStyle,
                internalBrowserControlTheme
            );
        } else {
            // use fallback colors

            int bodyBackgroundColor = resourceProvider.getColor(R.color.bodyBackground);

            // using default navbar colors
            int navbarBackgroundColor = resourceProvider.getColor(R.color.defaultNavbarBackgroundColor);
            // The fallback top bar uses the same two resources the theme branch passes as
            // defaults, and no icon style.
            int navbarTextColor = resourceProvider.getColor(R.color.defaultNavmenuTextColor);
            TopNavigationBarTheme topNavigationBarTheme = new TopNavigationBarTheme(
                navbarBackgroundColor,
                navbarTextColor,
                null
            );

            // using default tab bar colors
            int tabBarBackgroundColor = resourceProvider.getColor(R.color.defaultTabBarBackgroundColor);
            // Tab bar colours here are the resource defaults alone.
            int tabBarBorderColor = resourceProvider.getColor(R.color.defaultTabBarTopBorderColor);
            int tabBarSelectedColor = resourceProvider.getColor(R.color.defaultTabBarSelectedItemColor);
            int tabBarItemColor = resourceProvider.getColor(R.color.defaultTabBarUnselectedItemColor);
            int tabBarBadgeBackgroundColor = resourceProvider.getColor(R.color.defaultTabBarBadgeBackgroundColor);
            int tabBarBadgeTextColor = resourceProvider.getColor(R.color.defaultTabBarBadgeTextColor);
            BottomTabBarTheme bottomTabBarTheme = new BottomTabBarTheme(
                tabBarBackgroundColor,
                tabBarBorderColor,
                tabBarSelectedColor,
                tabBarItemColor,
                tabBarBadgeBackgroundColor,
                tabBarBadgeTextColor
            );

            // using default colors for group list and navigation menu
            MenuStyle groupListStyle = MenuStyle.NavmenuThemeFactory.createDefault(resourceProvider);
            // Unlike the theme branch, the group list takes MenuStyle's own default rather than a
            // tinted group_list_background drawable, while the navigation menu is built from a
            // default CommonMenuTheme at font size 16.
            CommonMenuTheme navigationMenuStyleSource = CommonMenuTheme.CommonMenuThemeFactory.createDefault(resourceProvider, 16);

            NavigationMenuTheme navigationMenuStyle = new NavigationMenuTheme(
                navigationMenuStyleSource.headingPadding,
                navigationMenuStyleSource.headingTextColor,
                navigationMenuStyleSource.headingBackgroundColor,
                navigationMenuStyleSource.linkBackgroundColor,
                navigationMenuStyleSource.linkColor,
                navigationMenuStyleSource.linkSelectedColor,
                navigationMenuStyleSource.linkSecondaryColor,
                navigationMenuStyleSource.footerTextColor,
                navigationMenuStyleSource.linkTextSize,
                navigationMenuStyleSource.linkSecondaryTextSize,
                navigationMenuStyleSource.linkContainerPaddingIfIconVisible,
                navigationMenuStyleSource.linkContainerPaddingIfIconNotVisible
            );

            //internal browser control
            int backButtonColor = resourceProvider.getColor(R.color.defaultInternalBrowserControlBackButtonColor);
            int forwardButtonColor = resourceProvider.getColor(R.color.defaultInternalBrowserControlForwardButtonColor);
            int openInExternalAppButtonColor = resourceProvider.getColor(R.color.defaultInternalBrowserControlExternalButtonColor);
            int refreshButtonColor = resourceProvider.getColor(R.color.defaultInternalBrowserControlRefreshButtonColor);
            int backgroundColor = resourceProvider.getColor(R.color.defaultNavbarBackgroundColor);
            // Browser controls get the resource defaults and a null icon style.
            InternalBrowserControlTheme internalBrowserControlTheme = new InternalBrowserControlTheme(
                backButtonColor,
                forwardButtonColor,
                openInExternalAppButtonColor,
                refreshButtonColor,
                backgroundColor,
                null
            );

            // Font size 16 here matches the size given to the default CommonMenuTheme above.
            siteTheme = new SiteTheme(
                bodyBackgroundColor,
                16,
                topNavigationBarTheme,
                bottomTabBarTheme,
                groupListStyle,
                navigationMenuStyle,
                internalBrowserControlTheme
            );
        }

        //parse
        String topNavbarImageUrl = JsonParser2.getText("navbarImage", response);
        // Each navigationGroupLinks element becomes a pair; with duplicate keys the later entry
        // wins when the pairs are turned into a map.
        // Without the object there are no links.
        JsonNode navigationGroupLinksNode = response.get("navigationGroupLinks");
        // A navigationGroupLinks value that is present but not an object, such as an array, also
        // yields an empty map.
        Map<String, JsonValue> navigationLinks = navigationGroupLinksNode != null && navigationGroupLinksNode.isObject()
            ? MapsKt.toMap((Iterable) JsonParser2.mapFields(navigationGroupLinksNode, EntryToPairMapper.INSTANCE))
            : MapsKt.emptyMap();
        // A missing flag, or any value for which getBoolean returns null, means the home page has
        // no top navigation bar.
        Boolean siteHomeHasNavBarBool = JsonParser2.getBoolean("siteHomeHasNavigationBar", response);
        boolean siteHomeHasTopNavbar = siteHomeHasNavBarBool != null ? siteHomeHasNavBarBool : false;

        // The theme, navbar image URL, links map and home-bar flag are the only values returned;
        // other response fields are not read.
        return new SiteConfigApiResponse(
            siteTheme,
            topNavbarImageUrl,
            navigationLinks,
            siteHomeHasTopNavbar
        );
    }
}
