/*
 * Turns a diagnostic event into a Parse record and queues it for saving, but only when the caller
 * says logging is enabled. The event's subclass chooses the record class name and its own fields.
 * The common device fields then come from the event's snapshot and from android.os.Build. Null
 * strings become empty strings and a missing battery level becomes -1, so each record carries
 * every common key.
 */
package app.diagnostics;

import android.os.Build;

import com.parse.ParseObject;

public final class ParseEventUploader implements EventListener {
    @Override // app.diagnostics.EventListener
    public final void onEvent(DiagnosticEvent diagnosticEvent, boolean loggingEnabled) {
        // With logging off the event is dropped before any record is built.
        if (loggingEnabled) {
            ParseObject parseObject;
            if (diagnosticEvent instanceof DiagnosticEvent.LoginEvent) {
                DiagnosticEvent.LoginEvent loginEvent = (DiagnosticEvent.LoginEvent) diagnosticEvent;
                // Login and Logout records carry the same two fields and differ only in class
                // name.
                parseObject = new ParseObject("Login");
                parseObject.put("authority", loginEvent.authority);
                parseObject.put("context", loginEvent.context);
            } else if (diagnosticEvent instanceof DiagnosticEvent.LogoutEvent) {
                DiagnosticEvent.LogoutEvent logoutEvent = (DiagnosticEvent.LogoutEvent) diagnosticEvent;
                parseObject = new ParseObject("Logout");
                parseObject.put("authority", logoutEvent.authority);
                parseObject.put("context", logoutEvent.context);
            } else if (diagnosticEvent instanceof DiagnosticEvent.HttpRequestEvent) {
                DiagnosticEvent.HttpRequestEvent httpRequestEvent = (DiagnosticEvent.HttpRequestEvent) diagnosticEvent;
                parseObject = new ParseObject("HttpRequest");
                parseObject.put("requestRoundTripTimeMilliseconds", Long.valueOf(httpRequestEvent.roundTripTimeMilliseconds));
                parseObject.put("internalUrl", httpRequestEvent.internalUrl);
                parseObject.put("statusCode", Integer.valueOf(httpRequestEvent.statusCode));
            } else if (diagnosticEvent instanceof DiagnosticEvent.LogEvent) {
                DiagnosticEvent.LogEvent logEvent = (DiagnosticEvent.LogEvent) diagnosticEvent;
                parseObject = new ParseObject("Log");
                parseObject.put("message", logEvent.message);
                parseObject.put("pid", Integer.valueOf(logEvent.pid));
                parseObject.put("tid", Integer.valueOf(logEvent.tid));
                parseObject.put("priority", String.valueOf(logEvent.priorityLetter));
            } else {
                // Reached only for a DiagnosticEvent subclass other than the four handled above.
                throw new kotlin.NoWhenBranchMatchedException();
            }
            // Each snapshot field is read through getDeviceInformation, which each subclass backs
            // with its own stored field.
            Number batteryPercentage = diagnosticEvent.getDeviceInformation().batteryPercentage;
            String buildId = diagnosticEvent.getDeviceInformation().buildId;
            if (buildId == null) {
                buildId = "";
            }
            String version = diagnosticEvent.getDeviceInformation().version;
            if (version == null) {
                version = "";
            }
            String appId = diagnosticEvent.getDeviceInformation().appBundleId;
            if (appId == null) {
                appId = "";
            }
            String sessionId = diagnosticEvent.getDeviceInformation().sessionId;
            if (sessionId == null) {
                sessionId = "";
            }
            String launchId = diagnosticEvent.getDeviceInformation().launchId;
            if (launchId == null) {
                launchId = "";
            }
            String installationId = diagnosticEvent.getDeviceInformation().installationId;
            if (installationId == null) {
                installationId = "";
            }
            // The build configuration is the fixed text release and is not taken from the
            // snapshot.
            parseObject.put("buildConfiguration", "release");
            parseObject.put("buildId", buildId);
            parseObject.put("version", version);
            parseObject.put("appId", appId);
            parseObject.put("sessionId", sessionId);
            parseObject.put("launchId", launchId);
            parseObject.put("installationId", installationId);
            parseObject.put("deviceManufacturer", Build.MANUFACTURER);
            parseObject.put("deviceModel", Build.MODEL);
            parseObject.put("osVersion", Build.VERSION.RELEASE);
            parseObject.put("osName", "Android");
            if (batteryPercentage == null) {
                // -1 marks an unknown level because the snapshot holds null when no battery status
                // was found; a known level such as 62.5 is stored as is.
                batteryPercentage = -1;
            }
            parseObject.put("batteryPercentage", batteryPercentage);
            try {
                // saveEventually queues the save until the network allows it. An exception thrown
                // here is logged at debug level through Timber and swallowed, so it never reaches
                // the caller.
                parseObject.saveEventually();
            } catch (Exception e) {
                timber.log.Timber.d("Exception: " + e);
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
            }
        }
    }
}
