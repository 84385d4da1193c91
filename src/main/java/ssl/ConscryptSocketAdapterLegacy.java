/*
 * Adds no behavior; it passes the socket class straight to ConscryptSocketAdapter.
 */
package ssl;

public final class ConscryptSocketAdapterLegacy extends ConscryptSocketAdapter {
    public ConscryptSocketAdapterLegacy(Class<?> sslSocketClass) {
        super(sslSocketClass);
    }
}
