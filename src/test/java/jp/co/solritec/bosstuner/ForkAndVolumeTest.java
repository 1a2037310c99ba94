/*
 * Robolectric tests of the tuner screen's tuning-fork button and volume dialog. Each test launches
 * the screen through Phone and drives it with clicks. It reads the outcome from drawable resource
 * names, saved preferences and the AudioManager. tearDown closes whatever tuner screen the test
 * left open.
 */
package jp.co.solritec.bosstuner;

import static jp.co.solritec.bosstuner.Phone.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ForkAndVolumeTest {
    /**
     * Set by each test. tearDown checks for null so that a failed launch does not cause a second
     * error.
     */
    private ActivityController<Activity> tuner;

    @After
    public void tearDown() {
        if (tuner != null) {
            tuner.pause().stop().destroy();
        }
    }

    private String forkImage() {
        return shown((ImageView) tuner.get().findViewById(R.id.button_fork));
    }

    @Test
    public void forkButtonTogglesTheTone() throws Exception {
        tuner = Phone.launch(true);
        // Each click flips the image between btn_fork_off_off and btn_fork_off_on, so two clicks
        // must land back at the starting image.
        assertEquals("btn_fork_off_off", forkImage());
        tuner.get().findViewById(R.id.button_fork).performClick();
        assertEquals("btn_fork_off_on", forkImage());
        tuner.get().findViewById(R.id.button_fork).performClick();
        assertEquals("btn_fork_off_off", forkImage());
    }

    @Test
    public void soundingForkPausesForSettingsAndResumesAfter() throws Exception {
        tuner = Phone.launch(true);
        tuner.get().findViewById(R.id.button_fork).performClick();
        tuner.get().findViewById(R.id.button_setting).performClick();
        ActivityController<Activity> settings = Phone.openNext(tuner);
        // The fork was sounding when settings opened, so the settings intent must carry
        // IS_STOP_FORK_TEMPORARY as true.
        assertTrue(settings.getIntent().getBooleanExtra("IS_STOP_FORK_TEMPORARY", false));
        // Clicking view 2300 on the settings screen is expected to store a fork frequency of 220,
        // which is checked after the return.
        settings.get().findViewById(2300).performClick();
        settings.get().findViewById(R.id.button_back).performClick();
        Phone.returnTo(tuner, settings);
        // 440 is only the fallback for a missing key, so reading 220 proves the settings change
        // was saved.
        assertEquals(220, PreferencesSub.getIntPreference(tuner.get(), "SETTING_FORK_FREQ", 440));

        // sounding again: the next tap stops it
        tuner.get().findViewById(R.id.button_fork).performClick();
        // Seeing the off image after a single tap shows that the tone was sounding again once the
        // tuner came back from settings.
        assertEquals("btn_fork_off_off", forkImage());
    }

    @Test
    public void volumeDialogSetsTheMusicVolume() throws Exception {
        tuner = Phone.launch(true);
        AudioManager audio = (AudioManager) tuner.get().getSystemService(Context.AUDIO_SERVICE);
        tuner.get().findViewById(R.id.button_volume).performClick();
        VolumeDialog dialog = (VolumeDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        SeekBar bar = (SeekBar) dialog.findViewById(R.id.seekbar_00);
        // The bar's maximum equals the music stream's maximum, so each progress value maps
        // directly to one volume step.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar.getMax());
        bar.setProgress(3);
        // Moving the bar changes the stream volume at once, before the dialog is closed.
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        dialog.findViewById(R.id.button_00).performClick();
        assertFalse(dialog.isShowing());
    }
}
