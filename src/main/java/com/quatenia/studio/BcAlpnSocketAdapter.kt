/*
 * Reads and sets ALPN protocols on Bouncy Castle JSSE sockets through the SocketAdapter contract,
 * with PlatformBase.sent deciding whether it is enabled. Reading turns an empty protocol name into
 * null. Writing changes the socket's parameters only when isAlpnSupported returns true, which this
 * class never does.
 */
package com.quatenia.studio

import org.bouncycastle.jsse.BCSSLSocket
import javax.net.ssl.SSLSocket

class BcAlpnSocketAdapter : SocketAdapter {
    override fun isEnabled(): Boolean {
        return PlatformBase.sent
    }

    override fun isAlpnSupported(sslSocket: SSLSocket): Boolean {
        return false
    }

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        // The cast throws ClassCastException for any socket that is not a BCSSLSocket.
        val nullableSocket = sslSocket as BCSSLSocket

        val protocol = nullableSocket.getApplicationProtocol()
        // An empty name means no protocol was negotiated, so callers get null instead of "".
        return when (protocol) {
            "" -> null
            else -> protocol
        }
    }

    override fun setProtocols(sslSocket: SSLSocket, hostname: String?, protocols: List<String>) {
        if (isAlpnSupported(sslSocket)) {
            val socket = sslSocket as BCSSLSocket

            val parameters = socket.parameters

            parameters.applicationProtocols = CodecUtils.toProtocolNames(protocols).toTypedArray()

            // The edited parameters are assigned back so that the socket takes the new protocol
            // list.
            socket.parameters = parameters
        }
    }

    companion object {
        @JvmField
        val instance = AdapterFactory()
    }
}
