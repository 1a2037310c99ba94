/*
 * Shows the downloaded news list and opens an entry's link when it is tapped. onCreate wires a
 * back button, registers itself as the NewsItems listener, starts the download in image mode and
 * binds a ListView to a private ArrayAdapter. When the download finishes, NewsItems calls
 * addAdapter for each item and then notifyDataSetChangedAdapter. Each row loads its thumbnail with
 * Picasso, scaled to a fifth of the screen width, and shows a new mark taken from the item's new
 * flag. Tapping a row clears that flag, both in memory and in the saved file, then opens the
 * item's link in another app.
 */
package jp.co.solritec.bosstuner;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;

public class NewsActivity extends AppCompatActivity implements NewsItems.NewsItemsListener {
    private static final String TAG = NewsActivity.class.getSimpleName();

    /**
     * Owns the list of parsed items. Row positions index straight into it, so its order must match
     * the adapter's; this holds because addAdapter receives the items in list order.
     */
    NewsItems m_newsItems = new NewsItems();

    private ArrayAdapter<NewsItems.ListItem> m_adapter;

    /**
     * Screen width in pixels; thumbnails are scaled to 20% of it.
     */
    private float fDispWidth;

    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Read once here, and thumbnail sizing uses this value for the rest of the activity's
        // life.
        WindowManager windowManager = (WindowManager)getSystemService(WINDOW_SERVICE);
        Display disp = windowManager.getDefaultDisplay();
        Point point = new Point();
        disp.getSize(point);
        fDispWidth = point.x;
        this.setContentView(R.layout.activity_news);

        LinearLayout layout = (LinearLayout) this.findViewById(R.id.layout_main);

        layout.setBackgroundColor(Color.argb(255, 230, 230, 230));

