/*
 * Immutable options value made from an OptionsBuilder, with a shared DEFAULT that has enabled set
 * to false, and value-based equals and hashCode.
 */
package com.quatenia.studio;

import java.util.Arrays;

public final class NetworkConfig implements Constants {
    public static final NetworkConfig DEFAULT;
    public final boolean enabled;
    public final String tag;

    static {
        // The builder is made with 6 and false, then its flag is set to false before DEFAULT is
        // built from it.
        OptionsBuilder builder = new OptionsBuilder(6, false);
        builder.flag = false;
        DEFAULT = new NetworkConfig(builder);
    }

    public NetworkConfig(OptionsBuilder builder) {
        // Unboxing the flag throws NullPointerException when the builder's flag is null.
        this.enabled = (Boolean) builder.flag;
        this.tag = (String) builder.label;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof NetworkConfig)) {
            return false;
        }
        NetworkConfig networkConfig = (NetworkConfig) obj;
        return StringUtils.areEqual(null, null) && this.enabled == networkConfig.enabled && StringUtils.areEqual(this.tag, networkConfig.tag);
    }

    @Override
    public final int hashCode() {
        // Hashes a null first slot together with enabled and tag, so configs equal in those two
        // fields hash the same.
        return Arrays.hashCode(new Object[]{(Object) null, Boolean.valueOf(this.enabled), this.tag});
    }
}
