/*
 * Abstract base holding one URL string, set once in the constructor.
 */
package app.pagerefresh;

public abstract class BaseUrlProvider {

    public final String url;

    public BaseUrlProvider(String url) {
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }

}
