/*
 * Per-TLS-implementation hooks that check whether a socket belongs to the implementation,
 * configure it for a host and protocol list, and report the negotiated protocol.
 */
package ssl;

import okhttp3.Protocol;

import java.util.List;

import javax.net.ssl.SSLSocket;

public interface SocketAdapter {
    void configureTls(SSLSocket sslSocket, String hostname, List<? extends Protocol> list);

    String getSelectedProtocol(SSLSocket sslSocket);

    boolean matchesSocket(SSLSocket sslSocket);

    boolean supportsAlpn();
}
