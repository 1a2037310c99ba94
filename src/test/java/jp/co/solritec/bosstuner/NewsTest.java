/*
 * Robolectric tests of the news feature, with a vendor server that setUp starts as the HTTP proxy.
 * They cover the unread badge on the tuner screen and the news list with its new-marks and
 * thumbnails. They also cover the read state kept in news_id_new_backup.txt and the empty outcome
 * when the server is down. tearDown closes any tuner screen before stopping the server.
 */
package jp.co.solritec.bosstuner;

import static jp.co.solritec.bosstuner.Phone.idleUntil;
import static jp.co.solritec.bosstuner.Phone.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import vendor.example.VendorServer;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    private VendorServer server;
    private ActivityController<Activity> tuner;

    @Before
    public void setUp() throws Exception {
        server = VendorServer.startAsProxy();
    }

    @After
    public void tearDown() {
        if (tuner != null) {
            tuner.pause().stop().destroy();
        }
        server.stop();
    }

    /**
     * Holds one line per item: the item id, then YES while the item is still marked new or NO once
     * it is read. For example, reading item 103 turns its line into 103,NO.
     */
    private static File backup() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "news_id_new_backup.txt");
    }

    /**
     * Searches only the direct children of layout_main, which is where BadgeView.show() inserts
     * the badge. Null means no badge is shown.
     */
    private BadgeView badge() {
        return Phone.find((ViewGroup) tuner.get().findViewById(R.id.layout_main), BadgeView.class);
    }

    @Test
    public void newsScreenListsTheItemsAndATapReadsOne() throws Exception {
        tuner = Phone.launch(true);
        // The badge count arrives from a network fetch, so the test runs the main looper until the
        // badge appears instead of asserting at once.
        idleUntil("badge", () -> badge() != null);
        assertEquals("2", badge().getText().toString());

        tuner.get().findViewById(R.id.button_news).performClick();
        ActivityController<Activity> news = Phone.openNext(tuner);
        ListView list = (ListView) news.get().findViewById(R.id.list_view);
        // Both the adapter count and the laid-out rows must reach three, because the rows are read
        // by child index below.
        idleUntil("three items", () -> list.getAdapter().getCount() == 3 && list.getChildCount() == 3);
        idleUntil("thumbnails", () -> ((ImageView) list.getChildAt(2).findViewById(R.id.imageView_thumbnail)).getDrawable() != null);
        List<String> sentences = new ArrayList<>();
        List<String> marks = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            sentences.add(((TextView) row.findViewById(R.id.textView_Sentence)).getText().toString());
            marks.add(shown((ImageView) row.findViewById(R.id.imageView_mark_new)));
            assertNotNull(((ImageView) row.findViewById(R.id.imageView_thumbnail)).getDrawable());
        }
        assertEquals("Tuner update: seven-segment key view.", sentences.get(0));
        assertEquals("Welcome to the tuner news.", sentences.get(2));
        // The two newest items carry the new mark and the oldest does not, which matches the badge
        // count of 2 seen above.
        assertEquals("[news_mark_new, news_mark_new, null]", marks.toString());

        // Tapping the first row clears its mark, rewrites the read state and starts a VIEW intent
        // for that item's page.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertNull(((ImageView) list.getChildAt(0).findViewById(R.id.imageView_mark_new)).getDrawable());
        assertEquals("103,NO\n102,YES\n101,NO\n", new String(Files.readAllBytes(backup().toPath()), StandardCharsets.UTF_8));
        Intent view = shadowOf(news.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://api.vendor.example/news/103.html", view.getDataString());

        news.get().findViewById(R.id.button_back).performClick();
        Phone.returnTo(tuner, news);
        // After the return the tuner counts again, and one unread item remains.
        idleUntil("badge of one", () -> badge() != null && "1".equals(badge().getText().toString()));
    }

    @Test
    public void noBadgeWhenEverythingIsRead() throws Exception {
        // Seeds items 103 and 102 as read. Item 101 has no line yet.
        Files.write(backup().toPath(), "103,NO\n102,NO\n".getBytes(StandardCharsets.UTF_8));
        // Starts at -1 so that any reported count, including 0, ends the wait below.
        final int[] badgeNumber = { -1 };
        NewsItems items = new NewsItems();
        items.setContext(RuntimeEnvironment.getApplication());
        items.setListener(new NewsItems.NewsItemsListener() {
            public void addAdapter(NewsItems.ListItem listItem) { }
            public void notifyDataSetChangedAdapter() { }
            public void setBadgeNumber(int badgeNum) {
                badgeNumber[0] = badgeNum;
            }
        });
        // Asks NewsItems for the badge count alone. The listener keeps only that number and
        // ignores the adapter calls.
        items.setType(CommonParam.NEWS_ITEMS_TYPE_BADGE_NUM);
        items.callNewsItems("en");
        idleUntil("badge number", () -> badgeNumber[0] >= 0);
        assertEquals(0, badgeNumber[0]);
        // the item not yet recorded is added as it came
        assertEquals("103,NO\n102,NO\n101,NO\n", new String(Files.readAllBytes(backup().toPath()), StandardCharsets.UTF_8));

        tuner = Phone.launch(true);
        // A fixed second of looping shows that something does not happen: a badge would have
        // appeared within that time.
        Phone.idleFor(1000);
        assertNull(badge());
    }

    @Test
    public void serverDownGivesAnEmptyListAndNoBadge() throws Exception {
        // With the server stopped before launch, neither the badge fetch nor the list fetch gets
        // an answer.
        server.stop();
        tuner = Phone.launch(true);
        Phone.idleFor(1000);
        assertNull(badge());
        tuner.get().findViewById(R.id.button_news).performClick();
        ActivityController<Activity> news = Phone.openNext(tuner);
        Phone.idleFor(1000);
        assertEquals(0, ((ListView) news.get().findViewById(R.id.list_view)).getAdapter().getCount());
        news.get().findViewById(R.id.button_back).performClick();
        // The news screen still finishes with RESULT_OK when its list is empty.
        assertEquals(Activity.RESULT_OK, shadowOf(news.get()).getResultCode());
        Phone.returnTo(tuner, news);
    }
}
