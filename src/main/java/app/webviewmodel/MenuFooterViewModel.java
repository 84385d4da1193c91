/*
 * Converts an API MenuFooter into display form once, in the constructor.
 */
package app.webviewmodel;

import android.text.Html;
import android.text.SpannedString;
import android.text.Spanned;

import app.api.sequencer.MenuFooter;

/**
 * A menu footer as shown: its HTML (or, without it, its site text) and the site URL it opens.
 */
public final class MenuFooterViewModel {
    public final String url;
    public final Spanned text;
    public final LinkStyle style;

    public MenuFooterViewModel(MenuFooter footer, LinkStyle style) {
        this.url = footer.siteUrl;
        // HTML wins when both HTML and site text are set; FROM_HTML_MODE_COMPACT separates block
        // elements with single line breaks.
        if (footer.html != null) {
            this.text = Html.fromHtml(footer.html, Html.FROM_HTML_MODE_COMPACT);
        } else {
            // With neither HTML nor site text the footer gets an empty Spanned, never null.
            this.text = new SpannedString(footer.siteText != null ? footer.siteText : "");
        }
        this.style = style;
    }
}
