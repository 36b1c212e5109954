/*
 * Holds the settings used to start the service. The app id, app secret and platform are required
 * and fixed at construction; the optional flags and strings stay mutable. Instances come from
 * init, which checks the required values, from the copy constructor, or from a JSONObject. The
 * JSON constructor reads the same keys that toJson writes, so toJson output parses back, though
 * null strings come back as empty ones. toString masks the app secret and leaves out optional
 * strings that are null.
 */
package games.my.mrgs;

import com.quatenia.studio.ResultUtils;
import com.quatenia.studio.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class MRGServiceParams {
    /**
     * Booleans default to false and strings to null here. The JSON constructor also defaults
     * booleans to false but turns absent strings into empty ones.
     */
    public boolean debuggable = false;
    public boolean testDevice = false;
    public boolean crashReportEnabled = false;
    public String pushIcon = null;
    public String pushIconLarge = null;
    public boolean deferredPushStart = false;
    public String billingSubstitution = null;
    public String utmSource = null;
    public final String appId;
    public final String appSecret;
    public final MRGSPlatform platform;

    /**
     * Does no validation; init is the checked way to build an instance.
     */
    public MRGServiceParams(String appId, String appSecret, MRGSPlatform platform) {
        this.appId = appId;
        this.appSecret = appSecret;
        this.platform = platform;
    }

    /**
     * Copies every field one by one, so setters called on the copy returned by copy() leave the
     * source unchanged.
     */
    public MRGServiceParams(MRGServiceParams other) {
        this.appId = other.appId;
        this.appSecret = other.appSecret;
        this.platform = other.platform;
        this.debuggable = other.debuggable;
        this.testDevice = other.testDevice;
        this.crashReportEnabled = other.crashReportEnabled;
        this.pushIcon = other.pushIcon;
        this.pushIconLarge = other.pushIconLarge;
        this.deferredPushStart = other.deferredPushStart;
        this.billingSubstitution = other.billingSubstitution;
        this.utmSource = other.utmSource;
    }

    /**
     * Checks the app id, then the app secret, then the platform, so only the first problem found
     * is reported. Absent keys read as empty strings, which the isEmpty checks reject.
     */
    public MRGServiceParams(JSONObject json) {
        try {
            this.appId = json.optString("app_id");
            if (StringUtils.isEmpty(this.appId)) {
                throw new JSONException("App id cannot be null or empty.");
            }
            this.appSecret = json.optString("app_secret");
            if (StringUtils.isEmpty(this.appSecret)) {
                throw new JSONException("App secret cannot be null or empty.");
            }
            try {
                // A missing platform key yields "", which from() cannot match. The resulting
                // IllegalArgumentException is rethrown as a JSONException carrying the raw value.
                this.platform = MRGSPlatform.from(json.optString("platform"));
            } catch (IllegalArgumentException e) {
                throw new JSONException("Invalid MRGS platform: " + json.optString("platform"));
            }
            this.debuggable = json.optBoolean("is_debuggable", false);
            this.testDevice = json.optBoolean("is_test_device", false);
            this.crashReportEnabled = json.optBoolean("is_crash_report_enabled", false);
            // optString returns "" for absent keys rather than null. These fields are therefore
            // non-null after parsing, and toString prints them.
            this.pushIcon = json.optString("push_icon");
            this.pushIconLarge = json.optString("push_icon_large");
            this.deferredPushStart = json.optBoolean("deferred_push_start", false);
            this.billingSubstitution = json.optString("substitution_billing");
            this.utmSource = json.optString("utm_source");
        } catch (Throwable thrown) {
            // Lets the checked JSONException leave a constructor that declares none;
            // from(JSONObject) declares it for its callers.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Checks the required values before building, which the public constructor does not do.
     */
    public static MRGServiceParams init(String appId, String appSecret, MRGSPlatform platform) {
        ResultUtils.checkNotEmpty(appId, "MRGS appId cannot be null or empty");
        ResultUtils.checkNotEmpty(appSecret, "MRGS appSecret cannot be null or empty");
        ResultUtils.checkNotNull(platform, "MRGS platform cannot be null");
        return new MRGServiceParams(appId, appSecret, platform);
    }

    public static MRGServiceParams from(JSONObject json) throws JSONException {
        return new MRGServiceParams(json);
    }

    public MRGServiceParams copy() {
        return new MRGServiceParams(this);
    }

    public String getAppId() {
        return this.appId;
    }

    public String getAppSecret() {
        return this.appSecret;
    }

    public MRGSPlatform getPlatform() {
        return this.platform;
    }

    public boolean isDebuggable() {
        return this.debuggable;
    }

    public void setDebuggable(boolean debuggable) {
        this.debuggable = debuggable;
    }

    public boolean isTestDevice() {
        return this.testDevice;
    }

    public void setTestDevice(boolean testDevice) {
        this.testDevice = testDevice;
    }

    public boolean isCrashReportEnabled() {
        return this.crashReportEnabled;
    }

    public void setCrashReportEnabled(boolean crashReportEnabled) {
        this.crashReportEnabled = crashReportEnabled;
    }

    public String getPushIcon() {
        return this.pushIcon;
    }

    public void setPushIcon(String pushIcon) {
        this.pushIcon = pushIcon;
    }

    public String getPushIconLarge() {
        return this.pushIconLarge;
    }

    public void setPushIconLarge(String pushIconLarge) {
        this.pushIconLarge = pushIconLarge;
    }

    public boolean isDeferredPushStart() {
        return this.deferredPushStart;
    }

    public void setDeferredPushStart(boolean deferredPushStart) {
        this.deferredPushStart = deferredPushStart;
    }

    public String getBillingSubstitution() {
        return this.billingSubstitution;
    }

    public void setBillingSubstitution(String billingSubstitution) {
        this.billingSubstitution = billingSubstitution;
    }

    public String getUtmSource() {
        return this.utmSource;
    }

    public void setUtmSource(String utmSource) {
        this.utmSource = utmSource;
    }

    /**
     * Writes the platform as its platformName, a name that MRGSPlatform.from accepts. putOpt skips
     * null values, so unset strings are left out rather than written as null.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.putOpt("app_id", this.appId);
        jsonObject.putOpt("app_secret", this.appSecret);
        jsonObject.putOpt("platform", this.platform.platformName);
        jsonObject.putOpt("is_debuggable", this.debuggable);
        jsonObject.putOpt("is_test_device", this.testDevice);
        jsonObject.putOpt("is_crash_report_enabled", this.crashReportEnabled);
        jsonObject.putOpt("push_icon", this.pushIcon);
        jsonObject.putOpt("push_icon_large", this.pushIconLarge);
        jsonObject.putOpt("deferred_push_start", this.deferredPushStart);
        jsonObject.putOpt("substitution_billing", this.billingSubstitution);
        jsonObject.putOpt("utm_source", this.utmSource);
        return jsonObject;
    }

    @Override // java.lang.Object
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("MRGServiceParams{appId='");
        sb.append(this.appId);
        sb.append("', appSecret='");
        sb.append(StringUtils.mask(this.appSecret));
        sb.append("', platform=");
        sb.append(this.platform);
        sb.append(", isDebuggable=");
        sb.append(this.debuggable);
        sb.append(", isTestDevice=");
        sb.append(this.testDevice);
        sb.append(", isCrashReportEnabled=");
        sb.append(this.crashReportEnabled);
        if (this.pushIcon != null) {
            sb.append(", pushIcon='");
            sb.append(this.pushIcon);
            sb.append('\'');
        }
        if (this.pushIconLarge != null) {
            sb.append(", pushIconLarge='");
            sb.append(this.pushIconLarge);
            sb.append('\'');
        }
        if (this.utmSource != null) {
            sb.append(", utmSource='");
            sb.append(this.utmSource);
            sb.append('\'');
        }
        if (this.billingSubstitution != null) {
            sb.append(", substitutionBilling='");
            sb.append(this.billingSubstitution);
            sb.append('\'');
        }
        sb.append('}');
        return sb.toString();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter T is not checked at run time, so the original Throwable
        // is rethrown unchanged. The RuntimeException return type only lets callers write "throw
        // sneakyThrow(...)".
        throw (T) thrown;
    }
}
