/*
 * Immutable value object describing a broadcast: target platform, title, description, privacy
 * setting, orientation flag, an optional access token and an optional extra BroadcastRequest.
 * Equality, hashing and toString all cover the same seven fields in constructor-parameter order,
 * so instances built from equal arguments compare and hash alike.
 */
package com.quatenia.studio;

public final class BroadcastData {
    public final String accessToken;
    public final BroadcastRequest additionalParam;
    public final String description;
    public final boolean isVerticalStream;
    public final String platformName;
    public final String privacy;
    public final String title;

    public BroadcastData(String accessToken, String platformName, String title, String description, String privacy, boolean isVerticalStream, BroadcastRequest additionalParam) {
        // accessToken and additionalParam skip the null check. equals and hashCode both tolerate
        // null in them.
        RuntimeChecks.checkParameterNotNull(platformName, "platformName");
        RuntimeChecks.checkParameterNotNull(title, "title");
        RuntimeChecks.checkParameterNotNull(description, "description");
        RuntimeChecks.checkParameterNotNull(privacy, "privacy");
        this.accessToken = accessToken;
        this.platformName = platformName;
        this.title = title;
        this.description = description;
        this.privacy = privacy;
        this.isVerticalStream = isVerticalStream;
        this.additionalParam = additionalParam;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BroadcastData)) {
            return false;
        }
        BroadcastData broadcastData = (BroadcastData) obj;
        // String fields and additionalParam go through RuntimeChecks.areEqual, which accepts nulls
        // here; isVerticalStream is compared directly.
        return RuntimeChecks.areEqual(this.accessToken, broadcastData.accessToken) && RuntimeChecks.areEqual(this.platformName, broadcastData.platformName) && RuntimeChecks.areEqual(this.title, broadcastData.title) && RuntimeChecks.areEqual(this.description, broadcastData.description) && RuntimeChecks.areEqual(this.privacy, broadcastData.privacy) && this.isVerticalStream == broadcastData.isVerticalStream && RuntimeChecks.areEqual(this.additionalParam, broadcastData.additionalParam);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // The nested hashStringMix calls fold in platformName, title, description and privacy, one
        // per level, after a seed of accessToken's hash times 31, or 0 when it is null.
        int hash = MiscUtils.hashStringMix(MiscUtils.hashStringMix(MiscUtils.hashStringMix(MiscUtils.hashStringMix((this.accessToken == null ? 0 : this.accessToken.hashCode()) * 31, 31, this.platformName), 31, this.title), 31, this.description), 31, this.privacy);
        boolean z = this.isVerticalStream;
        // The flag adds 1 or 0 before the last multiply by 31; e.g. a mixed hash of 10, flag set
        // and null additionalParam give (10 + 1) * 31 + 0 = 341.
        return (this.additionalParam == null ? 0 : this.additionalParam.hashCode()) + ((hash + (z ? 1 : 0)) * 31);
    }

    @Override
    public final String toString() {
        // Renders as "BroadcastData(accessToken=..., platformName=..., ...)" and prints null
        // fields as "null".
        StringBuilder builder = new StringBuilder("BroadcastData(accessToken=");
        builder.append(this.accessToken);
        builder.append(", platformName=");
        builder.append(this.platformName);
        builder.append(", title=");
        builder.append(this.title);
        builder.append(", description=");
        builder.append(this.description);
        builder.append(", privacy=");
        builder.append(this.privacy);
        builder.append(", isVerticalStream=");
        builder.append(this.isVerticalStream);
        builder.append(", additionalParam=");
        builder.append(this.additionalParam);
        builder.append(')');
        return builder.toString();
    }
}
