package jp.co.solritec.bosstuner;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import vendor.example.VendorServer;

/**
 * The app's start: launches the tuner screen from the manifest's launcher entry, with the vendor
 * server stand-in serving, and prints what the screen shows. Run it with
 * mvn test -Dtest=LaunchTest
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherOpensTheTunerScreen() throws Exception {
        VendorServer server = VendorServer.startAsProxy();
        ActivityController<Activity> tuner = Phone.launch(true);
        try {
            Activity activity = tuner.get();
            ViewGroup layout = (ViewGroup) activity.findViewById(R.id.layout_main);
            Phone.idleUntil("the news badge", () -> Phone.find(layout, BadgeView.class) != null);
            String basePitch = ((TextView) activity.findViewById(R.id.textView_BasePitch)).getText().toString();
            String badge = Phone.find(layout, BadgeView.class).getText().toString();
            System.out.println("Tuner screen (" + activity.getClass().getSimpleName() + "): base pitch " + basePitch
                    + ", news badge " + badge);
            assertEquals("440 Hz", basePitch);
            assertEquals("2", badge);
        } finally {
            tuner.pause().stop().destroy();
            server.stop();
        }
    }
}
