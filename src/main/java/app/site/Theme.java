/*
 * Holds the colours and sizes that style the navigation bar, navigation menu, full-screen loader
 * and page body. A new instance starts from resource defaults and fixed sizes, and updateFromJson
 * then overwrites only the fields whose keys are present and not null in a theme JSON node. Every
 * instance shares the static list of weakly held listeners and the main-thread handler. Site uses
 * that handler to post a ThemeUpdateNotifier when it restores a theme.
 */
package app.site;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.JsonNode;

import edu.thei.mobile.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import welbemex.kurogo.application.KurogoApplication;

import json.JsonColorReader;

public final class Theme
{

    /**
     * Listeners are held weakly, so registering here does not keep the listener alive; an entry
     * whose referent has been collected is skipped by ThemeUpdateNotifier.
     */
    public static final ArrayList<WeakReference<ThemeListener>> themeListeners = new ArrayList();

    /**
     * Bound to the main looper, so posted notifications run on the UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Has no default in the constructor and stays null until the JSON supplies navbar_icon_style.
     */
    public String navbarIconStyle;

    public int navbarBackgroundColor;

    /**
     * This field and navbarTextSize have no resource default and stay 0 unless the JSON supplies
     * them.
     */
    public int navbarTextColor;

    public int navbarTextSize;

    public int navmenuBackgroundColor;

    public int navmenuBorderColor;

    public int navmenuLinkColor;

    public int navmenuLinkSelectedColor;

    public int navmenuListBackgroundColor;

    public int navmenuTextColor;

    public int navmenuSecondaryTextColor;

    public int fullscreenLoaderBackgroundColor;

    public int fullscreenLoaderForegroundColor;

    public int bodyBackgroundColor;

    public int baseFontSize;

    public int standardPadding;

    /**
     * Needs the application instance to exist, because the defaults come from its resources.
     * navmenuListBackgroundColor starts from the same resource colour as navmenuBackgroundColor.
     * Base font size starts at 16 and padding at 12.
     */
    public Theme()
    {
        Resources resources = KurogoApplication.instance.getResources();
        navbarBackgroundColor = resources.getColor(R.color.defaultNavbarBackgroundColor);
        navmenuBackgroundColor = resources.getColor(R.color.defaultNavmenuBackgroundColor);
        navmenuBorderColor = resources.getColor(R.color.defaultNavmenuBorderColor);
        navmenuLinkColor = resources.getColor(R.color.defaultNavmenuLinkColor);
        navmenuLinkSelectedColor = resources.getColor(R.color.defaultNavmenuLinkSelectedColor);
        navmenuListBackgroundColor = resources.getColor(R.color.defaultNavmenuBackgroundColor);
        navmenuTextColor = resources.getColor(R.color.defaultNavmenuTextColor);
        navmenuSecondaryTextColor = resources.getColor(R.color.defaultNavmenuSecondaryTextColor);
        fullscreenLoaderBackgroundColor = resources.getColor(R.color.defaultFullScreenLoaderBackgroundColor);
        fullscreenLoaderForegroundColor = resources.getColor(R.color.boldBlack);
        bodyBackgroundColor = resources.getColor(R.color.bodyBackground);
        baseFontSize = 16;
        standardPadding = 12;
    }

