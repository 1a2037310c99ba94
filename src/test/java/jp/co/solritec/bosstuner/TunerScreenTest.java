/*
 * Robolectric tests of the tuner screen, driven by Phone.microphone feeding a sine tone into the
 * recording. The tests wait for the seven-segment key image and the meter and guide images,
 * reading them by drawable resource name and image alpha. Preferences written before launch or
 * through the settings screen choose the base pitch, key style, device image, threshold,
 * background colour and screen lock. Other tests cover the microphone permission request,
 * rebuilding on rotation and the push topics logged at start.
 */
package jp.co.solritec.bosstuner;

import static jp.co.solritec.bosstuner.Phone.idleUntil;
import static jp.co.solritec.bosstuner.Phone.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Locale;

import vendor.example.VendorServer;

@RunWith(RobolectricTestRunner.class)
public class TunerScreenTest {
    /**
     * The first three meter lights on the sharp side, all expected dark once the tone goes silent.
     */
    private static final int[] RIGHT_METERS = {
            R.id.imageViewMeterR01, R.id.imageViewMeterR02, R.id.imageViewMeterR03 };

    private ActivityController<Activity> tuner;

    @After
    public void tearDown() {
        if (tuner != null) {
            tuner.pause().stop().destroy();
        }
    }

    private ImageView image(int id) {
        return (ImageView) tuner.get().findViewById(id);
    }

    /**
     * The microphone is read on other threads, so this polls the main looper until the key image
     * shows the given resource rather than asserting straight away.
     */
    private void waitForKey(String key) {
        idleUntil(key, () -> key.equals(shown(image(R.id.imageView7seg))));
    }

