/*
 * Groups three colour ints as one immutable value; LinkViewModel copies textColor out of it for
 * binding.
 */
package app.webviewmodel;

/**
 * Colours of a footer link: its text, its background and the accent of links inside its text.
 */
public final class LinkStyle {
    public final int textColor;
    public final int backgroundColor;
    public final int accentColor;

    public LinkStyle(int textColor, int backgroundColor, int accentColor) {
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.accentColor = accentColor;
    }
}
