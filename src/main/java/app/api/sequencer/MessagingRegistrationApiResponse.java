/*
 * Holds a messaging registration result: device id, pass key, messaging URL, app id, target type,
 * token and token expiry. Every field may be null, and all seven take part in equals, hashCode and
 * toString.
 */
package app.api.sequencer;

import kotlin.jvm.internal.Intrinsics;

public final class MessagingRegistrationApiResponse {
    public final String appId;
    public final String deviceId;
    public final String messagingUrl;
    public final String passKey;
    public final String targetType;
    public final String token;
    /**
     * A boxed Long, so a missing expiry is null rather than 0.
     */
    public final Long tokenExpires;

    public MessagingRegistrationApiResponse(String deviceId, String passKey, String messagingUrl, String appId, String targetType, String token, Long tokenExpires) {
        this.deviceId = deviceId;
        this.passKey = passKey;
        this.messagingUrl = messagingUrl;
        this.appId = appId;
        this.targetType = targetType;
        this.token = token;
        this.tokenExpires = tokenExpires;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MessagingRegistrationApiResponse)) {
            return false;
        }
        MessagingRegistrationApiResponse messagingRegistrationApiResponse = (MessagingRegistrationApiResponse) obj;
        // areEqual compares with equals, so two distinct Long objects holding the same expiry
        // count as equal.
        return Intrinsics.areEqual(this.deviceId, messagingRegistrationApiResponse.deviceId) && Intrinsics.areEqual(this.passKey, messagingRegistrationApiResponse.passKey) && Intrinsics.areEqual(this.messagingUrl, messagingRegistrationApiResponse.messagingUrl) && Intrinsics.areEqual(this.appId, messagingRegistrationApiResponse.appId) && Intrinsics.areEqual(this.targetType, messagingRegistrationApiResponse.targetType) && Intrinsics.areEqual(this.token, messagingRegistrationApiResponse.token) && Intrinsics.areEqual(this.tokenExpires, messagingRegistrationApiResponse.tokenExpires);
    }

    @Override
    public final int hashCode() {
        String deviceId = this.deviceId;
        // Each step multiplies the running value by 31 and adds the next field's hash, with null
        // counted as 0. For example, if only tokenExpires is set, to 5L, the result is
        // Long.hashCode of 5, which is 5.
        int hash = (deviceId == null ? 0 : deviceId.hashCode()) * 31;
        String passKey = this.passKey;
        int hash2 = (hash + (passKey == null ? 0 : passKey.hashCode())) * 31;
        String messagingUrl = this.messagingUrl;
        int hash3 = (hash2 + (messagingUrl == null ? 0 : messagingUrl.hashCode())) * 31;
        String appId = this.appId;
        int hash4 = (hash3 + (appId == null ? 0 : appId.hashCode())) * 31;
        String targetType = this.targetType;
        int hash5 = (hash4 + (targetType == null ? 0 : targetType.hashCode())) * 31;
        String token = this.token;
        int hash6 = (hash5 + (token == null ? 0 : token.hashCode())) * 31;
        Long tokenExpires = this.tokenExpires;
        return hash6 + (tokenExpires != null ? tokenExpires.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // The returned text contains every field's value, passKey and token included.
        return "MessagingRegistrationApiResponse(deviceId=" + this.deviceId + ", passKey=" + this.passKey + ", messagingUrl=" + this.messagingUrl + ", appId="
                + this.appId + ", targetType=" + this.targetType + ", token=" + this.token + ", tokenExpires=" + this.tokenExpires + ")";
    }
}
