/*
 * Recognizes sockets whose class name starts with the dotted package prefix. For each such socket
 * it builds a ConscryptSocketAdapter bound to its OpenSSLSocketImpl ancestor class.
 */
package ssl;

import javax.net.ssl.SSLSocket;

import support.LangHelpers;

import text.StringsKt;

public final class ConscryptSocketAdapterFactory implements LazySocketAdapter.AdapterFactory {
    public final String packagePrefix = "com.google.android.gms.org.conscrypt";

    @Override
    public final boolean matchesSocket(SSLSocket sslSocket) {
        return StringsKt.startsWith(sslSocket.getClass().getName(), LangHelpers.appendTo(".", this.packagePrefix), false);
    }

    @Override
    public final SocketAdapter createAdapter(SSLSocket sslSocket) {
        Class<?> socketClass = sslSocket.getClass();
        Class<?> cls = socketClass;
        // Walk up the hierarchy until the OpenSSLSocketImpl class is found.
        while (!LangHelpers.areEqual(cls.getSimpleName(), "OpenSSLSocketImpl")) {
            cls = cls.getSuperclass();
            // Reaching the top of the hierarchy without a match throws an AssertionError naming
            // the socket's type.
            if (cls == null) {
                throw new AssertionError(LangHelpers.appendTo(socketClass, "No OpenSSLSocketImpl superclass of socket of type "));
            }
        }
        return new ConscryptSocketAdapter(cls);
    }
}
