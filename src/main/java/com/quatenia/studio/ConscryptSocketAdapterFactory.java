/*
 * Matches SSL sockets that Conscrypt owns, but only while Conscrypt support is reported, and
 * creates a DefaultSocketProvider for them.
 */
package com.quatenia.studio;

import javax.net.ssl.SSLSocket;

import org.conscrypt.Conscrypt;

public final class ConscryptSocketAdapterFactory implements SocketAdapterFactory {
    @Override
    public final boolean matchesSocket(final SSLSocket sslSocket) {
        final boolean supported = ConscryptPlatform.supported;
        return ConscryptSupport.isSupported() && Conscrypt.isConscrypt((SSLSocket)sslSocket);
    }

    @Override
    public final SocketAdapter create(final SSLSocket sslSocket) {
        // Ignores the socket argument, so every call returns a new, identical provider.
        return new DefaultSocketProvider();
    }
}
