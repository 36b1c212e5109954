package games.my.mrgs.internal;

import games.my.mrgs.MRGServiceParams;

/**
 * Stand-in for the MRGS SDK's module base, which the recovered sources lack: a named part of the
 * service that is set up with the service params and closed with it.
 */
public abstract class MRGSLifecycleModule {
    public abstract String getModuleName();

    public abstract void onInitialize(MRGServiceParams params);

    public abstract void onClose();

    /**
     * Called when the app starts a new session (its first activity starts); modules that track
     * sessions override it.
     */
    public void onSessionStart() {
    }
}
