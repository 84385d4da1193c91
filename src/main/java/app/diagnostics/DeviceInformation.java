/*
 * Holds one immutable snapshot of app and device facts that every diagnostic event carries: app
 * version, build and bundle ids, battery level, the session, launch and installation ids, and the
 * logging flag. The nested Factory builds a snapshot from the current battery status and a
 * DeviceMetadataRepository. It reads the repository's preferences again on each call, so each
 * snapshot has the session id and logging flag of that moment. Equality and hashing cover all
 * eight fields, so two snapshots with the same values compare equal.
 */
package app.diagnostics;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceInformation {
    public final String version;
    public final String buildId;
    public final Boolean loggingEnabled;
    public final String sessionId;
    public final String installationId;
    /**
     * Percent computed as level*100/scale, or null when no battery status was available.
     */
    public final Float batteryPercentage;
    public final String appBundleId;
    /**
     * Copied from the repository, which makes one random id per instance, so it stays the same
     * across snapshots from one repository while the session id can change.
     */
    public final String launchId;

    public DeviceInformation(String version, String buildId, String appBundleId, Float batteryPercentage, String sessionId, String launchId, String installationId, Boolean loggingEnabled) {
        this.version = version;
        this.buildId = buildId;
        this.appBundleId = appBundleId;
        this.batteryPercentage = batteryPercentage;
        this.sessionId = sessionId;
        this.launchId = launchId;
        this.installationId = installationId;
        this.loggingEnabled = loggingEnabled;
    }

    public String toString() {
        return "DeviceInformation(version=" + this.version + ", buildId=" + this.buildId + ", appBundleId=" + this.appBundleId + ", batteryPercentage=" + this.batteryPercentage + ", sessionId=" + this.sessionId + ", launchId=" + this.launchId + ", installationId=" + this.installationId + ", loggingEnabled=" + this.loggingEnabled + ")";
    }

    @Override // java.lang.Object
    public int hashCode() {
        String version = this.version;
        int i = 0;
        // Uses the usual 31-multiplier chain over the fields in constructor order, with 0 for any
        // null field, so snapshots that are equal by equals below also hash alike.
        int hashCode = (version == null ? 0 : version.hashCode()) * 31;
        String buildId = this.buildId;
        String appBundleId = this.appBundleId;
        int hashCode2 = ((hashCode + (buildId == null ? 0 : buildId.hashCode())) * 31) + (appBundleId == null ? 0 : appBundleId.hashCode());
        Float battery = this.batteryPercentage;
        String sessionId = this.sessionId;
        String launchId = this.launchId;
        int hashCode3 = ((((((hashCode2 * 31) + (battery == null ? 0 : battery.hashCode())) * 31) + (sessionId == null ? 0 : sessionId.hashCode())) * 31) + (launchId == null ? 0 : launchId.hashCode())) * 31;
        String installationId = this.installationId;
        int hashCode4 = (hashCode3 + (installationId == null ? 0 : installationId.hashCode())) * 31;
        Boolean loggingEnabled = this.loggingEnabled;
        if (loggingEnabled != null) {
            i = loggingEnabled.hashCode();
        }
        return hashCode4 + i;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeviceInformation)) {
            return false;
        }
        DeviceInformation deviceInformation = (DeviceInformation) obj;
        // Intrinsics.areEqual counts two nulls as equal and otherwise uses equals; for the Float
        // field that means comparison by exact bit pattern.
        return Intrinsics.areEqual(this.version, deviceInformation.version) && Intrinsics.areEqual(this.buildId, deviceInformation.buildId) && Intrinsics.areEqual(this.appBundleId, deviceInformation.appBundleId) && Intrinsics.areEqual(this.batteryPercentage, deviceInformation.batteryPercentage) && Intrinsics.areEqual(this.sessionId, deviceInformation.sessionId) && Intrinsics.areEqual(this.launchId, deviceInformation.launchId) && Intrinsics.areEqual(this.installationId, deviceInformation.installationId) && Intrinsics.areEqual(this.loggingEnabled, deviceInformation.loggingEnabled);
    }

    public static final class Factory {
        /**
         * Kotlin parameter checks throw if either argument is null. Three separate preference
         * reads supply the session id, the installation id and the logging flag, with null as the
         * default for both ids and false for the flag, so the flag is never null here.
         */
        public static DeviceInformation create(Context context, DeviceMetadataRepository deviceMetadataRepository) {
            Float batteryPercentage;
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(deviceMetadataRepository, "deviceMetadataRepository");
            // Sticky broadcast: passing a null receiver just returns the last battery status
            Intent batteryStatus = context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
            if (batteryStatus == null) {
                batteryPercentage = null;
            } else {
                // Multiplies before dividing in float; level 37 with scale 100 gives 3700/100 =
                // 37.0.
                batteryPercentage = Float.valueOf(((float) (batteryStatus.getIntExtra("level", -1) * 100)) / ((float) batteryStatus.getIntExtra("scale", -1)));
            }
            return new DeviceInformation(deviceMetadataRepository.appVersionName, deviceMetadataRepository.buildId, deviceMetadataRepository.appId, batteryPercentage, deviceMetadataRepository.preferences.invoke().getString("session_id", null), deviceMetadataRepository.launchId, deviceMetadataRepository.preferences.invoke().getString("installation_id", null), Boolean.valueOf(deviceMetadataRepository.preferences.invoke().getBoolean("enable_logging", false)));
        }
    }
}
