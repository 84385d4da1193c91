/*
 * Turns a bridge request into a calendar insert Intent and tells the page when the calendar screen
 * returns. execute copies the start, end, location, title, allday, description and url parameters
 * into Intent extras. It then hands the Intent to the host with request code 88, naming itself as
 * the handler for the result. The host later calls onActivityResult, which sends {"added": true}
 * to the request's status callback. Both methods first resolve the weak activity and host
 * references and stop, only logging, if either is gone.
 */
package webbridge;

import android.content.Intent;
import android.provider.CalendarContract;

import androidx.appcompat.app.AppCompatActivity;
import renvitro.RenviTro;
import renvitro.NativeRequest;
import timber.log.Timber;

import org.json.JSONException;
import org.json.JSONObject;

public final class CalendarEventHandler extends WebBridgeHandler {
    public CalendarEventHandler(NativeRequest request, AppCompatActivity activity, AppSettings host) {
        super(request, activity, host);
    }

    @Override
    public final void execute() {
        AppCompatActivity activity = activityRef.get();
        AppSettings host = hostRef.get();
        if (activity == null || host == null) {
            Timber.e("chrome client activity reference is null");
            return;
        }

        Intent intent = new Intent(Intent.ACTION_INSERT);
        // Setting the events content URI as data makes ACTION_INSERT open the calendar's new-event
        // editor rather than a generic chooser.
        intent.setData(CalendarContract.Events.CONTENT_URI);

        NativeRequest renviTro = mRenviTro;

        if (renviTro.hasParameter("start")) {
            // start and end are in seconds and are multiplied to milliseconds, for example 60
            // becomes 60000. Values of 0 or less are skipped, and so is non-numeric or empty
            // text.
            long start = parseSeconds(renviTro.getFirstParam("start"));
            if (start > 0L) {
                intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, start * 1000L);
            }
        }
        if (renviTro.hasParameter("end")) {
            long end = parseSeconds(renviTro.getFirstParam("end"));
            if (end > 0L) {
                intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end * 1000L);
            }
        }

        if (renviTro.hasParameter("location")) {
            intent.putExtra(CalendarContract.Events.EVENT_LOCATION, renviTro.getFirstParam("location"));
        }

        if (renviTro.hasParameter("title")) {
            intent.putExtra(CalendarContract.Events.TITLE, renviTro.getFirstParam("title"));
        }

        // Only the exact strings "true" or "1" mark the event all-day; "TRUE", "yes" or a missing
        // parameter leave the flag unset.
        String allDay = renviTro.getFirstParam("allday");
        if (allDay != null && (allDay.equals("true") || allDay.equals("1"))) {
            intent.putExtra(CalendarContract.Events.ALL_DAY, true);
        }

        // Description and url share one description extra. With both, they are joined by a blank
        // line, so "Talk" and "u" become "Talk\n\nu". With only one, it stands alone, and with
        // neither, no extra is set.
        StringBuilder description = new StringBuilder(0);

        if (renviTro.hasParameter("description")) {
            description.append(renviTro.getFirstParam("description"));
        }
        if (renviTro.hasParameter("url")) {
            if (description.length() > 0) {
                description.append("\n\n");
            }
            description.append(renviTro.getFirstParam("url"));
        }

        if (description.length() > 0) {
            intent.putExtra(CalendarContract.Events.DESCRIPTION, description.toString());
            description.setLength(0);
        }

        // 88 is the request code the host pairs with this handler, so the calendar's result is
        // routed back to onActivityResult below.
        host.startActivity(intent, this, 88);
    }

    /**
     * Returns the parsed number, or 0 for any text Long.valueOf rejects, including null; callers
     * treat 0 as "leave this time out".
     */
    private static long parseSeconds(String value) {
        try {
            return Long.valueOf(value);
        } catch (NumberFormatException e) {
            Timber.e(e, "invalid calendar time value");
            return 0L;
        }
    }

    @Override
    public final void onActivityResult(Intent data, int resultCode) {
        AppCompatActivity activity = activityRef.get();
        AppSettings host = hostRef.get();
        if (activity == null || host == null) {
            Timber.e("chrome client activity reference is null");
            return;
        }

        // Any non-null result Intent counts as added, whatever resultCode is; a null Intent sends
        // no callback at all.
        if (data != null) {
            JSONObject result = new JSONObject();
            try {
                result.put("added", true);
                host.sendCallback(new JavaScriptCallbackPayload(statusCallbackId, result));
            } catch (JSONException e) {
                /* no-op */
            }
        }
    }
}
