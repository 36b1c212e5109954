/*
 * Lists the supported store platforms, each with a display name and a billing name, and resolves
 * either name back to its constant.
 */
package games.my.mrgs;

import com.quatenia.studio.MiscUtils;

public enum MRGSPlatform {
    AMAZON("Amazon", "amazon"),
    ANDROID("Android", "google"),
    HUAWEI("Huawei", "huawei"),
    SAMSUNG("Samsung", "samsung"),
    FACEBOOK_CLOUD("FacebookCloud", "facebook-cloud");

    public final String billingName;
    public final String platformName;

    private MRGSPlatform(String platformName, String billingName) {
        this.platformName = platformName;
        this.billingName = billingName;
    }

    /**
     * Compares the input against both names of each constant in declaration order, e.g.
     * from("Android") gives ANDROID. A null or unknown name matches nothing and ends in
     * IllegalArgumentException.
     */
    public static MRGSPlatform from(String name) throws IllegalArgumentException {
        for (MRGSPlatform platform : values()) {
            if (platform.platformName.equals(name) || platform.billingName.equals(name)) {
                return platform;
            }
        }
        throw new IllegalArgumentException(MiscUtils.concat("Unknown platform/billing name: ", name));
    }
}
