/*
 * Exposes a page's title and titleOpen text. NativePage implements it.
 */
package pagecontent;

public interface PageBlock {
    String getTitle();

    String getTitleOpen();
}
