/*
 * Shows a manual web page and then returns to the caller. The back button swaps between its
 * pressed and released images on touch. On click it reports RESULT_OK with an empty intent and
 * finishes. The WebView loads a URL built from CommonParam parts with the localized Language
 * string between the path and the file name.
 */
package jp.co.solritec.bosstuner;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Manual screen. It shows the vendor site's manual page for the app's language in a WebView.
 */
public class DocActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doc);

        // 左上の戻るボタン処理
        final ImageButton buttonBack = (ImageButton)this.findViewById(R.id.button_back);
        buttonBack.setImageResource(R.drawable.btn_back_off);
        // Returning false leaves the touch unconsumed, so the click listener below still runs
        // after ACTION_UP.
        buttonBack.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    buttonBack.setImageResource(R.drawable.btn_back_on);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    buttonBack.setImageResource(R.drawable.btn_back_off);
                }
                return false;
            }
        });
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller receives RESULT_OK with an empty intent. The settings test checks
                // this result code after pressing back.
                DocActivity.this.setResult(RESULT_OK, new Intent());
                DocActivity.this.finish();
            }
        });

        // 説明書の表示
        WebView webView = (WebView)findViewById(R.id.web_view);
        // The language segment comes from a string resource, so each locale's resources pick their
        // own page. Under English resources the settings test expects a path with /en/ before the
        // file name.
        webView.loadUrl(CommonParam.URL_HOST_NAME_DOC + CommonParam.URL_PATH_NAME_DOC + "/"
                + getString(R.string.Language) + "/" + CommonParam.URL_FILE_NAME_DOC);
    }
}
