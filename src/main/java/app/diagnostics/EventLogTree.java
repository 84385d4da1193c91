/*
 * A logging tree that builds a logcat-style line for every message, with time, process and thread
 * ids, package, priority letter and tag. It passes that line to the uploader as a LogEvent with a
 * fresh device snapshot. Only after that does it let PriorityLogTree write the message to
 * Android's log. The uploader sends the event only when the snapshot's logging flag is true.
 */
package app.diagnostics;

import android.content.Context;
import android.os.Process;

import java.text.SimpleDateFormat;
import java.util.Date;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class EventLogTree extends PriorityLogTree {
    public final Context context;
    public final Function0<DeviceInformation> deviceInformationProvider;
    public final ParseEventUploader uploader;

    public EventLogTree(Context context, Function0<DeviceInformation> deviceInformationProvider, ParseEventUploader uploader) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.deviceInformationProvider = deviceInformationProvider;
        this.uploader = uploader;
    }

    @Override // app.diagnostics.PriorityLogTree
    public final void log(int priority, String tag, String message, Throwable t) {
        Intrinsics.checkNotNullParameter(message, "message");
        int myPid = Process.myPid();
        int myTid = Process.myTid();
        char priorityLetter = priorityLetter(priority);
        String packageName = this.context.getPackageName();
        StringBuilder sb = new StringBuilder();
        // The line reads as time, then pid-tid/package, then letter/tag, then ": " and the
        // original message; a new formatter is made on each call.
        sb.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()));
        sb.append(' ');
        sb.append(myPid);
        sb.append('-');
        sb.append(myTid);
        sb.append('/');
        sb.append(packageName);
        sb.append(' ');
        sb.append(priorityLetter);
        sb.append('/');
        sb.append(tag);
        sb.append(": ");
        sb.append(message);
        // The provider is invoked once for the event's snapshot and again for the flag, and a null
        // flag counts as false. The upload happens before the parent writes to logcat.
        this.uploader.onEvent(new DiagnosticEvent.LogEvent(sb.toString(), myPid, myTid, priorityLetter, this.deviceInformationProvider.invoke()), Intrinsics.areEqual(this.deviceInformationProvider.invoke().loggingEnabled, Boolean.TRUE));
        super.log(priority, tag, message, t);
    }
}
