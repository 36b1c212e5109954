/*
 * Lifecycle module that wires notifications into the service: on initialize it calls
 * CrashReporter.requireDependency for NotificationsDependency and sets up NotificationCenterImpl
 * with the app context and service params. It reports its name from the NOTIFICATIONS entry and
 * adds an is_using_mrgs_notifications value of 0 to event params.
 */
package games.my.mrgs.notifications.internal;

import com.quatenia.studio.CrashReporter;
import com.quatenia.studio.EventParams;
import com.quatenia.studio.ModuleCallbacks;
import com.quatenia.studio.ModuleData;
import games.my.mrgs.notifications.internal.NotificationCenterImpl;
import com.quatenia.studio.NotificationsDependency;

import games.my.mrgs.MRGSMap;
import games.my.mrgs.MRGService;
import games.my.mrgs.MRGServiceParams;
import games.my.mrgs.internal.MRGSLifecycleModule;
import games.my.mrgs.internal.MRGSModules;
import games.my.mrgs.notifications.MRGSNotificationCenter;

final class MRGSNotificationsModule extends MRGSLifecycleModule implements ModuleCallbacks {
    public MRGSNotificationsModule() {
        super();
    }


    @Override
    public final void onInitialize(MRGServiceParams params) {
        CrashReporter.requireDependency(NotificationsDependency.class);
        // Depends on MRGService.getAppContext already being set when the module is initialized.
        NotificationCenterImpl.initialize(MRGService.getAppContext(), params);
    }

    @Override
    public final String getModuleName() {
        return MRGSModules.NOTIFICATIONS.moduleName;
    }

    @Override
    public final void fillEventParams(EventParams params) {
        MRGSNotificationCenter.getInstance();
        ((MRGSMap) params.params).put("is_using_mrgs_notifications", 0);
    }

    @Override
    public final void handleModuleData(ModuleData data) {
        CrashReporter.requireDependency(NotificationsDependency.class);
        Object value = data.value;
        throw null;
    }

    @Override
    public final void onClose() {
        MRGSNotificationCenter.getInstance();
    }
}