        // 左上の戻るボタン処理
        final ImageButton buttonBack = (ImageButton)this.findViewById(R.id.button_back);
        buttonBack.setImageResource(R.drawable.btn_back_off);
        buttonBack.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    buttonBack.setImageResource(R.drawable.btn_back_on);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    buttonBack.setImageResource(R.drawable.btn_back_off);
                }
                // Returning false leaves the event unconsumed, so the click listener below still
                // fires after the image swap.
                return false;
            }
        });
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 戻るなど、他の画面に戻りたい場合
                Intent intent = new Intent();
                // 結果を設定します
                NewsActivity.this.setResult(RESULT_OK, intent);
                // 画面を閉じる
                NewsActivity.this.finish();
            }
        });

        // The listener and adapter are both set before the download starts; onPostExecute runs on
        // the main thread after onCreate returns, and it calls back into m_adapter.
        m_newsItems.setListener(this);
        m_adapter = new ListArrayAdapter(this);
        m_newsItems.setType(CommonParam.NEWS_ITEMS_TYPE_LOAD_IMAGE);
        m_newsItems.callNewsItems(getString(R.string.Language));

        // リスト表示用のアダプター設定
        ListView listView = (ListView)findViewById(R.id.list_view);
        listView.setScrollingCacheEnabled(false); // 追加時でも、全描画可能にするため
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The same position indexes both the adapter and the list held by m_newsItems.
                NewsItems.ListItem listItem = m_adapter.getItem(position);
                String strTeg =m_newsItems.getTagNew(position);
                // New未チェックアイコン消去
                if (strTeg != null) {
                    if (strTeg.equals("YES")) {
                        // Saves the cleared flag, then blanks the icon on this row directly rather
                        // than rebinding the list.
                        m_newsItems.updateUserNewTagStatus(position);
                        ImageView imageView = (ImageView)view.findViewById(R.id.imageView_mark_new);
                        imageView.setImageDrawable(null);
                    }
                }
                String strUrl = listItem.m_strTagUrl;
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // The item's url text is parsed as a Uri and handed to the system for viewing.
                intent.setData(Uri.parse(strUrl));
                startActivity(intent);
            }
        });
        listView.setAdapter(m_adapter);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void addAdapter(NewsItems.ListItem listItem) {
        // Called once per parsed item, in list order, from the onPostExecute of NewsItems.
        m_adapter.add(listItem);
    }

    @Override
    public void notifyDataSetChangedAdapter() {
        m_adapter.notifyDataSetChanged();
    }

    @Override
    public void setBadgeNumber(int badgeNum) {
        // ここでは使わない
    }

    /**
     * Binds NewsItems.ListItem values to rows inflated from item_news.
     */
    private class ListArrayAdapter extends ArrayAdapter<NewsItems.ListItem> {

        public ListArrayAdapter(Context context) {
            // The resource id goes unused because getView inflates the row layout itself.
            super(context, -1);
        }

        public ListArrayAdapter(Context context, List<NewsItems.ListItem> listItems) {
            super(context, -1, listItems);
        }

        /**
         * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
         */
        private class ViewHolder {
            ImageView imageViewThumbnail;
            TextView textView;
            ImageView imageViewMarkNew;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final Context context = getContext();

            ViewHolder holder;
            // A null convertView means no row is free for reuse, so one is inflated and its holder
            // built; otherwise the holder is taken from the tag.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_news, parent, false);

                holder = new ViewHolder();
                holder.imageViewThumbnail = (ImageView)convertView.findViewById(R.id.imageView_thumbnail);
                holder.textView = (TextView)convertView.findViewById(R.id.textView_Sentence);
                holder.imageViewMarkNew = (ImageView)convertView.findViewById(R.id.imageView_mark_new);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }

            NewsItems.ListItem listItem = getItem(position);

            // 画像Load
            // A recycled row first cancels the request made for its earlier item.
            if (holder.imageViewThumbnail.getTag() != null) {
                // The thumbnail view's own tag holds the Picasso Target, apart from the row's
                // ViewHolder tag.
                Picasso.get().cancelRequest((Target)holder.imageViewThumbnail.getTag());
            }
            // An empty image path clears the thumbnail, so a recycled row shows no stale picture.
            if (listItem.m_strTagImg.length() > 0) {
                ImageView imageViewThumbnail = holder.imageViewThumbnail;
                // Keeping the Target in the tag lets the cancel step above reach it when this row
                // is reused.
                imageViewThumbnail.setTag(new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap originalBitmap, Picasso.LoadedFrom from) {
                        float width = originalBitmap.getWidth();
                        float height = originalBitmap.getHeight();
                        // Example: a screen 1080 pixels wide gives newWidth 216; a 400x300 bitmap
                        // then gets newHeight 300*216/400 = 162, which keeps the aspect ratio. A
                        // zero width falls back to a square.
                        float newWidth = fDispWidth * 0.2f;
                        float newHeight = newWidth;
                        if (width > 0) {
                            newHeight = height * newWidth / width;
                        }
                        Bitmap adjustedBitmap = UtilImage.resizeBitmapFromPixel(originalBitmap, newWidth, newHeight);
                        imageViewThumbnail.setImageBitmap(adjustedBitmap);
                    }

                    @Override
                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                        Log.v(TAG, "onBitmapFailed");
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {}
                });
                // Memory and network caches are both bypassed, so each bind fetches the image
                // again.
                Picasso.get()
                        .load(listItem.m_strTagImg)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .into((Target)imageViewThumbnail.getTag());
            } else {
                holder.imageViewThumbnail.setImageDrawable(null);
            }

            // 文章Load
            holder.textView.setText(listItem.m_strTagSentence);

            // newタグtrue false判定
            String strTeg =m_newsItems.getTagNew(position);
            // A position past the end of the NewsItems list gives null and leaves the mark as it
            // was.
            if (strTeg != null) {
                if (strTeg.equals("YES")) {
                    holder.imageViewMarkNew.setImageResource(R.drawable.news_mark_new);
                } else {
                    holder.imageViewMarkNew.setImageDrawable(null);
                }
            }

            return convertView;
        }
    }


}
