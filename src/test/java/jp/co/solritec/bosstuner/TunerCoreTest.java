package jp.co.solritec.bosstuner;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** TunerCore through the real native autocorrelation. Robolectric's runner keeps the library on one class loader. */
@RunWith(RobolectricTestRunner.class)
public class TunerCoreTest {
    private final TunerCore core = new TunerCore();

    @Before
    public void setUp() {
        core.init();
    }

    private static short[] tone(double hz, double amplitude, int start) {
        short[] samples = new short[6144];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (short) Math.round(amplitude * Math.sin(2 * Math.PI * hz * (start + i) / 44100));
        }
        return samples;
    }

    @Test
    public void findsThePitchOfATone() {
        assertEquals(440.0, core.calcAcfFloat(tone(440, 1000, 0), 6144, 20000000L), 0.5);
        // low strings (E2, A2), from start phases across the period
        for (double hz : new double[] { 82.41, 110 }) {
            for (int start = 0; start < 535; start += 67) {
                assertEquals(hz, core.calcAcfFloat(tone(hz, 1000, start), 6144, 20000000L), hz / 100);
            }
        }
        assertEquals(261.63, core.calcAcfFloat(tone(261.63, 707, 0), 6144, 20000000L), 0.5);
        // the peak is in the units of the thresholds: about 1.5e9 at amplitude 707
        assertEquals(1.5e9, core.getPeakPointYforTest(), 0.1e9);
    }

    @Test
    public void quietToneOrSilenceGivesZero() {
        assertEquals(0.0, core.calcAcfFloat(tone(440, 70, 0), 6144, 20000000L), 0.0);
        assertEquals(440.0, core.calcAcfFloat(tone(440, 70, 0), 6144, 8000000L), 0.5);
        assertEquals(0.0, core.calcAcfFloat(new short[6144], 6144, 8000000L), 0.0);
    }
}
