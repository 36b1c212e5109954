/*
 * Chooses how TLS sockets are set up on Android by picking, for each socket, the first adapter in
 * an ordered list that supports it. The constructor builds that list once and keeps only adapters
 * that report ALPN support. configureTlsSocket and selectProtocol walk the list in the same order,
 * so the adapter that configured a socket is also the one asked for its negotiated protocol.
 * Certificate chain cleaning uses the platform's trust manager extensions where possible and
 * otherwise falls back to a trust-root index.
 */
package com.quatenia.studio;

import android.net.http.X509TrustManagerExtensions;
import android.os.Build;
import android.security.NetworkSecurityPolicy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

public final class AndroidTlsPlatform extends MostRequiredTlsFeature {
    /**
     * Computed once at class load, using the same Dalvik and SDK 29 test that decides whether the
     * first adapter is created.
     */
    public static final boolean supportsModernTls = (CodecUtils.isDalvik() && Build.VERSION.SDK_INT >= 29);
    public final ArrayList providers;

    public AndroidTlsPlatform() {
        super(0);
        // List order is priority order: the platform adapter, when it is present, is tried before
        // the three wrapped providers.
        ArrayList h0 = kotlin.collections.b.h0(new SocketAdapter[]{
                CodecUtils.isDalvik() && Build.VERSION.SDK_INT >= 29 ? new AndroidSocketAdapter() : null,
                new ProviderWrapper(StandardSocketProvider.factory),
                new ProviderWrapper(DefaultSocketProvider.factory),
                new ProviderWrapper(BcAlpnSocketAdapter.instance)});
        ArrayList arrayList = new ArrayList();
        for (Object obj3 : h0) {
            if (((SocketAdapter) obj3).isAlpnSupported()) {
                arrayList.add(obj3);
            }
        }
        this.providers = arrayList;
    }

    @Override
    public final ChainCleaner buildChainCleaner(X509TrustManager x509TrustManager) {
        ChainCleaner chainCleaner = null;
        X509TrustManagerExtensions extensions = null;
        try {
            // Throws IllegalArgumentException for trust managers it cannot wrap; that leaves
            // extensions null and selects the basic cleaner below.
            extensions = new X509TrustManagerExtensions(x509TrustManager);
        } catch (IllegalArgumentException e) {
            // Unsupported trust manager; the basic cleaner is used instead.
        }
        if (extensions != null) {
            chainCleaner = new ExtensionsChainCleaner(x509TrustManager, extensions);
        }
        return chainCleaner != null ? chainCleaner : new BasicChainCleaner(buildTrustRootIndex(x509TrustManager));
    }

    @Override
    public final void configureTlsSocket(SSLSocket sSLSocket, String str, List list) {
        Intrinsics.checkNotNullParameter(list, "protocols");
        SocketAdapter socketAdapter = null;
        Iterator it = this.providers.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Object next = it.next();
            if (((SocketAdapter) next).isSupported(sSLSocket)) {
                socketAdapter = (SocketAdapter) next;
                break;
            }
        }
        SocketAdapter socketAdapter2 = socketAdapter;
        // When no adapter supports the socket, the socket is left unconfigured and no error is
        // raised.
        if (socketAdapter2 != null) {
            socketAdapter2.configureTlsSocket(sSLSocket, str, list);
        }
    }

    @Override
    public final String selectProtocol(SSLSocket sSLSocket) {
        SocketAdapter socketAdapter = null;
        Iterator it = this.providers.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Object next = it.next();
            if (((SocketAdapter) next).isSupported(sSLSocket)) {
                socketAdapter = (SocketAdapter) next;
                break;
            }
        }
        SocketAdapter socketAdapter2 = socketAdapter;
        if (socketAdapter2 != null) {
            return socketAdapter2.getSelectedProtocol(sSLSocket);
        }
        // Null means no adapter supports this socket, so no protocol can be reported.
        return null;
    }

    @Override
    public final boolean isCleartextPermitted(String str) {
        Intrinsics.checkNotNullParameter(str, "hostname");
        // Decided per hostname by the platform's network security policy.
        return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(str);
    }
}
