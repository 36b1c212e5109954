/*
 * Configures and exposes the service singleton. The service overloads either take an
 * MRGServiceParams directly, or take just an app id and secret and read the MRGService.xml asset
 * through MrgsConfigStore. Both paths end in MrgsService.service. getInstance lazily creates the
 * MrgsService held in a volatile field. The static helpers use that instance to reach the app
 * context and to forward activity results to listeners, and mmCookieSend builds a cookie request
 * and passes it to RequestSender.
 */
package games.my.mrgs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quatenia.studio.ActivityListener;
import com.quatenia.studio.ActivityResultListener;
import com.quatenia.studio.MiscUtils;
import com.quatenia.studio.MrgsConfigStore;
import com.quatenia.studio.MrgsService;
import com.quatenia.studio.RequestSender;
import com.quatenia.studio.ResultUtils;

import games.my.mrgs.utils.optional.Consumer;

import java.io.IOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class MRGService {

    public static volatile MrgsService mrgs;

    public abstract void checkIntegration();

    public abstract void checkIntegration(Consumer<MRGSIntegrationCheckResult> consumer);

    public abstract Activity getCurrentActivity();

    public abstract int getServerTime();

    public abstract boolean isAppActive();

    public abstract boolean isCrashReportEnabled();

    public abstract boolean isDebuggable();

    public abstract boolean isInitialized();

    public abstract boolean isTestDevice();

    public MRGService() {
    }

    /**
     * Passes no delegate, so setup goes through the XML config path.
     */
    public static void service(Context context, String appId, String appSecret) {
        service(context, appId, appSecret, null);
    }

    public static void service(Context context, MRGServiceParams params) {
        service(context, params, null);
    }

    /**
     * Takes the setup from code and never opens the XML asset.
     */
    public static void service(Context context, MRGServiceParams params, List<Object> modules) {
        service(context, params, modules, null);
    }

    /**
     * Validates the arguments first, so a null context or an empty id or secret fails before any
     * asset is opened.
     */
    public static void service(Context context, String appId, String appSecret,
            MRGSServerData.MRGSServerDataDelegate delegate) {
        ResultUtils.checkNotNull(context, "context cannot be null");
        ResultUtils.checkNotEmpty(appId, "MRGS appId cannot be null or empty");
        ResultUtils.checkNotEmpty(appSecret, "MRGS appSecret cannot be null or empty");

        MrgsConfigStore configStore = MrgsConfigStore.instance;
        String tag = MrgsConfigStore.TAG;
        boolean loaded;
        try {
            // An IOException while opening or reading the asset is logged at debug level, and any
            // other Throwable at error level. Both leave loaded false, which leads to the
            // exception below.
            loaded = configStore.parseXml(context.getAssets().open("MRGService.xml"), appId, appSecret);
        } catch (IOException e) {
            MRGSLog.d(MiscUtils.newBuilderPair(tag, " couldn't check the MRGService.xml - ").append(e.getMessage()).toString());
            loaded = false;
        } catch (Throwable e) {
            MRGSLog.error(MiscUtils.newBuilderPair(tag, " MRGService.xml other error - ").append(e.getMessage()).toString());
            loaded = false;
        }
        if (loaded) {
            // The XML path passes an empty module list, so modules can only be supplied through
            // the params-based overloads.
            MrgsService.service(
                    context,
                    configStore.serviceParams,
                    Collections.emptyList(),
                    delegate
            );
            return;
        }

        String string = "Couldn't read MRGService.xml config! " +
                "\nMake sure you put your xml config in root assets folder" +
                " or use MRGService.service(Context, MRGServiceParams," +
                " List<MRGSModuleParams>, MRGSServerDataDelegate); to initialise MRGService through code." +
                " " +
                "\nLearn more: https://sdk-docs.example/Doc/ru/install/android/#2-";
        // Reaching this line means the XML could not be used; no fallback exists, so the call
        // fails here.
        throw new IllegalArgumentException(string);
    }

    public static void service(
            Context context,
            MRGServiceParams params,
            List<Object> modules,
            MRGSServerData.MRGSServerDataDelegate delegate
    ) {
        MrgsService.service(context, params, modules, delegate);
    }

    /**
     * Calling this before any service(...) call still returns a value, read from an MrgsService
     * that getInstance creates on demand.
     */
    public static Context getAppContext() {
        return ((MrgsService) getInstance()).appContext;
    }

    /**
     * Uses double-checked locking on the volatile mrgs field. Callers cast the result back to
     * MrgsService to reach its fields.
     */
    public static MRGService getInstance() {
        MrgsService service = mrgs;
        if (service == null) {
            synchronized (MRGService.class) {
                service = mrgs;
                if (service == null) {
                    service = new MrgsService();
                    mrgs = service;
                }
            }
        }
        return service;
    }

    public static void mmCookieSend(String[] cookies) {
        // The returned instance is discarded; the call only makes sure the singleton exists.
        getInstance();
        // Each cookie is keyed by its array index through MiscUtils.concatIntString(i, ""). An
        // empty array sends an empty cookie map, and a null array throws NullPointerException at
        // cookies.length.
        MRGSMap cookieMap = new MRGSMap();
        for (int i = 0; i < cookies.length; i++) {
            cookieMap.addObject(MiscUtils.concatIntString(i, ""), cookies[i]);
        }
        MRGSMap request = new MRGSMap();
        request.put("GET", new MRGSMap("action", "mmCookieSend"));
        request.put("POST", new MRGSMap("cookie", cookieMap));
        AbstractMap<Object, Object> sendingParams = new MRGSMap();
        Boolean enabled = Boolean.TRUE;
        // The same Boolean.TRUE is used for both SEND_NOW and SECURE.
        sendingParams.put("SEND_NOW", enabled);
        sendingParams.put("SECURE", enabled);
        request.put("SENDING_PARAMS", sendingParams);
        RequestSender.send(request);
    }

    /**
     * Passes the request code, result code and intent to every entry in pendingItems, in list
     * order, while holding the list's lock. The activity is only used for the log line, and a null
     * activity throws at getComponentName().
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        MrgsService instance = (MrgsService) getInstance();
        MRGSLog.d(String.format("MRGService.onActivityResult(%s, %d, %d, %s)",
                activity.getComponentName().flattenToShortString(), Integer.valueOf(requestCode),
                Integer.valueOf(resultCode), data));
        synchronized (instance.pendingItems) {
            // Iterate over a copy so listeners may unregister themselves.
            for (Iterator iterator = new ArrayList<>(instance.pendingItems).iterator(); iterator.hasNext();) {
                // An entry that does not implement ActivityResultListener throws
                // ClassCastException and stops the loop for the remaining entries.
                ActivityListener listener = (ActivityListener) iterator.next();
                ((ActivityResultListener) listener).onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
