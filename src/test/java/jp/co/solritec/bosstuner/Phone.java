package jp.co.solritec.bosstuner;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/** Test helper: does what the phone does around the app (launcher, screen changes, microphone). */
public class Phone {

    /** Starts the app from the manifest's launcher entry, as the home screen does. */
    public static ActivityController<Activity> launch(boolean grantMicrophone) throws Exception {
        if (System.getProperty("http.proxyHost") == null) {
            // no vendor server: the app's requests go to a closed port on this machine
            try (ServerSocket closed = new ServerSocket(0)) {
                System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
            }
            System.setProperty("http.proxyHost", "127.0.0.1");
        }
        Application app = RuntimeEnvironment.getApplication();
        if (grantMicrophone) {
            shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        }
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        return start(new Intent(main).setClassName(app, info.activityInfo.name));
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<Activity> start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return ((ActivityController<Activity>) Robolectric.buildActivity(type, intent)).setup().windowFocusChanged(true);
    }

    /** Opens the screen that the given one last asked for; the given one goes to the background. */
    public static ActivityController<Activity> openNext(ActivityController<Activity> from) throws Exception {
        Intent next = shadowOf(from.get()).getNextStartedActivityForResult().intent;
        from.pause();
        ActivityController<Activity> opened = start(next);
        from.stop();
        return opened;
    }

    /** Brings the caller back after the opened screen has finished, handing on its result. */
    public static void returnTo(ActivityController<Activity> caller, ActivityController<Activity> finished) {
        finished.pause();
        caller.restart();
        shadowOf(caller.get()).receiveResult(finished.getIntent(),
                shadowOf(finished.get()).getResultCode(), shadowOf(finished.get()).getResultIntent());
        caller.resume().windowFocusChanged(true);
        finished.stop().destroy();
    }

    /** Runs the main thread until the condition holds, for at most ten seconds. */
    public static void idleUntil(String what, BooleanSupplier condition) {
        long end = System.nanoTime() + 10000000000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > end) {
                fail("timed out waiting for " + what);
            }
            sleep(20);
        }
    }

    /** Runs the main thread for the given real time, for what must not happen. */
    public static void idleFor(long millis) {
        long end = System.nanoTime() + millis * 1000000L;
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** The name of the drawable resource that an image view shows, or null. */
    public static String shown(ImageView view) {
        Drawable drawable = view.getDrawable();
        if (drawable == null) {
            return null;
        }
        int id = shadowOf(drawable).getCreatedFromResId();
        if (id <= 0 && drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            while (shadowOf(bitmap).getCreatedFromResId() <= 0 && shadowOf(bitmap).getCreatedFromBitmap() != null) {
                bitmap = shadowOf(bitmap).getCreatedFromBitmap();
            }
            id = shadowOf(bitmap).getCreatedFromResId();
        }
        return id > 0 ? view.getResources().getResourceEntryName(id) : null;
    }

    public static <V extends View> V find(ViewGroup group, Class<V> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (type.isInstance(group.getChildAt(i))) {
                return type.cast(group.getChildAt(i));
            }
        }
        return null;
    }

    /** The threads that have read the microphone. */
    public static final Set<Thread> listeners = ConcurrentHashMap.newKeySet();

    /** Feeds the microphone a sine tone (amplitude 0 is silence), paced like a real recording. */
    public static void microphone(final double hz, final double amplitude) {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private long sample;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean isBlocking) {
                listeners.add(Thread.currentThread());
                for (int i = 0; i < size; i++, sample++) {
                    data[offset + i] = (short) Math.round(amplitude * Math.sin(2 * Math.PI * hz * sample / 44100));
                }
                sleep(size / 44);
                return size;
            }
        });
    }
}
