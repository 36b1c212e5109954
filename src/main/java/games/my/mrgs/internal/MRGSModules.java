package games.my.mrgs.internal;

/**
 * Stand-in for the MRGS SDK's list of module names, which the recovered sources lack.
 */
public enum MRGSModules {
    NOTIFICATIONS("MRGSNotifications");

    public final String moduleName;

    MRGSModules(String moduleName) {
        this.moduleName = moduleName;
    }
}
