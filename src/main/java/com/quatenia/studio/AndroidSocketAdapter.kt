/*
 * Connects Android's platform TLS socket API to the SocketAdapter interface. Support is checked
 * per socket, and ALPN counts as available only on Dalvik at API 29 or higher. setAlpnProtocols
 * writes the protocol names into the socket's SSL parameters, and getAlpnSelectedProtocol reports
 * the negotiated result, turning an empty string into null.
 */
package com.quatenia.studio

import android.net.ssl.SSLSockets
import android.os.Build
import java.io.IOException
import javax.net.ssl.SSLSocket

class AndroidSocketAdapter : SocketAdapter {
    override fun isSupported(socket: SSLSocket) = SSLSockets.isSupportedSocket(socket)

    override fun getAlpnSelectedProtocol(socket: SSLSocket): String? {
        val applicationProtocol = socket.applicationProtocol
        // an empty protocol means that none was negotiated
        return if (applicationProtocol == null || applicationProtocol == "") {
            null
        } else {
            applicationProtocol
        }
    }

    override val isAlpnSupported: Boolean
        get() {
            return Platform.isDalvik && Build.VERSION.SDK_INT >= 29
        }


    override fun setAlpnProtocols(
        socket: SSLSocket,
        hostname: String?,
        protocols: List<@JvmSuppressWildcards Protocol>
    ) {
        try {
            // Session tickets are enabled before the ALPN list is applied, inside the same try
            // block.
            ApiCompat.enableSessionTickets(socket)
            val sslParameters = socket.sslParameters
            sslParameters.applicationProtocols =
                Platform.protocolNames(protocols).toTypedArray()
            socket.sslParameters = sslParameters
        } catch (e: IllegalArgumentException) {
            // The platform's IllegalArgumentException is rethrown as an IOException, so callers
            // only have to handle I/O failures.
            throw IOException("Android internal error", e)
        }

    }
}
