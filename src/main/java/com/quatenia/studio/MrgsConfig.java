package com.quatenia.studio;

/**
 * The MRGS tracker's settings, one shared instance that the transfer keeps a reference to.
 */
public final class MrgsConfig {
    private static volatile MrgsConfig instance;

    public static MrgsConfig getInstance() {
        if (instance == null) {
            synchronized (MrgsConfig.class) {
                if (instance == null) {
                    instance = new MrgsConfig();
                }
            }
        }
        return instance;
    }
}