    @Test
    public void asksForTheMicrophoneAndListensOnceGranted() throws Exception {
        Phone.microphone(440, 1000);
        tuner = Phone.launch(false);
        // Launching without the permission must make the screen request RECORD_AUDIO.
        ShadowActivity.PermissionsRequest request = shadowOf(tuner.get()).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
        // Half a second of a 440 Hz tone without the permission must leave the key display off.
        Phone.idleFor(500);
        assertEquals("key_red_7seg_off", shown(image(R.id.imageView7seg)));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The permission is granted first and then reported to the activity, as the system does
        // after the user accepts.
        tuner.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] { PackageManager.PERMISSION_GRANTED });
        waitForKey("key_red_7seg_a");
    }

    @Test
    public void refusedMicrophoneLeavesTheTunerSilent() throws Exception {
        Phone.microphone(440, 1000);
        tuner = Phone.launch(false);
        ShadowActivity.PermissionsRequest request = shadowOf(tuner.get()).getLastRequestedPermission();
        tuner.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] { PackageManager.PERMISSION_DENIED });
        // After a denial the key stays dark even with 800 ms of tone.
        Phone.idleFor(800);
        assertEquals("key_red_7seg_off", shown(image(R.id.imageView7seg)));
    }

    @Test
    public void toneShowsItsNoteMeterAndGuides() throws Exception {
        Phone.microphone(440, 1000);
        tuner = Phone.launch(true);
        waitForKey("key_red_7seg_a");
        // An in-tune 440 Hz tone lights the centre meter fully (alpha 255) and leaves the side
        // meters at alpha 1, with both yellow guides on.
        idleUntil("centre meter", () -> image(R.id.imageViewMeterC).getImageAlpha() == 255);
        assertEquals(1, image(R.id.imageViewMeterR01).getImageAlpha());
        assertEquals(1, image(R.id.imageViewMeterL01).getImageAlpha());
        assertEquals("guide_indicator_yellow_left_on", shown(image(R.id.imageViewGuideL)));
        assertEquals("guide_indicator_yellow_right_on", shown(image(R.id.imageViewGuideR)));

        // a tenth of a semitone sharp
        Phone.microphone(440 * Math.pow(2, 0.1 / 12), 1000);
        // 440·2^(0.1/12) is about 442.5 Hz, or 10 cents sharp. It moves the light to the second
        // right meter, darkens the centre and turns the left guide off.
        idleUntil("sharp meter", () -> image(R.id.imageViewMeterR02).getImageAlpha() == 255
                && image(R.id.imageViewMeterC).getImageAlpha() == 1);
        assertEquals("guide_indicator_left_off", shown(image(R.id.imageViewGuideL)));
        assertEquals("guide_indicator_yellow_right_on", shown(image(R.id.imageViewGuideR)));

        Phone.microphone(261.63, 1000);
        // 261.63 Hz is middle C.
        waitForKey("key_red_7seg_c");

        // Amplitude 0 is silence. It must turn the key off and leave the centre and right meters
        // at alpha 1.
        Phone.microphone(0, 0);
        waitForKey("key_red_7seg_off");
        for (int id : RIGHT_METERS) {
            assertEquals(1, image(id).getImageAlpha());
        }
        assertEquals(1, image(R.id.imageViewMeterC).getImageAlpha());
    }

    @Test
    public void keyViewTypeAndDeviceChooseTheImages() throws Exception {
        // 466.16 Hz is A sharp or B flat. Key view type 0 shows it as key_red_as, while type 1
        // with device 1 shows key_blue_bf over the tu3w background.
        Phone.microphone(466.16, 1000);
        PreferencesSub.setIntPreference(RuntimeEnvironment.getApplication(), "SETTING_KEY_VIEW_TYPE", 0);
        tuner = Phone.launch(true);
        waitForKey("key_red_as");
        assertEquals("screenshot_tu3", shown(image(R.id.imageViewBg)));
        // Closed here so the second launch reads the new preferences in a fresh activity.
        tuner.pause().stop().destroy();

        PreferencesSub.setIntPreference(RuntimeEnvironment.getApplication(), "SETTING_KEY_VIEW_TYPE", 1);
        PreferencesSub.setIntPreference(RuntimeEnvironment.getApplication(), "SETTING_SELECT_DEVICE", 1);
        tuner = Phone.launch(true);
        waitForKey("key_blue_bf");
        assertEquals("screenshot_tu3w", shown(image(R.id.imageViewBg)));
        assertEquals("meter_blue_01_on", shown(image(R.id.imageViewMeterR01)));
        idleUntil("blue guides", () -> "guide_indicator_blue_left_on".equals(shown(image(R.id.imageViewGuideL))));
    }

    @Test
    public void basePitchMovesTheNoteBands() throws Exception {
        // Base pitch is stored as an offset from 440, so 2 means 442 Hz, and a 442 Hz tone then
        // reads as an in-tune A.
        PreferencesSub.setIntPreference(RuntimeEnvironment.getApplication(), "SETTING_BASE_PITCH", 2);
        Phone.microphone(442, 1000);
        tuner = Phone.launch(true);
        assertEquals("442 Hz", ((TextView) tuner.get().findViewById(R.id.textView_BasePitch)).getText().toString());
        waitForKey("key_red_7seg_a");
        idleUntil("in tune", () -> image(R.id.imageViewMeterC).getImageAlpha() == 255);
    }

    @Test
    public void thresholdDecidesWhichTonesCount() throws Exception {
        // ACF peak about 1.5e7: under the default threshold (2e7), over the most sensitive (8e6)
        Phone.microphone(440, 70);
        tuner = Phone.launch(true);
        // At the default threshold, 1.5 s of the quiet tone must show no key.
        Phone.idleFor(1500);
        assertEquals("key_red_7seg_off", shown(image(R.id.imageView7seg)));
        tuner.pause().stop().destroy();

        // Index 6 is the most sensitive threshold, which lets the same quiet tone through.
        PreferencesSub.setIntPreference(RuntimeEnvironment.getApplication(), "SETTING_ACF_THRESHOLD_INDEX", 6);
        tuner = Phone.launch(true);
        waitForKey("key_red_7seg_a");
    }

    @Test
    public void returnFromSettingsAppliesItsChoices() throws Exception {
        Phone.microphone(440, 1000);
        tuner = Phone.launch(true);
        // Keep-screen-on is set at launch, because never-auto-lock is on by default.
        assertTrue((tuner.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        tuner.get().findViewById(R.id.button_setting).performClick();
        ActivityController<Activity> settings = Phone.openNext(tuner);
        // the tuner stopped listening when it left view: no thread of it still reads the microphone
        for (Thread listener : Phone.listeners) {
            assertFalse(listener.isAlive());
        }
        Activity screen = settings.get();
        // View 2401 raises the base pitch by 1 Hz, giving the 441 Hz checked after the return.
        screen.findViewById(2401).performClick();
        ((Switch) screen.findViewById(R.id.switch_NeverAutoLock)).setChecked(false);
        screen.findViewById(R.id.radioButton_SelectDevice_1).performClick();
        ((SeekBar) screen.findViewById(R.id.seekBar_bgcolor_r)).setProgress(10);
        ((SeekBar) screen.findViewById(R.id.seekBar_bgcolor_g)).setProgress(20);
        ((SeekBar) screen.findViewById(R.id.seekBar_bgcolor_b)).setProgress(30);
        screen.findViewById(R.id.button_back).performClick();
        Phone.returnTo(tuner, settings);

        Activity main = tuner.get();
        assertEquals("441 Hz", ((TextView) main.findViewById(R.id.textView_BasePitch)).getText().toString());
        // Background channels 10, 20 and 30 are 0x0a, 0x14 and 0x1e, with full alpha.
        assertEquals(0xff0a141e, ((ColorDrawable) main.findViewById(R.id.layout_main).getBackground()).getColor());
        assertEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertEquals("screenshot_tu3w", shown(image(R.id.imageViewBg)));
        // Device 1 switches the key images to blue while the 440 Hz tone keeps sounding.
        waitForKey("key_blue_7seg_a");
    }

    @Test
    public void turningThePhoneRebuildsTheScreen() throws Exception {
        // The badge needs the server, so this test starts its own server and stops it in finally.
        VendorServer server = VendorServer.startAsProxy();
        try {
            tuner = Phone.launch(true);
            ViewGroup layout = (ViewGroup) tuner.get().findViewById(R.id.layout_main);
            idleUntil("badge", () -> Phone.find(layout, BadgeView.class) != null);
            tuner.get().findViewById(R.id.button_fork).performClick();

            // Switching to landscape recreates the activity. The layout must therefore be a new
            // object, while the fork state, badge count and background carry over.
            RuntimeEnvironment.setQualifiers("+land");
            tuner.configurationChange();
            Activity main = tuner.get();
            ViewGroup rebuilt = (ViewGroup) main.findViewById(R.id.layout_main);
            assertTrue(rebuilt != layout);
            assertEquals("btn_fork_off_on", shown(image(R.id.button_fork)));
            assertEquals("2", Phone.find(rebuilt, BadgeView.class).getText().toString());
            assertEquals("screenshot_tu3", shown(image(R.id.imageViewBg)));
            // The rebuilt fork button still controls the running tone: one click turns it off.
            main.findViewById(R.id.button_fork).performClick();
            assertEquals("btn_fork_off_off", shown(image(R.id.button_fork)));
        } finally {
            server.stop();
        }
    }

    @Test
    public void subscribesToPushTopicsByLocale() throws Exception {
        tuner = Phone.launch(true);
        // The topics are Android plus the default locale's language, read from the last
        // FirebaseMessaging log line.
        assertTopics("[Android, en]");
        tuner.pause().stop().destroy();

        Locale locale = Locale.getDefault();
        // The default locale is changed here and restored in finally, so later tests still run in
        // English.
        Locale.setDefault(Locale.JAPAN);
        try {
            tuner = Phone.launch(true);
            assertTopics("[Android, ja]");
        } finally {
            Locale.setDefault(locale);
        }
    }

    private static void assertTopics(String topics) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FirebaseMessaging");
        assertNotNull(logs);
        // Only the last log entry counts, because earlier launches logged their own topics.
        assertTrue(logs.get(logs.size() - 1).msg, logs.get(logs.size() - 1).msg.endsWith("topics " + topics));
    }
}
