/*
 * Wraps an AdapterFactory and builds the real adapter on first use. The first matching socket seen
 * by getSelectedProtocol or configureTls creates the adapter. That one adapter is then shared by
 * every later call.
 */
package ssl;

import okhttp3.Protocol;

import java.util.List;

import javax.net.ssl.SSLSocket;

public final class LazySocketAdapter implements SocketAdapter {
    public SocketAdapter delegate;
    public final AdapterFactory factory;

    public interface AdapterFactory {
        SocketAdapter createAdapter(SSLSocket sslSocket);

        boolean matchesSocket(SSLSocket sslSocket);
    }

    public LazySocketAdapter(AdapterFactory factory) {
        this.factory = factory;
    }

    /**
     * Synchronized so concurrent first calls create only one delegate. While no socket has
     * matched, delegate stays null and each call checks the factory again.
     */
    public final synchronized SocketAdapter getDelegate(SSLSocket sslSocket) {
        if (this.delegate == null && this.factory.matchesSocket(sslSocket)) {
            // Once set, the delegate is reused even for sockets the factory would not match.
            this.delegate = this.factory.createAdapter(sslSocket);
        }
        return this.delegate;
    }

    @Override
    public final boolean matchesSocket(SSLSocket sslSocket) {
        return this.factory.matchesSocket(sslSocket);
    }

    @Override
    public final String getSelectedProtocol(SSLSocket sslSocket) {
        SocketAdapter delegate2 = getDelegate(sslSocket);
        if (delegate2 != null) {
            return delegate2.getSelectedProtocol(sslSocket);
        }
        return null;
    }

    @Override
    public final boolean supportsAlpn() {
        // Reports true whether or not a delegate exists.
        return true;
    }

    @Override
    public final void configureTls(SSLSocket sslSocket, String hostname, List<? extends Protocol> list) {
        SocketAdapter delegate2 = getDelegate(sslSocket);
        if (delegate2 != null) {
            // Without a delegate, configuration is silently skipped.
            delegate2.configureTls(sslSocket, hostname, list);
        }
    }
}
