package com.quatenia.studio;

/**
 * Optional hooks of an MRGS module: adding its values to requests, and taking the data that the
 * server sends for it.
 */
public interface ModuleCallbacks {
    void fillEventParams(EventParams params);

    void handleModuleData(ModuleData data);
}
