/*
 * Robolectric tests of the settings screen, each one opened from the tuner screen by a settings
 * click and Phone.openNext. The tests act on views and check both the labels and the integer
 * preferences those views store. tearDown presses back unless a test already finished the screen.
 * It then hands the result to the tuner with Phone.returnTo and closes the tuner, so every test
 * unwinds both screens in order.
 */
package jp.co.solritec.bosstuner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private ActivityController<Activity> tuner;
    private ActivityController<Activity> settings;
    /**
     * The settings activity instance, kept so that the tests and tearDown act on the same object.
     */
    private Activity screen;

    @Before
    public void openSettings() throws Exception {
        tuner = Phone.launch(true);
        tuner.get().findViewById(R.id.button_setting).performClick();
        settings = Phone.openNext(tuner);
        screen = settings.get();
    }

    @After
    public void tearDown() {
        // A test that pressed back itself has already finished the screen, so a second back press
        // is skipped.
        if (!screen.isFinishing()) {
            screen.findViewById(R.id.button_back).performClick();
        }
        Phone.returnTo(tuner, settings);
        tuner.pause().stop().destroy();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private int pref(String key) {
        // -100 lies outside every value these tests expect, so a key that was never saved fails
        // the check instead of matching a default.
        return PreferencesSub.getIntPreference(screen, key, -100);
    }

    @Test
    public void basePitchStepsBetween415And465() {
        assertEquals("440 Hz", text(R.id.textView_BasePitchValue));
        // Thirty clicks on view 2400 starting from 440 Hz stop at 415 after 25 steps, so the
        // surplus clicks show the lower bound. The stored value is the offset from 440, here -25.
        for (int i = 0; i < 30; i++) {
            screen.findViewById(2400).performClick();
        }
        assertEquals("415 Hz", text(R.id.textView_BasePitchValue));
        assertEquals(-25, pref("SETTING_BASE_PITCH"));
        // Sixty clicks on view 2401 cover the 50 steps from 415 to 465 and then stop, storing +25.
        for (int i = 0; i < 60; i++) {
            screen.findViewById(2401).performClick();
        }
        assertEquals("465 Hz", text(R.id.textView_BasePitchValue));
        assertEquals(25, pref("SETTING_BASE_PITCH"));
    }

    @Test
    public void choicesAreSaved() {
        // Key view type 2 is the choice checked by default.
        assertTrue(((RadioButton) screen.findViewById(R.id.radioButton_KeyViewType_2)).isChecked());
        screen.findViewById(R.id.radioButton_KeyViewType_1).performClick();
        assertEquals(1, pref("SETTING_KEY_VIEW_TYPE"));
        screen.findViewById(R.id.radioButton_SelectDevice_1).performClick();
        assertEquals(1, pref("SETTING_SELECT_DEVICE"));
        ((Switch) screen.findViewById(R.id.switch_NeverAutoLock)).setChecked(false);
        assertEquals(false, PreferencesSub.getBooleanPreference(screen, "SETTING_IS_NEVER_AUTO_LOCK", true));

        // The threshold bar has positions 0 to 6, labelled -3 to +3, so the default label 0 means
        // position 3. The preference stores the raw position: progress 0 stores 0 and reads -3.
        assertEquals("Sensitivity : 0", text(R.id.textView_threshold));
        SeekBar threshold = (SeekBar) screen.findViewById(R.id.seekBar_threshold);
        assertEquals(6, threshold.getMax());
        threshold.setProgress(0);
        assertEquals("Sensitivity : -3", text(R.id.textView_threshold));
        assertEquals(0, pref("SETTING_ACF_THRESHOLD_INDEX"));
        threshold.setProgress(6);
        assertEquals("Sensitivity : 3", text(R.id.textView_threshold));

        // Each colour bar runs from 0 to 255. The default red is 215, and the preview combines all
        // three channels: R 215, G 0 and B 255 give 0xffd700ff.
        assertEquals("R : 215", text(R.id.textView_bgcolor_r));
        ((SeekBar) screen.findViewById(R.id.seekBar_bgcolor_g)).setProgress(0);
        ((SeekBar) screen.findViewById(R.id.seekBar_bgcolor_b)).setProgress(255);
        assertEquals("G : 0", text(R.id.textView_bgcolor_g));
        assertEquals(0, pref("MAIN_BG_COLOR_G"));
        assertEquals(255, pref("MAIN_BG_COLOR_B"));
        assertEquals(0xffd700ff, ((ColorDrawable) screen.findViewById(R.id.textView_bgcolor_ret).getBackground()).getColor());
    }

    @Test
    public void forkFrequencyStaysBetween110And880() {
        // The slider's progress is the frequency minus 110, so progress 0 is 110 Hz and progress
        // 770 is 880 Hz.
        assertEquals("Fork : 440Hz", text(R.id.textView_ForkFreq));
        SeekBar slider = (SeekBar) screen.findViewById(R.id.seekBar_ForkFreq);
        slider.setProgress(0);
        assertEquals("Fork : 110Hz", text(R.id.textView_ForkFreq));
        // View 2200 at the 110 Hz minimum leaves the value at 110, and view 2201 then adds 1 Hz.
        screen.findViewById(2200).performClick();
        assertEquals(110, pref("SETTING_FORK_FREQ"));
        screen.findViewById(2201).performClick();
        assertEquals("Fork : 111Hz", text(R.id.textView_ForkFreq));
        assertEquals(111, pref("SETTING_FORK_FREQ"));
        slider.setProgress(770);
        // At 880 Hz the extra step is clamped, so the stored value stays at 880.
        screen.findViewById(2201).performClick();
        assertEquals(880, pref("SETTING_FORK_FREQ"));
        // View 2300 jumps to 220 Hz, which puts the slider at progress 110. View 2301 jumps to 440
        // Hz.
        screen.findViewById(2300).performClick();
        assertEquals("Fork : 220Hz", text(R.id.textView_ForkFreq));
        assertEquals(110, slider.getProgress());
        screen.findViewById(2301).performClick();
        assertEquals(440, pref("SETTING_FORK_FREQ"));
    }

    @Test
    public void showsVersionOpensTheManualAndReturns() throws Exception {
        assertEquals("Ver.1.2.0", text(R.id.textView_version));
        assertTrue(text(R.id.textView_Copyright).startsWith("Copyright"));

        screen.findViewById(R.id.button_doc).performClick();
        // The manual opens as a child of settings, so openNext and returnTo take settings as the
        // caller here.
        ActivityController<Activity> doc = Phone.openNext(settings);
        assertEquals(DocActivity.class, doc.get().getClass());
        // The expected URL uses the English language segment under the test's default locale.
        assertEquals("http://api.vendor.example/app/boss_tuner/doc/android/en/index.html",
                shadowOf((android.webkit.WebView) doc.get().findViewById(R.id.web_view)).getLastLoadedUrl());
        doc.get().findViewById(R.id.button_back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(doc.get()).getResultCode());
        Phone.returnTo(settings, doc);

        // This back press finishes settings, so tearDown skips its own back click.
        screen.findViewById(R.id.button_back).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
