/*
 * Drives the whole running program: each test starts the site server and the program, waits for a
 * visible page, then makes that page navigate to a bridge URL and polls the host until the
 * expected effect appears. Effects are seen through Robolectric shadows (the latest dialog,
 * activities started for a result, the simulated location manager) and through the last script the
 * program ran in the page. Answers are compared as exact callback script text, whose arguments are
 * the status callback id, an error object or null, and a result object or null. The site field is
 * shared with the After method, so each test's server is stopped even when an assertion fails.
 */
package app.garlelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.CalendarContract;
import android.provider.ContactsContract;

import androidx.appcompat.app.AlertDialog;

import host.ProgramHost;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import sitestub.SiteServer;

/**
 * The started program's page calls the JavaScript bridge (kgo://module/path?statusCallback=id&...); the
 * dispatcher runs the action for the module and path, and the result reaches the page's callback script.
 */
@RunWith(RobolectricTestRunner.class)
public class JavaScriptBridgeTest {
    /**
     * Set by startOnAPage and stopped after every test; it stays null if a test fails before the
     * server starts, which stop checks.
     */
    private SiteServer site;

    @After
    public void stop() {
        if (site != null) site.stop();
    }

    private ProgramHost startOnAPage() throws Exception {
        // Every test starts its own server on the same port, so the previous test's server must be
        // stopped before this bind.
        site = SiteServer.start(18080);
        ProgramHost program = ProgramHost.launch();
        // A non-null visible URL means a page has loaded, and the bridge URLs below only work from
        // a page; the 30 s limit keeps a broken start from hanging the run.
        assertTrue(program.runUntil(p -> p.visiblePageUrl() != null, Duration.ofSeconds(30)));
        return program;
    }

    /**
     * Compares the whole script text, so any change in how the callback arguments are formatted
     * fails the match; calling equals on the literal also copes with a null last script.
     */
    private static boolean scriptIs(ProgramHost program, String script) {
        return script.equals(program.lastPageScript());
    }

