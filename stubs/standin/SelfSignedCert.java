/*
 * Stand-in servers for tests and the local start (not part of the app): the self-signed
 * certificate that the stand-in backend and chat server serve HTTPS/WSS with. It is made at
 * start, for "localhost" and the loopback addresses, and tells a test how to make the app's
 * HTTP clients (okhttp under Retrofit and ktor, HttpsURLConnection) trust it.
 */
package standin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

public final class SelfSignedCert {

    private static final char[] PASSWORD = "standin".toCharArray();
    private static final String ALIAS = "standin";

    private static SelfSignedCert shared;

    public final X509Certificate certificate;
    private final KeyStore keyStore;
    private final KeyStore trustStore;

    private SelfSignedCert(String... dnsNames) throws GeneralSecurityException, IOException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048, new SecureRandom());
        KeyPair keyPair = generator.generateKeyPair();

        X500Name subject = new X500Name("CN=" + dnsNames[0]);
        // Backdated by a day, so a clock that a test has moved a little back still accepts it.
        long now = System.currentTimeMillis();
        Date notBefore = new Date(now - 86_400_000L);
        Date notAfter = new Date(now + 3_650L * 86_400_000L);
        X509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(
                subject, new BigInteger(64, new SecureRandom()), notBefore, notAfter, subject,
                keyPair.getPublic());

        // okhttp verifies host names against the subject alternative names only.
        GeneralName[] names = new GeneralName[dnsNames.length + 2];
        for (int i = 0; i < dnsNames.length; i++) {
            names[i] = new GeneralName(GeneralName.dNSName, dnsNames[i]);
        }
        names[dnsNames.length] = new GeneralName(GeneralName.iPAddress, "127.0.0.1");
        names[dnsNames.length + 1] = new GeneralName(GeneralName.iPAddress, "::1");
        try {
            builder.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(names));
            builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
            ContentSigner signer = new JcaContentSignerBuilder("SHA256withRSA").build(keyPair.getPrivate());
            certificate = new JcaX509CertificateConverter().getCertificate(builder.build(signer));
        } catch (org.bouncycastle.operator.OperatorCreationException e) {
            throw new GeneralSecurityException(e);
        }

        keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(null, null);
        keyStore.setKeyEntry(ALIAS, keyPair.getPrivate(), PASSWORD, new X509Certificate[] {certificate});

        trustStore = KeyStore.getInstance("PKCS12");
        trustStore.load(null, null);
        trustStore.setCertificateEntry(ALIAS, certificate);
    }

    /**
     * One certificate per process for "localhost", shared by every stand-in server, so trusting
     * it once covers all of them.
     */
    public static synchronized SelfSignedCert get() {
        if (shared == null) {
            try {
                shared = new SelfSignedCert("localhost");
            } catch (GeneralSecurityException | IOException e) {
                throw new IllegalStateException("Can't make the stand-in certificate", e);
            }
        }
        return shared;
    }

    /**
     * Server side: presents this certificate.
     */
    public SSLContext serverContext() {
        try {
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, new SecureRandom());
            return context;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Client side: a trust manager that trusts this certificate only, e.g. for
     * OkHttpClient.Builder.sslSocketFactory(clientContext().getSocketFactory(), trustManager()).
     */
    public X509TrustManager trustManager() {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(trustStore);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
            throw new IllegalStateException("No X509TrustManager");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public SSLContext clientContext() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[] {trustManager()}, new SecureRandom());
            return context;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Makes clients that build their own default trust (okhttp's platform trust manager, which
     * ktor's okhttp engine and the app's Retrofit clients use, and HttpsURLConnection) trust
     * this certificate: writes it to a trust store file in dir and points the
     * javax.net.ssl.trustStore* system properties at it. Call it before the clients are built.
     * Returns the trust store file.
     */
    public File installAsTrusted(File dir) {
        try {
            File file = new File(dir, "standin-truststore.p12");
            try (OutputStream out = new FileOutputStream(file)) {
                trustStore.store(out, PASSWORD);
            }
            System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
            System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            HttpsURLConnection.setDefaultSSLSocketFactory(clientContext().getSocketFactory());
            return file;
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