    /**
     * Every key is optional, and a missing or JSON null value leaves its field unchanged. Colours
     * pass the field's current value to JsonColorReader as the second argument. Only
     * body_background_color is read from inside styles, using findValue, which searches that whole
     * subtree.
     */
    public final void updateFromJson(JsonNode basenode)
    {
        JsonNode jsonnode1 = basenode.get("styles");
        if(jsonnode1 != null && !jsonnode1.isNull()) {
            JsonNode jsonnode2 = jsonnode1.findValue("body_background_color");
            if (jsonnode2 != null && !jsonnode2.isNull())
                bodyBackgroundColor = JsonColorReader.readColor(jsonnode2, bodyBackgroundColor);
        }
        JsonNode jsonnode3 = basenode.get("navbar_background_color");
        if(jsonnode3 != null && !jsonnode3.isNull())
            navbarBackgroundColor = JsonColorReader.readColor(jsonnode3, navbarBackgroundColor);

        JsonNode jsonnode4 = basenode.get("navbar_text_color");
        if(jsonnode4 != null && !jsonnode4.isNull())
            navbarTextColor = JsonColorReader.readColor(jsonnode4, navbarTextColor);

        JsonNode jsonnode5 = basenode.get("navbar_icon_style");
        if(jsonnode5 != null && !jsonnode5.isNull())
            navbarIconStyle = jsonnode5.asText("light");

        JsonNode jsonnode6 = basenode.get("navmenu_background_color");
        if(jsonnode6 != null && !jsonnode6.isNull())
            navmenuBackgroundColor = JsonColorReader.readColor(jsonnode6, navmenuBackgroundColor);

        JsonNode jsonnode7 = basenode.get("navmenu_border_color");
        if(jsonnode7 != null && !jsonnode7.isNull())
            navmenuBorderColor = JsonColorReader.readColor(jsonnode7, navmenuBorderColor);

        JsonNode jsonnode8 = basenode.get("navmenu_footer_text_color");
        if(jsonnode8 != null && jsonnode8.isNull())
            JsonColorReader.readColor(jsonnode8, 0);

        JsonNode jsonnode9 = basenode.get("navmenu_link_color");
        if(jsonnode9 != null && !jsonnode9.isNull())
            navmenuLinkColor = JsonColorReader.readColor(jsonnode9, navmenuLinkColor);

        JsonNode jsonnode10 = basenode.get("navmenu_link_selected_color");
        if(jsonnode10 != null && !jsonnode10.isNull())
            navmenuLinkSelectedColor = JsonColorReader.readColor(jsonnode10, navmenuLinkSelectedColor);

        JsonNode jsonnode11 = basenode.get("navmenu_list_background_color");
        if(jsonnode11 != null && !jsonnode11.isNull())
            navmenuListBackgroundColor = JsonColorReader.readColor(jsonnode11, navmenuListBackgroundColor);

        JsonNode jsonnode12 = basenode.get("navmenu_text_color");
        if(jsonnode12 != null && !jsonnode12.isNull())
            navmenuTextColor = JsonColorReader.readColor(jsonnode12, navmenuTextColor);

        JsonNode jsonnode13 = basenode.get("navmenu_secondary_text_color");
        if(jsonnode13 != null && !jsonnode13.isNull())
            navmenuSecondaryTextColor = JsonColorReader.readColor(jsonnode13, navmenuSecondaryTextColor);

        JsonNode jsonnode14 = basenode.get("fullscreen_loader_background_color");
        if(jsonnode14 != null && !jsonnode14.isNull())
            fullscreenLoaderBackgroundColor = JsonColorReader.readColor(jsonnode14, fullscreenLoaderBackgroundColor);
        JsonNode jsonnode15 = basenode.get("fullscreen_loader_foreground_color");
        if(jsonnode15 != null && !jsonnode15.isNull())
            fullscreenLoaderForegroundColor = JsonColorReader.readColor(jsonnode15, fullscreenLoaderForegroundColor);
        JsonNode jsonnode16 = basenode.get("base_font_size");
        if(jsonnode16 != null && !jsonnode16.isNull())
            baseFontSize = JsonColorReader.readSize(jsonnode16, baseFontSize, baseFontSize);
        // sizes below are resolved relative to the base font size
        JsonNode jsonnode17 = basenode.get("standard_padding");
        if(jsonnode17 != null && !jsonnode17.isNull())
            standardPadding = JsonColorReader.readSize(jsonnode17, standardPadding, baseFontSize);
        JsonNode jsonnode18 = basenode.get("navbar_text_size");
        if(jsonnode18 != null && !jsonnode18.isNull())
            navbarTextSize = JsonColorReader.readSize(jsonnode18, navbarTextSize, baseFontSize);
    }

    /**
     * Implemented by objects that react to a restored theme; the call runs on the main thread when
     * it comes through mainHandler.
     */
    public interface ThemeListener
    {

        void onSiteThemeUpdated();
    }

}
