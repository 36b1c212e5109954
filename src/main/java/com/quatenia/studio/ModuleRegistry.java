package com.quatenia.studio;

import games.my.mrgs.MRGService;
import games.my.mrgs.MRGServiceParams;
import games.my.mrgs.internal.MRGSLifecycleModule;

import java.util.HashMap;
import java.util.List;

/**
 * The MRGS service's modules, in the order they were added.
 */
public final class ModuleRegistry {
    public List<MRGSLifecycleModule> modules;

    /**
     * Sets each module up with the service params. The config file's extras and sections are
     * kept by the config store, where modules read them.
     */
    public void initModules(MrgsService service, MRGServiceParams params, HashMap extras, HashMap sections) {
        for (MRGSLifecycleModule module : this.modules) {
            module.onInitialize(params);
        }
    }

    /**
     * Lets each module that has request hooks add its values to the request body.
     */
    public void addParams(RequestParams requestParams) {
        for (MRGSLifecycleModule module : this.modules) {
            if (module instanceof ModuleCallbacks) {
                ((ModuleCallbacks) module).fillEventParams(new EventParams(requestParams.postParams));
            }
        }
    }

    /**
     * The service's first module of the given type, or null when none is registered.
     */
    public static Object lookup(Class<?> type) {
        for (MRGSLifecycleModule module : ((MrgsService) MRGService.getInstance()).lifecycleModules.modules) {
            if (type.isInstance(module)) {
                return module;
            }
        }
        return null;
    }
}
