/*
 * Records metrics and purchases through static entry points. The shorter addMetric overloads fill
 * in missing arguments with value 1, level 0 and objectId 0. They then forward to one of two
 * four-argument versions: one keys the metric by a numeric metricId, the other by a string
 * metricCode. Those versions put the four values into a JsonSource parameter map, build a JsonMap
 * and pass it to the shared TaskExecutor's executor service inside a DispatchRunnable. addPurchase
 * either asks the event for its request and hands the parts to RequestSender, or runs the
 * executor's queue; it catches every Throwable and logs it.
 */
package games.my.mrgs;

import com.quatenia.studio.CustomPurchaseEvent;
import com.quatenia.studio.DispatchRunnable;
import com.quatenia.studio.GooglePurchaseEvent;
import com.quatenia.studio.JsonMap;
import com.quatenia.studio.JsonSource;
import com.quatenia.studio.MrgsRequest;
import com.quatenia.studio.ModuleRegistry;
import com.quatenia.studio.MrgsService;
import com.quatenia.studio.PurchaseModule;
import com.quatenia.studio.RequestSender;
import com.quatenia.studio.TaskExecutor;

import java.util.HashMap;

public final class MRGSMetrics {

    public static final int APP_RUN = -1;
    public static final int APP_RUN_REG_OBJECT = 1;
    public static final int APP_RUN_RESUME_OBJECT = 2;
    public static final int APP_RUN_CLEAN_START_OBJECT = 3;

    public static final int NOTIFICATION_SHOW = -6;
    public static final int NOTIFICATION_CLICK = -7;

    /**
     * Counts one occurrence with value 1, level 0 and objectId 0.
     */
    public static void addMetric(int metricId) {
        addMetric(metricId, 1, 0, 0);
    }

    public static void addMetric(String metricCode) {
        addMetric(metricCode, 1, 0, 0);
    }

    public static void addMetric(int metricId, int value) {
        addMetric(metricId, value, 0, 0);
    }

    public static void addMetric(String metricCode, int value) {
        addMetric(metricCode, value, 0, 0);
    }

    public static void addMetric(int metricId, int value, int level) {
        addMetric(metricId, value, level, 0);
    }

    public static void addMetric(String metricCode, int value, int level) {
        addMetric(metricCode, value, level, 0);
    }

    /**
     * Logs the call first, so the debug log shows the metric even if building or dispatching it
     * fails afterwards.
     */
    public static void addMetric(int metricId, int value, int level, int objectId) {
        MRGSLog.d("[METRICS] ".concat("addMetric(" + metricId + ", " + value + ", " + level + ", " + objectId + ")"));

        JsonSource source = new JsonSource();
        // The params map is filled in before build() is called, so all four values are present
        // when the JsonMap is created.
        HashMap paramsMap = source.params;
        paramsMap.put("metricId", metricId);
        paramsMap.put("value", value);
        paramsMap.put("level", level);
        paramsMap.put("objectId", objectId);

        JsonMap metric = source.build();
        TaskExecutor executor = TaskExecutor.getInstance();
        // The metric is handed to the executor service and not sent on this line.
        executor.executorService.execute(new DispatchRunnable(11, executor, metric));

        // Fails fast when the service modules are not set up.
        ((MrgsService) MRGService.getInstance()).lifecycleModules.getClass();
        ((MrgsService) MRGService.getInstance()).lifecycleModules.getClass();
    }

    /**
     * Follows the same steps as the numeric version, but stores the key under metricCode instead
     * of metricId.
     */
    public static void addMetric(String metricCode, int value, int level, int objectId) {
        MRGSLog.d("[METRICS] ".concat("addMetric(" + metricCode + ", " + value + ", " + level + ", " + objectId + ")"));

        JsonSource source = new JsonSource();
        HashMap paramsMap = source.params;
        paramsMap.put("metricCode", metricCode);
        paramsMap.put("value", value);
        paramsMap.put("level", level);
        paramsMap.put("objectId", objectId);

        JsonMap metric = source.build();
        TaskExecutor executor = TaskExecutor.getInstance();
        executor.executorService.execute(new DispatchRunnable(11, executor, metric));

        // Fails fast when the service modules are not set up.
        ((MrgsService) MRGService.getInstance()).lifecycleModules.getClass();
        ((MrgsService) MRGService.getInstance()).lifecycleModules.getClass();
    }

    /**
     * Routes by event type. A CustomPurchaseEvent only triggers TaskExecutor.processQueue. Every
     * other event builds its own MrgsRequest, which is then sent.
     */
    public static void addPurchase(MRGSPurchaseEvent event) {
        MRGSLog.function();
        try {
            if (event instanceof GooglePurchaseEvent) {
                String skuDetails = ((GooglePurchaseEvent) event).skuDetails;
                ((MrgsService) MRGService.getInstance()).lifecycleModules.getClass();
            }
            if (event instanceof CustomPurchaseEvent) {
                TaskExecutor.getInstance();
                TaskExecutor.processQueue();
            } else {
                MrgsRequest request = event.buildRequest();
                // The request's head, body and options go under the GET, POST and SENDING_PARAMS
                // keys. This is the same layout that mmCookieSend in MRGService builds by hand.
                RequestSender.send(new MRGSMap().addObject("GET", (MRGSMap) request.head)
                        .addObject("POST", (MRGSMap) request.body)
                        .addObject("SENDING_PARAMS", (MRGSMap) request.options));
            }
            ModuleRegistry.lookup(PurchaseModule.class);
            throw null;
        } catch (Throwable th) {
            MRGSLog.error("MRGSMetrics.addPurchase(), exception: " + th);
        }
    }
}
