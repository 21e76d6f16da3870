/*
 * Drives SettingsActivity under Robolectric against a test watch, checking what the screen shows,
 * what it writes to firstwatch.cfg and which messages reach the watch. Each test opens screens
 * through open(), which records their controllers so closeAll() can close them. It reads watch
 * traffic through received(), which waits for the next message and checks its path.
 */
package bl3ck.spacey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import bl3ck.spacey.utils.Configuration;

import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;

import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private final Node watch = new Node("watch-1", "Test watch");

    private final List<ActivityController<SettingsActivity>> opened = new ArrayList<>();

    @Before
    public void connectWatch() {
        watch.connect();
    }

    @After
    public void closeAll() {
        // Every test makes a new Node with the same id, and MessageApi delivers to the first
        // connected node whose id matches, so a watch left in Node's static list would catch the
        // next test's messages.
        watch.disconnect();
        for (ActivityController<SettingsActivity> controller : opened) {
            // Takes each screen opened through open() to the end of its lifecycle so none outlives
            // its test.
            controller.pause().stop().destroy();
        }
    }

    private SettingsActivity open() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        opened.add(controller);
        return controller.get();
    }

    private String received() throws InterruptedException {
        // Waits up to five seconds, and nextMessage gives null if nothing comes; the null check
        // makes that a clear failure instead of a NullPointerException on the next lines.
        MessageEvent message = watch.nextMessage(5000);
        assertNotNull("nothing reached the watch", message);
        assertEquals("/message_path", message.getPath());
        return new String(message.getData(), StandardCharsets.UTF_8);
    }

    private static String text(SettingsActivity activity) {
        return ((EditText) activity.findViewById(R.id.text)).getText().toString();
    }

    private static int shown(SettingsActivity activity, int imageId) {
        // Robolectric records the resource id a drawable was loaded from, so comparing it with
        // R.drawable ids tells the plain and selected images apart.
        return shadowOf(((ImageView) activity.findViewById(imageId)).getDrawable()).getCreatedFromResId();
    }

    private static void save(SettingsActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.text)).setText(text);
        activity.findViewById(R.id.saveConfig).performClick();
    }

    @Test
    public void opensWithDefaultsThenWithSavedSettings() {
        SettingsActivity activity = open();
        // With nothing saved, the text field starts as "by " plus the app name and blu is shown
        // unselected.
        assertEquals("by " + activity.getString(R.string.app_name), text(activity));
        assertEquals(R.drawable.blu, shown(activity, R.id.blu));

        Configuration config = new Configuration(context);
        config.setText("hi");
        config.setImage("blu");
        config.save();
        // A screen opened after saving picks up the stored text and shows blu selected.
        activity = open();
        assertEquals("hi", text(activity));
        assertEquals(R.drawable.blu_sel, shown(activity, R.id.blu));
    }

    @Test
    public void pickingABackgroundSelectsItAndUnselectsThePreviousOne() {
        SettingsActivity activity = open();
        activity.findViewById(R.id.blu).performClick();
        assertEquals(R.drawable.blu_sel, shown(activity, R.id.blu));
        activity.findViewById(R.id.verde).performClick();
        assertEquals(R.drawable.verde_sel, shown(activity, R.id.verde));
        // Only one background is expected to be selected: choosing verde returns blu to its plain
        // image.
        assertEquals(R.drawable.blu, shown(activity, R.id.blu));
    }

    @Test
    public void saveWritesTheFileAndSendsItToTheWatch() throws Exception {
        SettingsActivity activity = open();
        activity.findViewById(R.id.blu).performClick();
        save(activity, "hello");

        Properties file = new Properties();
        file.load(new FileInputStream(context.getFileStreamPath("firstwatch.cfg")));
        assertEquals("hello", file.getProperty("text"));
        assertEquals("-1", file.getProperty("textcolor"));
        assertEquals("blu", file.getProperty("image"));
        assertEquals("false", file.getProperty("hour24"));
        assertEquals(activity.getString(R.string.configUpdated), ShadowToast.getTextOfLatestToast());
        // The watch gets the same settings as key=value pairs, each ended by a semicolon, in the
        // order text, textcolor, image, hour24.
        assertEquals("text=hello;textcolor=-1;image=blu;hour24=false;", received());

        save(activity, "");
        assertEquals("text=;textcolor=-1;image=blu;hour24=false;", received());
        // Empty text is sent as empty, yet a screen opened afterwards shows the default text
        // again.
        assertEquals("by " + activity.getString(R.string.app_name), text(open()));
    }

    @Test
    public void saveThatCannotWriteSaysSoAndSendsNothing() throws Exception {
        // A directory at the config file's path makes writing the file fail.
        context.getFileStreamPath("firstwatch.cfg").mkdirs();
        SettingsActivity activity = open();
        save(activity, "hello");
        assertEquals(activity.getString(R.string.configNotUpdated), ShadowToast.getTextOfLatestToast());
        // Nothing is expected, so a short 300 ms wait is enough before nextMessage returns null.
        assertNull(watch.nextMessage(300));
    }

    @Test
    public void batteryLevelIsSentToTheWatch() throws Exception {
        open();
        context.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57));
        // The broadcast is delivered only once the main looper runs its queued work.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("battery=57;", received());

        // Without a level extra the watch is expected to get a battery of 0.
        context.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("battery=0;", received());
    }

    @Test
    public void watchAskingForTheSettingsGetsTheSavedOnes() throws Exception {
        SettingsActivity activity = open();
        activity.findViewById(R.id.verde).performClick();
        save(activity, "saved");
        assertEquals("text=saved;textcolor=-1;image=verde;hour24=false;", received());
        // These unsaved changes must not show up in what the watch receives below.
        activity.findViewById(R.id.blu).performClick();
        ((EditText) activity.findViewById(R.id.text)).setText("unsaved");

        ListenerService service = Robolectric.setupService(ListenerService.class);
        // The message "hello" is expected to get no reply; the final assertNull checks that only
        // one message came back for the two sent.
        service.onMessageReceived(new MessageEvent("/message_path", "hello".getBytes(StandardCharsets.UTF_8)));
        service.onMessageReceived(new MessageEvent("/message_path", "sendConfig".getBytes(StandardCharsets.UTF_8)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("text=saved;textcolor=-1;image=verde;hour24=false;", received());
        assertNull(watch.nextMessage(300));
    }

    @Test
    public void aClosedScreenNoLongerHandlesTheWatchsMessages() {
        Robolectric.buildActivity(SettingsActivity.class).setup().pause().stop().destroy();
        ListenerService service = Robolectric.setupService(ListenerService.class);
        service.onMessageReceived(new MessageEvent("/message_path", "sendConfig".getBytes(StandardCharsets.UTF_8)));
        shadowOf(Looper.getMainLooper()).idle();
        // No "Got Message" log line under the SettingsActivity tag means the destroyed screen no
        // longer handled the service's broadcast.
        assertEquals(0, ShadowLog.getLogsForTag("SettingsActivity").stream().filter(log -> log.msg.startsWith("Got Message")).count());
    }
}
