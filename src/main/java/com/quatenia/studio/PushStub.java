/*
 * Stateless helper behind several interfaces. It is a push stub that logs that push is not
 * installed and hands back a null token. It also sends one App Set binder transaction, looks up
 * cipher suites with a TLS_/SSL_ fallback cached in TlsCipherSuite.INSTANCES, and matches JSON
 * content types.
 */
package com.quatenia.studio;

import android.content.Context;
import android.os.Parcel;

import com.google.android.gms.appset.zza;

import games.my.mrgs.MRGSLog;

import java.util.LinkedHashMap;
import java.util.List;

public final class PushStub implements ContextKey, PushInitializer, PushTokenSource, ContentTypeCheck {
    /**
     * The three instances carry no state and differ only in identity.
     */
    public static final PushStub instance = new PushStub();
    public static final PushStub fallbackInstance = new PushStub();
    public static final PushStub disabledInstance = new PushStub();

    /**
     * Always creates a new suite and overwrites any entry already cached under that name.
     */
    public static final TlsCipherSuite cacheCipherSuite(PushStub pushStub, String str) {
        TlsCipherSuite suite = new TlsCipherSuite(str);
        TlsCipherSuite.INSTANCES.put(str, suite);
        return suite;
    }

    @Override
    public void accept(Object target, Object result) {
        try {
            AppSetServiceClient client = (AppSetServiceClient) target;
            TaskResultSource taskSource = (TaskResultSource) result;
            AppSetServiceProxy service = (AppSetServiceProxy) client.q();
            zza params = new zza(null, null);
            AppSetCallbackBinder callback = new AppSetCallbackBinder(taskSource);
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken("com.google.android.gms.appset.internal.IAppSetService");
            int i = ParcelHelper.state;
            // The 1 marks the parcelable that follows as non-null, in the usual AIDL layout.
            data.writeInt(1);
            params.writeToParcel(data, 0);
            data.writeStrongBinder(callback);
            Parcel reply = Parcel.obtain();
            try {
                service.remote.transact(1, data, reply, 0);
                reply.readException();
            } finally {
                data.recycle();
                reply.recycle();
            }
        } catch (Throwable thrown) {
            // Any throwable, checked or not, leaves accept undeclared.
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * A miss swaps the four-character prefix, so a missing "TLS_X" is looked up as "SSL_X". The
     * result, found or new, is cached under the requested name, so later lookups hit directly and
     * both names can share one object.
     */
    public synchronized TlsCipherSuite cipherSuiteForJavaName(String javaName) {
        Checks.notNullParameter(javaName, "javaName");
        LinkedHashMap instances = TlsCipherSuite.INSTANCES;
        TlsCipherSuite suite = (TlsCipherSuite) instances.get(javaName);
        if (suite == null) {
            // Falls back to the entry registered under the other TLS_/SSL_ prefix.
            String alternateName;
            if (kotlin.text.b.z(javaName, "TLS_", false)) {
                String substring = javaName.substring(4);
                Checks.notNullValue(substring, "(this as java.lang.String).substring(startIndex)");
                alternateName = "SSL_".concat(substring);
            } else if (kotlin.text.b.z(javaName, "SSL_", false)) {
                String substring = javaName.substring(4);
                Checks.notNullValue(substring, "(this as java.lang.String).substring(startIndex)");
                alternateName = "TLS_".concat(substring);
            } else {
                // A name with neither prefix is looked up again unchanged, so a miss creates a new
                // suite.
                alternateName = javaName;
            }
            suite = (TlsCipherSuite) instances.get(alternateName);
            if (suite == null) {
                suite = new TlsCipherSuite(javaName);
            }
            instances.put(javaName, suite);
        }
        return suite;
    }

    @Override
    public void getToken(ResultConsumer callback) {
        MRGSLog.function();
        MRGSLog.vp("bl" + " getToken(), failed: push notification was not installed");
        // The callback is always given null, synchronously.
        callback.accept(null);
    }

    @Override
    public void initialize(Context context) {
        MRGSLog.vp("bl" + " initialize(context), failed: push notification was not installed");
    }

    @Override
    public boolean matches(MimeType contentType) {
        if (contentType.match(ApplicationTypes.JSON)) {
            return true;
        }
        // Parameters are dropped by rebuilding the type from type and subtype alone, so "+json" is
        // checked at the end of the bare type.
        if (!((List) contentType.parameters).isEmpty()) {
            Object companion = MimeType.companion;
            String subtype = contentType.subtype;
            String type = contentType.type;
            contentType = new MimeType(type, subtype);
        }
        String contentType2 = contentType.toString();
        return kotlin.text.b.z(contentType2, "application/", false) && contentType2.endsWith("+json");
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