    @Test
    public void alertButtonReachesThePagesCallback() throws Exception {
        ProgramHost program = startOnAPage();
        // Query values are percent-encoded: %20 is a space and %3F a question mark, so the message
        // reads "Save first?". The negative button is titled from cancelButtonTitle.
        assertTrue(program.pageNavigatesTo("kgo://dialog/alert?statusCallback=5&title=Closing&message=Save%20first%3F&cancelButtonTitle=Later"));
        // The dialog appears asynchronously, so the host is polled until the latest dialog is a
        // showing AlertDialog.
        assertTrue(program.runUntil(p -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), Duration.ofSeconds(10)));

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The clicked button is reported by its title, with null in the error position.
        assertTrue(program.runUntil(p -> scriptIs(p, "kurogo.nativeAPICallback(5, null, {\"button\":\"Later\"})"), Duration.ofSeconds(10)));
    }

    @Test
    public void choicesWithATitleAndNoMessageShowAsAListThatReportsTheChosenIndex() throws Exception {
        ProgramHost program = startOnAPage();
        // With a title and otherButtonTitles but no message, the dialog shows the choices as a
        // list rather than as buttons.
        assertTrue(program.pageNavigatesTo("kgo://dialog/alert?statusCallback=6&title=Colour&otherButtonTitles=Red,Blue"));
        assertTrue(program.runUntil(p -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), Duration.ofSeconds(10)));

        android.widget.ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertTrue(choices.isShown());
        // Clicks the second row (position 1, id 1). Only the callback id and "button":1 are
        // checked, so the chosen index comes back as a number, not as the title Blue.
        choices.performItemClick(null, 1, 1);
        assertTrue(program.runUntil(p -> p.lastPageScript() != null && p.lastPageScript().startsWith("kurogo.nativeAPICallback(6,")
                && p.lastPageScript().contains("\"button\":1"), Duration.ofSeconds(10)));
    }

    @Test
    public void calendarAddStartsTheInsertAndAnUnknownModuleOrMissingCallbackDoesNot() throws Exception {
        ProgramHost program = startOnAPage();
        ShadowActivity screen = shadowOf(program.activity);
        // Drains the activities started during launch, so the next started activity is the one
        // this bridge call causes.
        while (screen.getNextStartedActivityForResult() != null) {
            // what the start asked for (its permission requests)
        }
        // start is given in seconds, and the intent carries milliseconds: 1767254400 × 1000 =
        // 1767254400000.
        assertTrue(program.pageNavigatesTo("kgo://calendar/add?statusCallback=7&title=Open%20day&start=1767254400&allday=1"));
        assertTrue(program.runUntil(p -> screen.peekNextStartedActivityForResult() != null, Duration.ofSeconds(10)));
        ShadowActivity.IntentForResult insert = screen.getNextStartedActivityForResult();
        // The calendar insert uses request code 88, distinct from the contacts insert's 8 and the
        // plugin's 999 below.
        assertEquals(88, insert.requestCode);
        assertEquals(Intent.ACTION_INSERT, insert.intent.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, insert.intent.getData());
        assertEquals(1767254400000L, insert.intent.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        // The calendar's answer comes back to the launcher activity and, by its request code, to the page.
        screen.receiveResult(insert.intent, android.app.Activity.RESULT_OK, new Intent());
        // RESULT_OK is reported to the page as added:true under callback id 7.
        assertTrue(program.runUntil(p -> scriptIs(p, "kurogo.nativeAPICallback(7, null, {\"added\":true})"), Duration.ofSeconds(10)));

        // teleport/now has no registered action, so the answer puts an error object in the second
        // argument.
        assertTrue(program.pageNavigatesTo("kgo://teleport/now?statusCallback=9"));
        assertTrue(program.runUntil(p -> p.lastPageScript() != null && p.lastPageScript().startsWith("kurogo.nativeAPICallback(9, {"), Duration.ofSeconds(10)));
        // The slash appears escaped as \/ inside the script's JSON string; the script itself is
        // the assertion message, so a failure shows what arrived.
        assertTrue(program.lastPageScript(), program.lastPageScript().contains("No web bridge action for teleport\\/now"));

        // Without the callback id the action is not built: nothing is started and the page gets no answer.
        String answered = program.lastPageScript();
        assertTrue(program.pageNavigatesTo("kgo://calendar/add?title=Open%20day"));
        // A predicate that is never true makes runUntil just run the program for two seconds,
        // which gives a wrongly started insert time to appear.
        program.runUntil(p -> false, Duration.ofSeconds(2));
        assertEquals(null, screen.getNextStartedActivityForResult());
        assertEquals(answered, program.lastPageScript());
    }

    @Test
    public void peopleAddStartsTheContactInsertAndOnlyASavedContactIsReported() throws Exception {
        ProgramHost program = startOnAPage();
        ShadowActivity screen = shadowOf(program.activity);
        while (screen.getNextStartedActivityForResult() != null) {
            // what the start asked for (its permission requests)
        }
        // Kept so the test can show that the cancelled insert leaves the page's last script
        // unchanged.
        String before = program.lastPageScript();
        // firstname and lastname are joined with one space into NAME; %40 decodes to @ in EMAIL.
        assertTrue(program.pageNavigatesTo("kgo://people/add?statusCallback=6&firstname=Ada&lastname=Lovelace&email=ada%40example.org"));
        assertTrue(program.runUntil(p -> screen.peekNextStartedActivityForResult() != null, Duration.ofSeconds(10)));
        ShadowActivity.IntentForResult insert = screen.getNextStartedActivityForResult();
        // The contacts insert uses request code 8; its result is routed back by that code.
        assertEquals(8, insert.requestCode);
        assertEquals(Intent.ACTION_INSERT, insert.intent.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_TYPE, insert.intent.getType());
        assertEquals("Ada Lovelace", insert.intent.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("ada@example.org", insert.intent.getStringExtra(ContactsContract.Intents.Insert.EMAIL));
        // The extra is set true, so the contacts editor finishes once the contact is saved and
        // hands back its result.
        assertTrue(insert.intent.getBooleanExtra("finishActivityOnSaveCompleted", false));

        // A cancelled insert tells the page nothing.
        screen.receiveResult(insert.intent, android.app.Activity.RESULT_CANCELED, null);
        // Runs the program for one second so a wrongly sent answer would have time to arrive.
        program.runUntil(p -> false, Duration.ofSeconds(1));
        assertEquals(before, program.lastPageScript());

        // A single name parameter is used as NAME as it stands, after percent-decoding.
        assertTrue(program.pageNavigatesTo("kgo://people/add?statusCallback=10&name=Grace%20Hopper"));
        assertTrue(program.runUntil(p -> screen.peekNextStartedActivityForResult() != null, Duration.ofSeconds(10)));
        insert = screen.getNextStartedActivityForResult();
        assertEquals("Grace Hopper", insert.intent.getStringExtra(ContactsContract.Intents.Insert.NAME));
        screen.receiveResult(insert.intent, android.app.Activity.RESULT_OK, new Intent());
        assertTrue(program.runUntil(p -> scriptIs(p, "kurogo.nativeAPICallback(10, null, {\"added\":true})"), Duration.ofSeconds(10)));
    }

    @Test
    public void pluginExistsAnswersFromTheRegistryFilledAtStart() throws Exception {
        ProgramHost program = startOnAPage();
        // plugin_exists takes the plugin name from the URL path.
        assertTrue(program.pageNavigatesTo("kgo://plugin_exists/qrscanner?statusCallback=11"));
        // The scanner declares no capabilities: an empty set, not an error.
        assertTrue(program.runUntil(p -> scriptIs(p, "kurogo.nativeAPICallback(11, null, {})"), Duration.ofSeconds(10)));

        assertTrue(program.pageNavigatesTo("kgo://plugin_exists/teleporter?statusCallback=13"));
        // An unregistered name gives a 404 error object with an empty message and a null result.
        assertTrue(program.runUntil(p -> scriptIs(p, "kurogo.nativeAPICallback(13, {\"code\":404,\"title\":\"Plugin not found\",\"message\":\"\"}, null)"),
                Duration.ofSeconds(10)));
    }

    @Test
    public void pluginLaunchStartsTheRegisteredPluginAndItsResultReachesThePage() throws Exception {
        ProgramHost program = startOnAPage();
        ShadowActivity screen = shadowOf(program.activity);
        while (screen.getNextStartedActivityForResult() != null) {
            // what the start asked for (its permission requests)
        }
        assertTrue(program.pageNavigatesTo("kgo://plugin/qrscanner?statusCallback=14"));
        assertTrue(program.runUntil(p -> screen.peekNextStartedActivityForResult() != null, Duration.ofSeconds(10)));
        ShadowActivity.IntentForResult started = screen.getNextStartedActivityForResult();
        // 999 is the plugin launch's request code; the component is the registered plugin's
        // activity class, and the did_invoke extra is set true on the launch.
        assertEquals(999, started.requestCode);
        assertEquals("com.welbemex.qrscanner.QRScannerActivity", started.intent.getComponent().getClassName());
        assertTrue(started.intent.getBooleanExtra("webbridge.plugin.did_invoke", false));
        screen.receiveResult(started.intent, android.app.Activity.RESULT_OK,
                new Intent().putExtra("webbridge.plugin.result_data", "{\"text\":\"Room 101\"}"));
        // The plugin's result_data string is JSON and appears unchanged as the result object.
        assertTrue(program.runUntil(p -> scriptIs(p, "kurogo.nativeAPICallback(14, null, {\"text\":\"Room 101\"})"), Duration.ofSeconds(10)));

        // A plugin that is not registered answers at once with the bridge's error.
        assertTrue(program.pageNavigatesTo("kgo://plugin/teleporter?statusCallback=15"));
        // lastPageScript is not null here because callback 14 has already run.
        assertTrue(program.runUntil(p -> p.lastPageScript().startsWith("kurogo.nativeAPICallback(15, {\"code\":404,"), Duration.ofSeconds(10)));
    }

    @Test
    public void geolocationWatchSendsFixesUntilUnwatched() throws Exception {
        // Granted before launch, so the location permissions are already held when the watch asks
        // for location.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ProgramHost program = startOnAPage();
        LocationManager locations = (LocationManager) program.activity.getSystemService(android.content.Context.LOCATION_SERVICE);
        assertTrue(program.pageNavigatesTo("kgo://geolocation/watch?statusCallback=3&enableHighAccuracy=true"));
        // The device reports its fix as often as the host runs, until the watch (which starts on the program's
        // coroutine) has sent it to the page.
        assertTrue(program.runUntil(p -> {
            // A fresh location fix is simulated on every poll because the watch may register its
            // listener only after the first polls, and a single early fix would be missed.
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(22.42);
            fix.setLongitude(114.21);
            fix.setTime(System.currentTimeMillis());
            shadowOf(locations).simulateLocation(fix);
            // The reported object holds only latitude and longitude.
            return scriptIs(p, "kurogo.nativeAPICallback(3, null, {\"latitude\":22.42,\"longitude\":114.21})");
        }, Duration.ofSeconds(10)));

        assertTrue(program.pageNavigatesTo("kgo://geolocation/unwatch?statusCallback=4"));
        // unwatch answers on its own callback id 4; only the prefix of that answer is checked.
        assertTrue(program.runUntil(p -> p.lastPageScript().startsWith("kurogo.nativeAPICallback(4, null, "), Duration.ofSeconds(10)));
        // After the unwatch no fix reaches the page, not even once the watch's interval (10 s) has
        // passed.
        String unwatched = program.lastPageScript();
        // Advances the main looper 11 s, past the 10 s interval, so any timer the watch left
        // behind would have fired.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        program.runUntil(p -> {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(22.30);
            fix.setLongitude(114.17);
            fix.setTime(System.currentTimeMillis());
            // The fix carries a current elapsed-realtime stamp as well as wall time, so it is a
            // current reading.
            fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
            shadowOf(locations).simulateLocation(fix);
            return false;
        }, Duration.ofSeconds(2));
        // An unchanged last script shows that neither the timer nor the new fix reached the page.
        assertEquals(unwatched, program.lastPageScript());
    }
}
