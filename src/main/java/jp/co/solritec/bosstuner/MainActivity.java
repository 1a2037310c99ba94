/*
 * Runs a chromatic tuner screen. A background thread reads 16-bit mono microphone samples, asks
 * TunerCore for a pitch and stores it in _f0. Every 100 ms a scheduled task posts a redraw to the
 * main thread, which maps _f0 onto a 21-segment meter, two guide indicators and a note image.
 * onStart starts both once recording permission is held, and onStop ends them through stopTuner. A
 * WaveGenerator plays a reference tone that the fork button toggles and that is paused around a
 * visit to settings. callContentView rebuilds the scaled layout on creation and on each
 * configuration change, reading display choices from PreferencesSub.
 */
package jp.co.solritec.bosstuner;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Of the NewsItems.NewsItemsListener callbacks, only setBadgeNumber has a body here. Some fields
 * are shared between the main thread and the analysis thread: shortData, m_iSampleSize and
 * m_audioRecord are set up before that thread starts and torn down after it is joined, and the
 * thread writes only _f0.
 */
public class MainActivity extends AppCompatActivity implements NewsItems.NewsItemsListener {

    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * The display width is divided by this to get the starting expandRate, so a 1080-pixel-wide
     * display starts at 1.0 before the height check.
     */
    private static final float IMAGE_BG_WIDTH = 1080;
    /**
     * Height compared after scaling. In portrait, expandRate is lowered when expandRate × 1870
     * exceeds the display height less the status bar. In landscape the same test uses 0.32 of this
     * height.
     */
    private static final float IMAGE_BG_HEIGHT = 1870;
    /**
     * Request code matched in onRequestPermissionsResult so the tuner starts once recording is
     * granted.
     */
    private static final int MY_PERMISSIONS_REQUEST_RECORD_AUDIO = 100;
    private static final String ARRAY_ROOT_NAME[][] = {
            {"A", "A#", "B", "C", "C#", "D", "D#", "E", "F", "F#", "G", "G#"},
            {"A", "Bb", "B", "C", "Db", "D", "Eb", "E", "F", "Gb", "G", "Ab"},
    };

    // 最大分析サンプルリングサイズ
    private int m_iSampleSize = 0;

    // AudioRecordクラステンプレート
    private AudioRecord m_audioRecord = null;
    // 音声データ
    private short shortData[];

    // 周波数
    private float _f0 = 0.0f;

    // 各オクターブの基準周波数データ
    private float[] _fBaseFreq = new float[10];

    // チューナー処理の起動/停止状態
    private volatile boolean m_isPlayingTuner = false;
    /**
     * Row 0 holds which of the 21 meter segments are lit on screen, and row 1 the segments chosen
     * on the current tick. The timer compares the rows so only segments whose state changed get a
     * new alpha, then copies row 1 into row 0. Column order follows iMeterImageID: 0 is the centre
     * view, 1 to 10 the R views, 11 to 20 the L views.
     */
    private boolean _isOnMeter[][];
    /**
     * Same two-row scheme for the two guide indicators, where column 0 is the left view and column
     * 1 the right view.
     */
    private boolean _isOnGuideIndicator[][];

    // スレッド関連
    private ScheduledExecutorService m_service;
    /**
     * Analysis thread created by each startTuner; stopTuner joins it after clearing
     * m_isPlayingTuner and stopping the recorder.
     */
    private Thread m_thread;
    /**
     * Built during construction on the main thread, so runnables posted from the scheduled
     * executor run on the main thread, where views may be touched.
     */
    private Handler m_handler = new Handler();

    /**
     * Filled by callContentView in iMeterImageID order. Alpha 1 shows a segment as unlit and 255
     * as lit; setImageViewMeter assigns each segment its lit image and position.
     */
    private ImageView _imageViewMeter[] = new ImageView[21];
    /**
     * Left and right guide indicator views; unlike the meter, these switch between off and
     * coloured on images by resource rather than by alpha.
     */
    private ImageView _imageViewGuideIndicator[] = new ImageView[2];

    // 自己相関関数
    private long _lThresholdValue = 0;

    // チューナーコア
    private TunerCore m_tunerCore = new TunerCore();
    // 音生成処理
    private WaveGenerator m_waveGenerator = new WaveGenerator();

    // フォークが自動的にストップしたかを示すフラグ
    private boolean m_isStopForkTemporary = false;
    // ニュースバッジ
    private BadgeView m_badge = null;
    // ニュースBadgeで表示する数
    private int m_iBadgeNum = 0;


    /**
     * Reads the fork frequency and threshold index, prepares the tuner core and the fork audio
     * track, clears both lit-state tables and then builds the layout. Frequency analysis does not
     * start here. onStart starts it after setBaseFreq has filled the octave table that the timer
     * reads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // フォークの基準周波数設定
        int forkFreq = PreferencesSub.getIntPreference(this,
                "SETTING_FORK_FREQ", 440 );

        // ACF閾値データのセットアップ
        int index = PreferencesSub.getIntPreference(this,
                "SETTING_ACF_THRESHOLD_INDEX", 3 );
        // The stored index, default 3, selects an entry of CommonParam.ACF_THRESHOLD_VALUE that
        // the analysis thread passes to calcAcfFloat. onStart reads it again, so a value changed
        // in settings takes effect on return.
        _lThresholdValue = CommonParam.ACF_THRESHOLD_VALUE[index];

        // チューナーコア・フォーク音関連初期化
        m_tunerCore.init();
        // The fork audio is created once per activity instance. Later lifecycle methods only set
        // its frequency or toggle it, until onDestroy releases it.
        m_waveGenerator.createAudioTrack();
        // The first argument 0 matches the index passed to isPlaying, startOrStop and
        // releaseAudioTrack everywhere else in this class.
        m_waveGenerator.setWaveType(0, 1);
        // onResume reads the same preference again, so a value changed in settings reaches the
        // tone without a new track.
        m_waveGenerator.setAudioFrequency(forkFreq);

        // メーター点灯フラグの初期化
        _isOnMeter = new boolean[2][21];
        // Both rows start false, matching the unlit alpha of 1 that callContentView gives every
        // segment, so the first tick's comparison touches only segments that light.
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 21; j++) {
                _isOnMeter[i][j] = false;
            }
        }
        _isOnGuideIndicator = new boolean[2][2];
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 2; j++){
                _isOnGuideIndicator[i][j] = false;
            }
        }

        // 初期化メソッドを呼ぶ
        callContentView(getResources().getConfiguration());
        // Firebaseの登録
        callRegistrationIntentService();
    }

    /** 背景色変更 **/
    private void setBgColor() {
        // Each channel falls back to 215 when unset, so the default background is an opaque
        // 215,215,215 grey. onStart calls this again so colour changes made in settings show on
        // return.
        String prefName[] = { "MAIN_BG_COLOR_R",
                "MAIN_BG_COLOR_G",
                "MAIN_BG_COLOR_B" };
        FrameLayout fl = (FrameLayout)findViewById(R.id.layout_main);
        fl.setBackgroundColor(Color.argb(
                255,
                PreferencesSub.getIntPreference(this, prefName[0], 215),
                PreferencesSub.getIntPreference(this, prefName[1], 215),
                PreferencesSub.getIntPreference(this, prefName[2], 215)));
    }

    // 画面全体を構成 //
    private void callContentView(Configuration newConfig){
        // Lays out the controls for the given configuration after activity_main has been inflated:
        // it computes the scale, sizes the texts, wires each button and finds the meter, indicator
        // and note views. It must run after every setContentView, since the view fields it fills
        // must point at the current layout. Background and meter images are placed separately by
        // setImageViewBg and setImageViewMeter.
        int displayWidth;
        int displayHeight;
        float density;
        float expandRateButton;

        // 以下で画面の実サイズを取得する

        final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        final Display disp = wm.getDefaultDisplay();

        //API Level13以上
        Point size = new Point();
        disp.getSize(size);
        displayWidth  = size.x;
        displayHeight = size.y;

        // 以下でプロダクト別微調整を行う
        density   = getResources().getDisplayMetrics().density;
        // Subtracted from the display height before fitting. When the platform resource is
        // missing, getStatusBarHeight returns 0 and 25 dp is used instead, e.g. 50 px at density
        // 2.0.
        float statusBarHeight  = getStatusBarHeight(this);
        if (statusBarHeight == 0) {
            statusBarHeight  = 25.0f * density;
        }

        // 背景・ボタン共通の拡大率設定
        float expandRate = displayWidth / IMAGE_BG_WIDTH;
        // The scale fits the width first, then shrinks to fit the height. Example: a 1080×1920
        // portrait screen with a 72 px bar starts at 1.0, and since 1870 > 1848 it drops to
        // 1848/1870 ≈ 0.988. In landscape only 0.32 of the reference height must fit: 1920×1080
        // with 72 px starts at 1.778, 1.778 × 598.4 ≈ 1064 > 1008, so it becomes 1008/598.4 ≈
        // 1.684.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if ((expandRate * IMAGE_BG_HEIGHT) > (displayHeight - statusBarHeight)) {
                expandRate = (displayHeight - statusBarHeight) / IMAGE_BG_HEIGHT;
            }
        } else {
            if ((expandRate * IMAGE_BG_HEIGHT * 0.32f) > (displayHeight - statusBarHeight)) {
                expandRate = (displayHeight - statusBarHeight) / (IMAGE_BG_HEIGHT * 0.32f);
            }
        }

        // 大きすぎると表示崩れが起きるため
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Buttons use their own factor, 1.25 times the layout scale in portrait and 0.75 times
            // otherwise, so at expandRate 1.0 a portrait button is drawn at 1.25.
            expandRateButton = expandRate * 1.25f;
        } else {
            expandRateButton = expandRate * 0.75f;
        }

        // 背景色設定
        setBgColor();

        // 周波数表示のフォントサイズを設定 //
        TextView tv = (TextView)findViewById(R.id.textView_Freq);
        tv.setTextSize(20);

        // Key 値の大きさを設定 //
        tv = (TextView)findViewById(R.id.textView_Key);
        tv.setTextSize(28);

        // 基準値の表示位置 //
        tv = (TextView)findViewById(R.id.textView_BasePitch);
        // Only this label scales with expandRate; the frequency and key labels keep the fixed
        // sizes 20 and 28. Its top margin is 530 × expandRate pixels, e.g. 530 at scale 1.0.
        tv.setTextSize(16 * expandRate);
        LinearLayout.LayoutParams param =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.FILL_PARENT,
                        1.0f);
        param.setMargins(0, (int)(530 * expandRate), 0, 0);
        tv.setLayoutParams(param);
        // Shows 440 plus the stored offset, e.g. an offset of 2 reads "442 Hz"; onStart rewrites
        // the same text from the same preference.
        tv.setText("" + (440 + PreferencesSub.getIntPreference(this,
                "SETTING_BASE_PITCH",
                0)) + " Hz");

        // The demo button is wired but hidden with GONE at the end of this block. Its label
        // alternates: a press while it reads Start shows Stop, stops the tuner and lights every
        // segment at alpha 255. Any other press shows Start and starts the tuner.
        final Button buttonDemo = (Button)findViewById(R.id.button_demo);
        buttonDemo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (buttonDemo.getText().toString().equals("Start")) {
                    buttonDemo.setText("Stop");
                    stopTuner();
                    for (int i = 0; i < 21; i++) {
                        _imageViewMeter[i].setImageAlpha(255);
                    }
                    return;
                }

                buttonDemo.setText("Start");
                startTuner();
            }
        });
        buttonDemo.setVisibility(View.GONE);


        // マージン設定(left:10,top:0,right:0,bottom:0)
        final float[][] fButtonPos = {
                {10*density, 0*density, 0*density, 0*density},
                {0*density, 0*density, 10*density, 0*density},
                {0*density, 0*density, 0*density, 15*density},
                {0*density, 0*density, 0*density, 45*density},
                {0*density, 0*density, 0*density, 0*density}
        };
        // Portrait: ButtonPos array index is 0
        // landscape: ButtonPos array index is 1
        final int[][] iButtonPosIndex = {
                {0,2},{4,3},{4,3},{1,2}
        };
        // Relies on ORIENTATION_PORTRAIT being 1 and ORIENTATION_LANDSCAPE 2, which gives column 0
        // or 1 of iButtonPosIndex. Each row of that table is one button (fork, volume, news,
        // setting) and names the fButtonPos row of density-scaled left, top, right and bottom
        // values. For example, the fork in landscape uses row 2, a 15 dp bottom value, and the
        // setting button in portrait uses row 1, a 10 dp right value.
        final int orientationIndex = newConfig.orientation - 1;

        // Here, in the settings handler and in onDestroy, PLAYSTATE_PLAYING counts as the fork
        // sounding. The lit image follows it, so the button matches the fork after a rebuild.
        int result = m_waveGenerator.isPlaying(0);
        // Every draw call for this button passes the same position and scale, so only the image
        // differs between the off and lit states.
        final ImageButton buttonFork = (ImageButton)findViewById(R.id.button_fork);
        if (result == AudioTrack.PLAYSTATE_PLAYING) {
            UtilImage.drawImageButtonL(this, buttonFork, R.drawable.btn_fork_off_on,
                    fButtonPos[iButtonPosIndex[0][orientationIndex]][0],
                    fButtonPos[iButtonPosIndex[0][orientationIndex]][1],
                    fButtonPos[iButtonPosIndex[0][orientationIndex]][2],
                    fButtonPos[iButtonPosIndex[0][orientationIndex]][3],
                    expandRateButton, expandRateButton, Gravity.NO_GRAVITY);
        } else {
            UtilImage.drawImageButtonL(this, buttonFork, R.drawable.btn_fork_off_off,
                    fButtonPos[iButtonPosIndex[0][orientationIndex]][0],
                    fButtonPos[iButtonPosIndex[0][orientationIndex]][1],
                    fButtonPos[iButtonPosIndex[0][orientationIndex]][2],
                    fButtonPos[iButtonPosIndex[0][orientationIndex]][3],
                    expandRateButton, expandRateButton, Gravity.NO_GRAVITY);
        }
        // A press shows the lit image at once. Returning false leaves the event unconsumed, so the
        // click listener below still runs and draws the image that matches the resulting play
        // state.
        buttonFork.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    UtilImage.drawImageButtonL(MainActivity.this, buttonFork, R.drawable.btn_fork_off_on,
                            fButtonPos[iButtonPosIndex[0][orientationIndex]][0],
                            fButtonPos[iButtonPosIndex[0][orientationIndex]][1],
                            fButtonPos[iButtonPosIndex[0][orientationIndex]][2],
                            fButtonPos[iButtonPosIndex[0][orientationIndex]][3],
                            expandRateButton, expandRateButton, Gravity.NO_GRAVITY);
                }
                return false;
            }
        });
        buttonFork.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // startOrStop returns the new play state, and PLAYSTATE_PLAYING picks the lit image.
                int result = m_waveGenerator.startOrStop(0);

                if (result == AudioTrack.PLAYSTATE_PLAYING) {
                    UtilImage.drawImageButtonL(MainActivity.this, buttonFork, R.drawable.btn_fork_off_on,
                            fButtonPos[iButtonPosIndex[0][orientationIndex]][0],
                            fButtonPos[iButtonPosIndex[0][orientationIndex]][1],
                            fButtonPos[iButtonPosIndex[0][orientationIndex]][2],
                            fButtonPos[iButtonPosIndex[0][orientationIndex]][3],
                            expandRateButton, expandRateButton, Gravity.NO_GRAVITY);
                } else {
                    UtilImage.drawImageButtonL(MainActivity.this, buttonFork, R.drawable.btn_fork_off_off,
                            fButtonPos[iButtonPosIndex[0][orientationIndex]][0],
                            fButtonPos[iButtonPosIndex[0][orientationIndex]][1],
                            fButtonPos[iButtonPosIndex[0][orientationIndex]][2],
                            fButtonPos[iButtonPosIndex[0][orientationIndex]][3],
                            expandRateButton, expandRateButton, Gravity.NO_GRAVITY);
                }
            }
        });

        //音量の表示
        final ImageButton buttonVolume = (ImageButton)findViewById(R.id.button_volume);
        UtilImage.drawImageButtonL(this, buttonVolume, R.drawable.btn_volume_off,
                fButtonPos[iButtonPosIndex[1][orientationIndex]][0],
                fButtonPos[iButtonPosIndex[1][orientationIndex]][1],
                fButtonPos[iButtonPosIndex[1][orientationIndex]][2],
                fButtonPos[iButtonPosIndex[1][orientationIndex]][3],
                expandRateButton, expandRateButton, Gravity.NO_GRAVITY);
        // A press shows btn_volume_on and a release restores btn_volume_off. Returning false
        // leaves the event unconsumed, so the click listener below still fires.
        buttonVolume.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    UtilImage.drawImageButtonL(MainActivity.this, buttonVolume, R.drawable.btn_volume_on,
                            fButtonPos[iButtonPosIndex[1][orientationIndex]][0],
                            fButtonPos[iButtonPosIndex[1][orientationIndex]][1],
                            fButtonPos[iButtonPosIndex[1][orientationIndex]][2],
                            fButtonPos[iButtonPosIndex[1][orientationIndex]][3],
                            expandRateButton, expandRateButton, Gravity.NO_GRAVITY);
                } else
                if(event.getAction() == MotionEvent.ACTION_UP){
                    UtilImage.drawImageButtonL(MainActivity.this, buttonVolume, R.drawable.btn_volume_off,
                            fButtonPos[iButtonPosIndex[1][orientationIndex]][0],
                            fButtonPos[iButtonPosIndex[1][orientationIndex]][1],
                            fButtonPos[iButtonPosIndex[1][orientationIndex]][2],
                            fButtonPos[iButtonPosIndex[1][orientationIndex]][3],
                            expandRateButton, expandRateButton, Gravity.NO_GRAVITY);
                }
                return false;
            }
        });
        // Each click builds and shows a new VolumeDialog; nothing in this class keeps a reference
        // to it.
        buttonVolume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 半透明ダイアログの表示
                final VolumeDialog volumeDialog = new VolumeDialog(MainActivity.this);
                volumeDialog.show();
            }
        });

        //Newsの表示
        ImageButton buttonNews = (ImageButton)findViewById(R.id.button_news);
        // The news and base-pitch buttons are drawn with drawImageButtonF, while fork, volume and
        // setting use drawImageButtonL. Each button keeps the same variant for every redraw.
        UtilImage.drawImageButtonF(this, buttonNews, R.drawable.btn_news_off,
                fButtonPos[iButtonPosIndex[2][orientationIndex]][0],
                fButtonPos[iButtonPosIndex[2][orientationIndex]][1],
                fButtonPos[iButtonPosIndex[2][orientationIndex]][2],
                fButtonPos[iButtonPosIndex[2][orientationIndex]][3],
                expandRateButton, expandRateButton, Gravity.NO_GRAVITY);
        // Same press and release image swap as the volume button, using the news images.
        buttonNews.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    UtilImage.drawImageButtonF(MainActivity.this, buttonNews, R.drawable.btn_news_on,
                            fButtonPos[iButtonPosIndex[2][orientationIndex]][0],
                            fButtonPos[iButtonPosIndex[2][orientationIndex]][1],
                            fButtonPos[iButtonPosIndex[2][orientationIndex]][2],
                            fButtonPos[iButtonPosIndex[2][orientationIndex]][3],
                            expandRateButton, expandRateButton, Gravity.NO_GRAVITY);
                } else
                if(event.getAction() == MotionEvent.ACTION_UP){
                    UtilImage.drawImageButtonF(MainActivity.this, buttonNews, R.drawable.btn_news_off,
                            fButtonPos[iButtonPosIndex[2][orientationIndex]][0],
                            fButtonPos[iButtonPosIndex[2][orientationIndex]][1],
                            fButtonPos[iButtonPosIndex[2][orientationIndex]][2],
                            fButtonPos[iButtonPosIndex[2][orientationIndex]][3],
                            expandRateButton, expandRateButton, Gravity.NO_GRAVITY);
                }
                return false;
            }
        });
        // Opens NewsActivity by a class name built from the package, with request code 1;
        // onActivityResult only passes results to the superclass.
        buttonNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClassName(MainActivity.this.getPackageName(), MainActivity.this.getPackageName() + ".NewsActivity");
                startActivityForResult(intent, 1);
            }
        });

        // NewsのBadge表示処理
        setBadgeNumber(m_iBadgeNum);

        //設定の表示
        ImageButton buttonSetting = (ImageButton)findViewById(R.id.button_setting);
        UtilImage.drawImageButtonL(this, buttonSetting, R.drawable.btn_setting_black,
                fButtonPos[iButtonPosIndex[3][orientationIndex]][0],
                fButtonPos[iButtonPosIndex[3][orientationIndex]][1],
                fButtonPos[iButtonPosIndex[3][orientationIndex]][2],
                fButtonPos[iButtonPosIndex[3][orientationIndex]][3],
                expandRateButton, expandRateButton, Gravity.NO_GRAVITY);
        buttonSetting.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    UtilImage.drawImageButtonL(MainActivity.this, buttonSetting, R.drawable.btn_setting_gray,
                            fButtonPos[iButtonPosIndex[3][orientationIndex]][0],
                            fButtonPos[iButtonPosIndex[3][orientationIndex]][1],
                            fButtonPos[iButtonPosIndex[3][orientationIndex]][2],
                            fButtonPos[iButtonPosIndex[3][orientationIndex]][3],
                            expandRateButton, expandRateButton, Gravity.NO_GRAVITY);
                } else
                if(event.getAction() == MotionEvent.ACTION_UP){
                    UtilImage.drawImageButtonL(MainActivity.this, buttonSetting, R.drawable.btn_setting_black,
                            fButtonPos[iButtonPosIndex[3][orientationIndex]][0],
                            fButtonPos[iButtonPosIndex[3][orientationIndex]][1],
                            fButtonPos[iButtonPosIndex[3][orientationIndex]][2],
                            fButtonPos[iButtonPosIndex[3][orientationIndex]][3],
                            expandRateButton, expandRateButton, Gravity.NO_GRAVITY);
                }
                return false;
            }
        });
        // If the fork is playing, the settings click sets m_isStopForkTemporary before opening
        // SettingActivity with request code 2. onPause then stops the tone, and onResume restarts
        // it and clears the flag, so the tone resumes only if it was playing when settings opened.
        // The flag also goes to SettingActivity as the IS_STOP_FORK_TEMPORARY extra.
        buttonSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_waveGenerator.isPlaying(0) == AudioTrack.PLAYSTATE_PLAYING) {
                    // フォークが開始状態の場合はフラグをONにして一旦ストップさせる
                    m_isStopForkTemporary = true;
                }
                Intent intent = new Intent();
                intent.setClassName(MainActivity.this.getPackageName(), MainActivity.this.getPackageName() + ".SettingActivity");
                intent.putExtra("IS_STOP_FORK_TEMPORARY", m_isStopForkTemporary);
                startActivityForResult(intent, 2);
            }
        });

        //基準ボタン表示
        final int[] iButtonBasePitchIds = {
                R.id.button_BasePitch_00, R.id.button_BasePitch_01
        };
        // Row 0 holds the idle images and row 1 the pressed images, indexed by button: 0 left, 1
        // right.
        final int[][] iResImageViewBasePitch = {
                { R.drawable.btn_sw_left_off, R.drawable.btn_sw_right_off },
                { R.drawable.btn_sw_left_on, R.drawable.btn_sw_right_on }
        };
        final ImageButton[] buttonBasePitch = new ImageButton[2];
        for (int i = 0; i < 2; i++) {
            buttonBasePitch[i] = (ImageButton)findViewById(iButtonBasePitchIds[i]);
            buttonBasePitch[i].setId(2100 + i);
            final int iIndex = i;
            // expandRate is reassigned above and so cannot be captured, which is why the listener
            // takes this copy. At scale 1.0 the buttons get horizontal offsets of -222 and +222
            // and a vertical offset of 442, with centre-horizontal gravity.
            final float fExpandRate = expandRate;
            UtilImage.drawImageButtonF(this, buttonBasePitch[iIndex],
                    iResImageViewBasePitch[0][iIndex],
                    (-222 + (444 * iIndex) )* expandRate, 442 * expandRate,
                    0, 0, expandRate, expandRate, Gravity.CENTER_HORIZONTAL);
            buttonBasePitch[iIndex].setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        UtilImage.drawImageButtonF(MainActivity.this, buttonBasePitch[iIndex],
                                iResImageViewBasePitch[1][iIndex],
                                (-222 + (444 * iIndex)) * fExpandRate, 442 * fExpandRate,
                                0, 0, fExpandRate, fExpandRate, Gravity.CENTER_HORIZONTAL);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        UtilImage.drawImageButtonF(MainActivity.this, buttonBasePitch[iIndex],
                                iResImageViewBasePitch[0][iIndex],
                                (-222 + (444 * iIndex)) * fExpandRate, 442 * fExpandRate,
                                0, 0, fExpandRate, fExpandRate, Gravity.CENTER_HORIZONTAL);
                    }
                    return false;
                }

            });
            buttonBasePitch[iIndex].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        // 表示するデバイスの選択
        int iSelectDevice = PreferencesSub.getIntPreference(this,
                "SETTING_SELECT_DEVICE", 0);

        // メーターイメージをセット
        int iMeterImageID[] = {
                R.id.imageViewMeterC,
                R.id.imageViewMeterR01, R.id.imageViewMeterR02, R.id.imageViewMeterR03,
                R.id.imageViewMeterR04, R.id.imageViewMeterR05, R.id.imageViewMeterR06,
                R.id.imageViewMeterR07, R.id.imageViewMeterR08, R.id.imageViewMeterR09,
                R.id.imageViewMeterR10,
                R.id.imageViewMeterL01, R.id.imageViewMeterL02, R.id.imageViewMeterL03,
                R.id.imageViewMeterL04, R.id.imageViewMeterL05, R.id.imageViewMeterL06,
                R.id.imageViewMeterL07, R.id.imageViewMeterL08, R.id.imageViewMeterL09,
                R.id.imageViewMeterL10,
        };
        // SETTING_SELECT_DEVICE, 0 or 1, picks the red or blue image set throughout this class.
        // All 21 segments start at alpha 1, the unlit look; their images and positions come later
        // from setImageViewMeter.
        for (int i = 0; i < 21; i++) {
            _imageViewMeter[i] = (ImageView) findViewById(iMeterImageID[i]);
            _imageViewMeter[i].setImageAlpha(1);
        }
        // ガイドインジケーターイメージをセット
        final int iGuideIndicatorImageID[] = {
                R.id.imageViewGuideL, R.id.imageViewGuideR
        };
        final int iResImageViewGuideIndicator[] = {
                R.drawable.guide_indicator_left_off,
                R.drawable.guide_indicator_right_off
        };
        // At scale 1.0 the indicators sit at horizontal offsets -220 and +220 and a vertical
        // offset of 135, starting with their off images.
        for (int i = 0; i < 2; i++) {
            _imageViewGuideIndicator[i] = (ImageView) findViewById(iGuideIndicatorImageID[i]);
            UtilImage.drawImageViewF(this, _imageViewGuideIndicator[i],
                    iResImageViewGuideIndicator[i],
                    (-220 + i * 440) * expandRate, 135 * expandRate,
                    0, 0, expandRate, expandRate, Gravity.CENTER_HORIZONTAL);
        }

        // 7セグイメージをセット
        final int iKeyViewType = PreferencesSub.getIntPreference(this,
                "SETTING_KEY_VIEW_TYPE",
                2);
        // Key view types 0 and 1 share the image named key_off, while type 2 uses the device's
        // 7-segment off image; e.g. device 1 with type 2 resolves key_blue_7seg_off. getIdentifier
        // returns 0 when no drawable has that name.
        final String sKeyImage[][] = {
                {"off", "off", "red_7seg_off"},
                {"off", "off", "blue_7seg_off"}
        };
        final int iResImageViewKey = getResources().getIdentifier(
                "key_" + sKeyImage[iSelectDevice][iKeyViewType], "drawable", getPackageName());
        final ImageView imageView7seg = (ImageView) findViewById(R.id.imageView7seg);
        UtilImage.drawImageViewF(this, imageView7seg,
                iResImageViewKey, 0, 341 * expandRate,
                0, 0, expandRate, expandRate, Gravity.CENTER_HORIZONTAL);
    }

    // 各オクターブの基準周波数をセットする //
    private void setBaseFreq(int baseFreq) {
        // Fills _fBaseFreq with ten A pitches an octave apart, 2^(k-1) × 55 Hz for k = 0 to 9,
        // scaled by (440 + offset)/440. With offset 0 that gives 27.5, 55, 110, 220, 440 … 14080
        // Hz; with offset 2, entry 4 becomes 442. The timer uses these entries both to find a
        // pitch's octave band and as the reference for note names.
        int iRate;
        int iCntBaseFreq;
        iRate = -1;
        for(iCntBaseFreq=0; iCntBaseFreq<10; iCntBaseFreq++) {
            // 55Hz の 2^iRate 倍を基準ピッチで補正
            _fBaseFreq[iCntBaseFreq] =
                    (float)Math.pow(2, iRate) * 55.0f *
                            (baseFreq + 440.0f) / 440.0f;
            iRate++;
        }
    }

    /**
     * ステータスバーの高さを返す
     *
     * @param activity Activityクラスのインスタンス
     * @return ステータスバーの高さ(px単位)
     */
    private static int getStatusBarHeight(Activity activity) {
        // Looks up the platform dimen status_bar_height by name and returns its size in pixels, or
        // 0 when the lookup finds nothing.
        int result = 0;
        Resources resources = activity.getResources();
        int resourceStatusbarHeight = resources.getIdentifier("status_bar_height","dimen","android");
        if(resourceStatusbarHeight > 0 ){
            result = resources.getDimensionPixelSize(resourceStatusbarHeight);
        }
        return result;
    }

    /* AudioRecord初期化 */
    private void initAudioRecord(){
        // Sizes the sample buffer in shorts. getMinBufferSize returns bytes, and each 16-bit
        // sample takes two, so bufSize / 2 samples is the platform minimum. A fresh array is
        // allocated on every tuner start.
        int bufSize;

        // 音声データを取得するバッファサイズを計算する
        bufSize = AudioRecord.getMinBufferSize(CommonParam.SAMPLING_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        Log.v(TAG, "bufSize:" + bufSize);

        // At least 6144 samples are kept. For example, a 3584-byte minimum gives 1792 and leaves
        // 6144, while 16384 bytes raises it to 8192; a negative error code from getMinBufferSize
        // also leaves 6144.
        m_iSampleSize = 6144;
        if ( m_iSampleSize < (bufSize / 2)) {
            m_iSampleSize = bufSize / 2;
        }
        shortData = new short[m_iSampleSize];
    }

    /* AudioRecordの開始 */
    private void startAudioRecord() {
        // The recorder buffer is m_iSampleSize × 2 bytes, room for one full read into shortData,
        // so initAudioRecord must run first to set that size. startRecording begins the capture
        // that the analysis thread pulls with blocking reads.
        m_audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                CommonParam.SAMPLING_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                m_iSampleSize * 2);

        // 音声入力開始
        m_audioRecord.startRecording();
    }

    /**
     * Returns the display to its idle look: empty frequency and key text, every segment at alpha
     * 1, both indicators off and the off key image. Both rows of each lit-state table are cleared
     * so the next tick compares against the unlit screen. Callers are the timer when _f0 is 0,
     * onStart before the tuner starts, and onConfigurationChanged after a rebuild.
     */
    private void resetDraw() {
        int iSelectDevice = PreferencesSub.getIntPreference(this,
                "SETTING_SELECT_DEVICE", 0);

        TextView tv = (TextView)findViewById(R.id.textView_Freq);
        tv.setText("");
        for (int i = 0; i < 21; i++) {
            for (int j = 0; j < 2; j++) {
                _isOnMeter[j][i] = false;
            }
            _imageViewMeter[i].setImageAlpha(1);
        }
        final int iResImageViewGuideIndicator[] = {
                R.drawable.guide_indicator_left_off,
                R.drawable.guide_indicator_right_off
        };

        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 2; j++) {
                _isOnGuideIndicator[j][i] = false;
            }
            _imageViewGuideIndicator[i].setImageResource(iResImageViewGuideIndicator[i]);
        }

        tv = (TextView)findViewById(R.id.textView_Key);
        tv.setText("");

        final int iKeyViewType = PreferencesSub.getIntPreference(this,
                "SETTING_KEY_VIEW_TYPE",
                2);
        final String sKeyImage[][] = {
                {"off", "off", "red_7seg_off"},
                {"off", "off", "blue_7seg_off"}
        };
        final int iResImageViewKey = getResources().getIdentifier(
                "key_" + sKeyImage[iSelectDevice][iKeyViewType], "drawable", getPackageName());
        final ImageView imageView7seg = (ImageView) findViewById(R.id.imageView7seg);
        imageView7seg.setImageResource(iResImageViewKey);
    }

    /**
     * Starts a single-thread executor that, every 100 ms with no initial delay, posts one redraw
     * to the main thread through m_handler; the drawing itself never runs on the executor thread.
     * iSelectDevice is read once here, so a device change applies from the next startTuner.
     * releaseService shuts the executor down.
     */
    private void setService() {
        final int iSelectDevice = PreferencesSub.getIntPreference(this,
                "SETTING_SELECT_DEVICE",
                0);

        // タイマーを使用するスレッドを作成(タイマーの時間間隔は100ミリ秒)
        m_service = Executors.newSingleThreadScheduledExecutor();
        m_service.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                m_handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A negative _f0 leaves the display as it is, and exactly 0 clears it;
                        // only positive pitches are mapped.
                        if (_f0 < 0) {
                            return;
                        }
                        if (_f0 == 0) {
                            resetDraw();
                            return;
                        }

                        int iCntBaseFreq;
                        // 周波数の範囲判定用定数
                        final float fFreqRatio = (float)Math.pow(2, -0.5 / 12);
                        // fFreqRatio is 2^(-1/24), half a semitone down, about 0.9715. The loop
                        // finds the first base that _f0 falls more than half a semitone below, and
                        // takes the band before it. Example with offset 0 and _f0 = 330: 330 is
                        // not below 220 × 0.9715 ≈ 213.7 but is below 440 × 0.9715 ≈ 427.5, so
                        // iBaseFreq is 3 and the base is 220 Hz. Pitches under 27.5 × 0.9715 or at
                        // least 14080 × 0.9715 leave -1 and are ignored.
                        int iBaseFreq = -1;

                        // 解析周波数が属する基準周波数幅が, どの定数帯域に入るか
                        for(iCntBaseFreq=0; iCntBaseFreq<10; iCntBaseFreq++) {
                            if (_f0 < _fBaseFreq[iCntBaseFreq] * fFreqRatio) {
                                iBaseFreq = iCntBaseFreq - 1;
                                break;
                            }
                        }
                        // 基準周波数の範囲外はスルー //
                        if (iBaseFreq <= -1) {
                            return;
                        }

                        // 帯域内における 1/12 定数判定処理 //
                        float fFreqDivide12;
                        int iCntDivide12;
                        double fPlusDefineRatio;
                        boolean result = false;
                        // Holds up to two segment indices to light; -100 means none. The lighting
                        // step runs only when index 0 was set, and adds index 1 only when that was
                        // set too. Below, thresholds are fractions of a semitone: with e = 12 ×
                        // log2 of the reduced ratio, 0.015 and 0.035 bound the narrow and wide
                        // zones around a note and around the half-way point.
                        int iBaseFreqIndex[] = { -100, -100 };
                        // 周波数判定定数 //
                        final double fDefineRatio[] = { 0.015, 0.035 };

                        // 判定処理正規化 //
                        fFreqDivide12 = _f0 / _fBaseFreq[iBaseFreq];
                        // Reduces the ratio to the base into the span of one semitone: it finds
                        // the first i with ratio < 2^(i/12) and divides by 2^((i-1)/12). For
                        // 330/220 = 1.5, 2^(7/12) ≈ 1.498 is not above it but 2^(8/12) ≈ 1.587 is,
                        // so the result is 1.5/1.498 ≈ 1.0011. A ratio below 1, possible because
                        // the band starts half a semitone under the base, is multiplied by
                        // 2^(1/12) instead.
                        for (iCntDivide12=0; iCntDivide12<=12; iCntDivide12++) {
                            if (fFreqDivide12 < Math.pow(2, iCntDivide12 / 12.0)) {
                                fFreqDivide12 = (float)(fFreqDivide12 / Math.pow(2, (iCntDivide12-1) /12.0));
                                break;  // ループ脱出
                            }
                        }

                        // 半音の両端（中央メーター付近）の判定 //
                        if ( fFreqDivide12 > Math.pow(2, (1.0 - fDefineRatio[1]) / 12.0) ||
                                fFreqDivide12 < Math.pow(2, fDefineRatio[1] /  12.0)) {
                            // This branch covers e near a semitone edge, below 0.035 or above
                            // 0.965. Within 0.015 of the edge, only centre segment 0 lights. With
                            // e between 0.015 and 0.035, segments 1 and 0 light; with e between
                            // 0.965 and 0.985, segments 20 and 0 light. In the example, 1.0011
                            // gives e ≈ 0.0196, so 330 Hz lights segments 1 and 0.
                            if ( fFreqDivide12 >= Math.pow(2, (1.0 - fDefineRatio[0]) / 12.0) ||
                                    fFreqDivide12 <= Math.pow(2, fDefineRatio[0] /  12.0)) {
                                iBaseFreqIndex[0] = 0;
                            } else
                            if ( fFreqDivide12 > Math.pow(2, fDefineRatio[0] / 12.0) &&
                                    fFreqDivide12 < Math.pow(2, fDefineRatio[1] / 12.0) ) {
                                iBaseFreqIndex[0] = 1;
                                iBaseFreqIndex[1] = 0;
                            } else
                            if ( fFreqDivide12 > Math.pow(2, (1.0 - fDefineRatio[1]) / 12.0) &&
                                    fFreqDivide12 < Math.pow(2, (1.0 - fDefineRatio[0]) / 12.0) ) {
                                iBaseFreqIndex[0] = 20;
                                iBaseFreqIndex[1] = 0;
                            }
                        } else
                        // 半音の中間の判定 //
                        if ( fFreqDivide12 >= Math.pow(2, (0.5 - fDefineRatio[0]) / 12.0) &&
                                fFreqDivide12 <= Math.pow(2, (0.5 + fDefineRatio[0]) /  12.0)) {
                            // e within 0.015 of 0.5, half-way between two notes, lights segments
                            // 10 and 11, the R10 and L01 views at the outer ends.
                            iBaseFreqIndex[0] = 10;
                            iBaseFreqIndex[1] = 11;
                        } else
                        // 前半・後半の判定 /////////////////////////////////////////////////////////
                        if ( fFreqDivide12 < Math.pow(2, (0.5-fDefineRatio[0]) / 12.0) ) {
                            // 前半 /////////////////////////////////////////////////////////////////
                            for (iCntDivide12=1; iCntDivide12<10; iCntDivide12++) {
                                // First half, e from 0.035 up to 0.485: step k covers [0.05k -
                                // 0.015, 0.05k + 0.035), so k = 1 covers 0.035 to 0.085 and k = 9
                                // covers 0.435 to 0.485. The first match lights segment k, plus k
                                // + 1 when e is past 0.05k + 0.015. For example, e = 0.12 matches
                                // k = 2 and, being above 0.115, lights 2 and 3.
                                fPlusDefineRatio = iCntDivide12 * 0.05;

                                if ( fFreqDivide12 >= Math.pow(2, (fPlusDefineRatio - fDefineRatio[0]) / 12.0) &&
                                        fFreqDivide12 < Math.pow(2, (fPlusDefineRatio + fDefineRatio[1]) / 12.0) ) {
                                    result = true;
                                    iBaseFreqIndex[0] = iCntDivide12;
                                }
                                if ( result == true ) {
                                    if ( fFreqDivide12 > Math.pow(2, (fPlusDefineRatio + fDefineRatio[0]) / 12.0) &&
                                            fFreqDivide12 < Math.pow(2, (fPlusDefineRatio + fDefineRatio[1]) / 12.0) ) {
                                        iBaseFreqIndex[1] = iCntDivide12+1;
                                    }
                                    break;  // ループ脱出
                                }
                            }
                        }
                        else {
                            // 後半 /////////////////////////////////////////////////////////////////
                            for (iCntDivide12=10; iCntDivide12<20; iCntDivide12++) {
                                // Second half uses the same steps for k = 10 to 19 but lights k +
                                // 1 and k + 2, reaching segments 11 to 20. For example, e = 0.6
                                // first matches k = 12 (0.585 to 0.635), so segment 13 lights, and
                                // 13 alone because 0.6 is not above 0.615.
                                fPlusDefineRatio = iCntDivide12 * 0.05;

                                if ( fFreqDivide12 >= Math.pow(2, (fPlusDefineRatio - fDefineRatio[0]) / 12.0) &&
                                        fFreqDivide12 < Math.pow(2, (fPlusDefineRatio + fDefineRatio[1]) / 12.0) ) {
                                    result = true;
                                    iBaseFreqIndex[0] = iCntDivide12+1;
                                }
                                if ( result == true ) {
                                    if ( fFreqDivide12 > Math.pow(2, (fPlusDefineRatio + fDefineRatio[0]) / 12.0) &&
                                            fFreqDivide12 < Math.pow(2, (fPlusDefineRatio + fDefineRatio[1]) / 12.0) ) {
                                        iBaseFreqIndex[1] = iCntDivide12+2;
                                    }
                                    break;  // ループ脱出
                                }
                            }
                        }
                        /////////////////////////////////////////////////////////////////////////////

                        // 判定できたもののみメーター点灯処理
                        if (iBaseFreqIndex[0] >= 0) {
                            // メーター表示フラグを一旦OFFにする
                            for (int i = 0; i < 21; i++) {
                                _isOnMeter[1][i] = false;
                            }

                            // Row 1 is rebuilt from scratch each tick from the one or two chosen
                            // indices; a second index of 0 lights the centre alongside an outer
                            // segment.
                            _isOnMeter[1][iBaseFreqIndex[0]] = true;
                            if (iBaseFreqIndex[1] >= 0) {
                                _isOnMeter[1][iBaseFreqIndex[1]] = true;
                            }

                            // メーターのアルファ処理
                            for (int i = 0; i < 21; i++) {
                                // Unchanged segments are skipped, so a steady pitch causes no view
                                // updates after its first tick.
                                if (_isOnMeter[0][i] == _isOnMeter[1][i]) {
                                    continue;
                                }

                                if (_isOnMeter[1][i]) {
                                    _imageViewMeter[i].setImageAlpha(255);
                                } else {
                                    _imageViewMeter[i].setImageAlpha(1);
                                }
                            }

                            for (int i = 0; i < 21; i++) {
                                _isOnMeter[0][i] = _isOnMeter[1][i];
                            }

                            // ガイドインジケーター処理 ///
                            // 判定値リセット
                            for (int i = 0; i < 2; i++) {
                                _isOnGuideIndicator[1][i] = false;
                            }
                            // Cの判定もしくは基準値以下・以上の場合 //
                            if ( (iBaseFreqIndex[0] == 0 || iBaseFreqIndex[1] == 0) ) {
                                // Cの時は左右共に点灯
                                for (int i = 0; i < 2; i++) {
                                    // Any result that includes centre segment 0 lights both
                                    // indicators.
                                    _isOnGuideIndicator[1][i] = true;
                                }
                            } else
                            // 両インデックスが 10 以下の時 右点灯 //
                            if ( (iBaseFreqIndex[0] <= 10 && iBaseFreqIndex[1] <= 10) ) {
                                // Otherwise, results within segments 1 to 10 light the right
                                // indicator, column 1. A missing second index is -100 and so also
                                // passes, e.g. segment 3 alone or 2 with 3.
                                _isOnGuideIndicator[1][1] = true;
                            }
                            // それ以外（10 と 11 の組み合わせを除く）左点灯 //
                            else if ( !(iBaseFreqIndex[0] == 10 && iBaseFreqIndex[1] == 11) &&
                                    !(iBaseFreqIndex[0] == 11 && iBaseFreqIndex[1] == 10) ) {
                                // Remaining results, which reach segments 11 to 20, light the left
                                // indicator. The half-way pair 10 and 11 is the exception and
                                // leaves both off.
                                _isOnGuideIndicator[1][0] = true;
                            }

                            // ガイドインジケーターアルファ処理 ///
                            final int iResImageViewGuideIndicator[][][] = {
                                    {
                                        {
                                            R.drawable.guide_indicator_left_off,
                                            R.drawable.guide_indicator_right_off
                                        },
                                        {
                                            R.drawable.guide_indicator_yellow_left_on,
                                            R.drawable.guide_indicator_yellow_right_on
                                        }
                                    },
                                    {
                                        {
                                            R.drawable.guide_indicator_left_off,
                                            R.drawable.guide_indicator_right_off
                                        },
                                        {
                                            R.drawable.guide_indicator_blue_left_on,
                                            R.drawable.guide_indicator_blue_right_on
                                        }
                                    }
                            };
                            // Row 0 of the image table holds the off images and row 1 the lit
                            // ones, coloured per device: yellow for device 0, blue for device 1.
                            // As with the meter, only indicators whose state changed get a new
                            // image.
                            for (int i = 0; i < 2; i++) {
                                if (_isOnGuideIndicator[0][i] == _isOnGuideIndicator[1][i]) {
                                    continue;
                                }
                                if (_isOnGuideIndicator[1][i]) {
                                    _imageViewGuideIndicator[i].setImageResource(
                                            iResImageViewGuideIndicator[iSelectDevice][1][i]);
                                } else {
                                    _imageViewGuideIndicator[i].setImageResource(
                                            iResImageViewGuideIndicator[iSelectDevice][0][i]);
                                }
                            }
                            for (int i = 0; i < 2; i++) {
                                _isOnGuideIndicator[0][i] = _isOnGuideIndicator[1][i];
                            }

                            /////////////////////
                        }

                        // keyイメージのセット
                        for(iCntDivide12=0; iCntDivide12<12; iCntDivide12++) {
                            // Picks the step, 0 to 11 above the band's base, whose ±0.5 semitone
                            // window contains _f0. In the example, 330 lies between 220 ×
                            // 2^(6.5/12) ≈ 320.2 and 220 × 2^(7.5/12) ≈ 339.3, so the step is 7,
                            // which the name tables map to E. A pitch exactly on a window boundary
                            // matches no step and leaves the key image unchanged.
                            if( _f0 > (_fBaseFreq[iBaseFreq] * Math.pow(2,(iCntDivide12-0.5) / 12.0)) &&
                                    _f0 < (_fBaseFreq[iBaseFreq] * Math.pow(2,(iCntDivide12+0.5) / 12.0)) ) {
                                break;
                            }
                        }
                        if (iCntDivide12 >= 12) {
                            // 該当するキーなし
                            iCntDivide12 = -1;
                        }
                        // 判定できたもののみセット処理
                        if( iCntDivide12 > -1 ){
                            // The key view type picks the naming. Row 0 uses the sharp names and
                            // row 1 the flat names of ARRAY_ROOT_NAME in lower case, and row 2 the
                            // 7-segment images. The resource name is key_ plus red_ or blue_ plus
                            // that entry, e.g. device 0, type 2, step 7 gives key_red_7seg_e. The
                            // preference is read again on every tick that finds a key.
                            final int iKeyViewType = PreferencesSub.getIntPreference(MainActivity.this,
                                    "SETTING_KEY_VIEW_TYPE",
                                    2);
                            final String sKeyImage[][] = {
                                    {"a", "as", "b", "c", "cs", "d", "ds", "e", "f", "fs", "g", "gs"},
                                    {"a", "bf", "b", "c", "df", "d", "ef", "e", "f", "gf", "g", "af"},
                                    {"7seg_a", "7seg_as", "7seg_b", "7seg_c", "7seg_cs", "7seg_d",
                                            "7seg_ds", "7seg_e", "7seg_f", "7seg_fs", "7seg_g", "7seg_gs"}
                            };

                            String sSelectDevice[] = { "red_", "blue_" };
                            final int iResImageViewKey = getResources().getIdentifier(
                                    "key" +
                                            "_" + sSelectDevice[iSelectDevice] +
                                            sKeyImage[iKeyViewType][iCntDivide12],
                                    "drawable", getPackageName());

                            final ImageView imageView7seg = (ImageView) findViewById(R.id.imageView7seg);
                            imageView7seg.setImageResource(iResImageViewKey);
                        }
                    }
                });
            }
        }, 0, 100, TimeUnit.MILLISECONDS);
    }

    /**
     * shutdown stops further scheduled runs, but a redraw already posted to m_handler may still
     * run afterwards. Nulling the field makes a repeated call do nothing.
     */
    private void releaseService() {
        if(m_service != null) {
            // スレッドを破棄
            m_service.shutdown();
            m_service = null;
        }
    }

    /** チューナーの開始 */
    private void startTuner() {
        // AudioRecordのセットアップ
        initAudioRecord();

        // AudioRecordの開始
        startAudioRecord();

        // プレイフラグをONにする
        m_isPlayingTuner = true;

        // 周波数解析スレッドを立てる
        m_thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Loops until stopTuner clears the volatile flag. Each pass blocks in read for up
                // to m_iSampleSize samples, then analyses 6144 of them with the current threshold.
                // Results of 20000 or more are dropped, so _f0 keeps its previous value. Any lower
                // result, including 0 or a negative value, replaces it and so drives the timer's
                // clear or skip cases.
                while (m_isPlayingTuner) {
                    // 周波数解析
                    m_audioRecord.read(shortData, 0, m_iSampleSize);

                    float _fFreq = m_tunerCore.calcAcfFloat(
                            shortData, 6144, _lThresholdValue);
                    if (_fFreq < 20000) {
                        // 20kHz以上は判定しない
                        _f0 = _fFreq;
                    }
                }
            }
        });
        // The recorder must exist before this thread starts, since the loop reads from it on its
        // first pass; the timer is started last.
        m_thread.start();
        // タイマースレッドを立てる
        setService();
    }

    /** AudioRecordの停止・破棄 */
    private void stopTuner() {
        // サービスのリリース
        releaseService();
        // プレイフラグを一旦OFFにする
        m_isPlayingTuner = false;

        // AudioRecordのリリース
        if(m_audioRecord != null){
            // Stop comes before release, and the analysis thread is waited for in between, so it
            // never reads a released recorder. The reference is nulled so that onDestroy and a
            // repeated stopTuner skip it.
            m_audioRecord.stop();
            try {
                // The join has no timeout, so the main thread waits until the loop's current read
                // and analysis finish and it sees the cleared flag.
                m_thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            m_audioRecord.release();
            m_audioRecord = null;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Re-reads each display preference on every start, since settings may have changed while
     * SettingActivity was in front: keep-screen-on, background, threshold, base pitch, and whether
     * the frequency and key labels show. It then clears the display and requests the news badge
     * count with this activity as listener. Finally it starts the tuner if RECORD_AUDIO is
     * granted, and otherwise requests the permission.
     */
    @Override
    protected void onStart() {
        super.onStart();

        boolean result;
        // スクリーンロック
        result = PreferencesSub.getBooleanPreference(this,
                "SETTING_IS_NEVER_AUTO_LOCK",
                true);
        // Defaults to true, so the screen stays on unless the setting is turned off; onDestroy
        // clears the flag.
        if (result) {
            // スクリーンロックしない
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            // スクリーンロックする
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // 背景色設定
        setBgColor();

        // ACF閾値設定
        int index = PreferencesSub.getIntPreference(this,
                "SETTING_ACF_THRESHOLD_INDEX",
                3 );
        _lThresholdValue = CommonParam.ACF_THRESHOLD_VALUE[index];

        // 基準値の表示 //
        int iPrefSettingBasePitch = PreferencesSub.getIntPreference(this,
                "SETTING_BASE_PITCH",
                0 );
        // Must run before startTuner below, since the timer bands each pitch against _fBaseFreq.
        setBaseFreq(iPrefSettingBasePitch);
        TextView tv = (TextView)findViewById(R.id.textView_BasePitch);
        tv.setText("" + (iPrefSettingBasePitch + 440) + " Hz");

        // 周波数値非表示
        result = PreferencesSub.getBooleanPreference(this,
                "SETTING_HIDDEN_FREQ_VALUE",
                false );
        tv = (TextView)findViewById(R.id.textView_Freq);
        if(result == true){
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
        }

        // キー値非表示
        result = PreferencesSub.getBooleanPreference(this,
                "SETTING_HIDDEN_KEY_VALUE",
                false);
        tv = (TextView)findViewById(R.id.textView_Key);
        if(result == true){
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
        }

        // 表示値クリア
        resetDraw();

        // News List
        NewsItems newsItems = new NewsItems();
        newsItems.setContext(this);
        newsItems.setListener(this);
        newsItems.setType(CommonParam.NEWS_ITEMS_TYPE_BADGE_NUM);
        // The request uses NEWS_ITEMS_TYPE_BADGE_NUM and the R.string.Language value; of the
        // listener methods this activity implements, only setBadgeNumber acts on a result.
        newsItems.callNewsItems(getString(R.string.Language));

        // 録音権限の確認
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.RECORD_AUDIO},
                    MY_PERMISSIONS_REQUEST_RECORD_AUDIO);
        } else {
            // Permission has already been granted
            startTuner();
        }
    }

    /**
     * Starts the tuner only for this request code when the first result is a grant. A denial or an
     * empty result leaves the tuner off until a later onStart asks again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_RECORD_AUDIO) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission Granted
                startTuner();
            }
        }
    }

    /**
     * Applies the stored fork frequency on every resume. When the settings button set
     * m_isStopForkTemporary, it also restarts the tone that onPause stopped, then clears the flag
     * so later pauses leave the fork alone.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // フォーク開始
        int iForkFreq = PreferencesSub.getIntPreference(this,
                "SETTING_FORK_FREQ", 440 );
        m_waveGenerator.setAudioFrequency(iForkFreq);

        if (m_isStopForkTemporary) {
            // 一旦止めたフォークを再開
            m_waveGenerator.startOrStop(0);
            m_isStopForkTemporary = false;
        }
    }

    /**
     * Same width-then-height fit as callContentView, used for the background and meter images. It
     * subtracts getStatusBarHeight's result as returned, without the 25 dp substitute, so when the
     * lookup gives 0 the full display height is used.
     */
    private float getExpandRate(Configuration newConfig) {
        int displayWidth;
        int displayHeight;

        // 以下で画面の実サイズを取得する
        final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        final Display disp = wm.getDefaultDisplay();

        //API Level13以上
        Point size = new Point();
        disp.getSize(size);
        displayWidth = size.x;
        displayHeight = size.y;

        // 背景・ボタン共通の拡大率設定
        float expandRate = displayWidth / IMAGE_BG_WIDTH;

        int statusBarHeight = getStatusBarHeight(this);

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if ((expandRate * IMAGE_BG_HEIGHT) > (displayHeight - statusBarHeight)) {
                expandRate = (displayHeight - statusBarHeight) / IMAGE_BG_HEIGHT;
            }
        } else {
            if ((expandRate * IMAGE_BG_HEIGHT * 0.32f) > (displayHeight - statusBarHeight)) {
                expandRate = (displayHeight - statusBarHeight) / (IMAGE_BG_HEIGHT * 0.32f);
            }
        }
        return expandRate;
    }

    /**
     * Draws the background for the selected device, 0 or 1, at the fitted scale anchored top
     * centre; other positions in this class are multiples of the same scale, which keeps them
     * aligned with it.
     */
    private void setImageViewBg(Configuration newConfig) {
        int iSelectDevice = PreferencesSub.getIntPreference(this,
                "SETTING_SELECT_DEVICE", 0);
        final int iResImageViewBg[] = {
                R.drawable.screenshot_tu3,
                R.drawable.screenshot_tu3w
        };
        ImageView imageView = (ImageView)findViewById(R.id.imageViewBg);
        float expandRate = getExpandRate(newConfig);
        UtilImage.drawImageViewF(this, imageView,
                iResImageViewBg[iSelectDevice],
                0, 0, 0, 0,
                expandRate, expandRate, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
    }

    /**
     * Places each of the 21 segments with its lit image for the selected device; the unlit look
     * comes from alpha 1, not from a separate image.
     */
    private void setImageViewMeter(Configuration newConfig) {
        int iSelectDevice = PreferencesSub.getIntPreference(this,
                "SETTING_SELECT_DEVICE", 0);
        final int iResImageViewMeterOn[][] = {
                {
                    R.drawable.meter_green_on,
                    R.drawable.meter_red_01_on, R.drawable.meter_red_02_on, R.drawable.meter_red_03_on,
                    R.drawable.meter_red_04_on, R.drawable.meter_red_05_on, R.drawable.meter_red_06_on,
                    R.drawable.meter_red_07_on, R.drawable.meter_red_08_on, R.drawable.meter_red_09_on,
                    R.drawable.meter_red_10_on, R.drawable.meter_red_11_on, R.drawable.meter_red_12_on,
                    R.drawable.meter_red_13_on, R.drawable.meter_red_14_on, R.drawable.meter_red_15_on,
                    R.drawable.meter_red_16_on, R.drawable.meter_red_17_on, R.drawable.meter_red_18_on,
                    R.drawable.meter_red_19_on, R.drawable.meter_red_20_on
                },
                {
                    R.drawable.meter_green_on,
                    R.drawable.meter_blue_01_on, R.drawable.meter_blue_02_on, R.drawable.meter_blue_03_on,
                    R.drawable.meter_blue_04_on, R.drawable.meter_blue_05_on, R.drawable.meter_blue_06_on,
                    R.drawable.meter_blue_07_on, R.drawable.meter_blue_08_on, R.drawable.meter_blue_09_on,
                    R.drawable.meter_blue_10_on, R.drawable.meter_blue_11_on, R.drawable.meter_blue_12_on,
                    R.drawable.meter_blue_13_on, R.drawable.meter_blue_14_on, R.drawable.meter_blue_15_on,
                    R.drawable.meter_blue_16_on, R.drawable.meter_blue_17_on, R.drawable.meter_blue_18_on,
                    R.drawable.meter_blue_19_on, R.drawable.meter_blue_20_on
                }
        };
        // バックの背景画像とメーター・キー値等の表示部の相対位置を計算するための定数群
        final float fPosXAry[] = { 0, 36, 72, 108, 143, 177, 211, 245, 278, 311, 342 };
        // Offsets by distance from the centre, 0 to 10. Indices 1 to 10 use them directly on the
        // right. Indices 11 to 20 map to 10 down to 1 and take a negative x, so index 11 sits
        // farthest left at -342 and index 20 nearest the centre at -36.
        final float fPosYAry[] = { 0, 0.5f, 2, 6, 10, 17, 26, 37, 49, 62, 76 };
        // バックの背景画像とメーター・キー値等の表示部の相対位置を計算するための定数群
        final float fHeightAry[] = { 79, 81, 82, 85, 86, 88, 90, 92, 93, 95, 96 };

        float expandRate = getExpandRate(newConfig);
        int index;
        float posX;
        float posY;
        for (int i = 0; i < 21; i++) {
            // Up <C> Down
            index = i;
            if (i >= 11) {
                index = 10 - (i - 11);
            }
            posX = fPosXAry[index];
            // posY adds a base of 182, the step's y offset, and half of how much shorter the
            // segment is than the centre's 79, so taller segments move up. Example i = 3: x = 108,
            // y = 182 + 6 + (79 - 85) × 0.5 = 185. i = 13 maps to 8, so x = -278 and y = 182 + 49
            // + (79 - 93) × 0.5 = 224. Both are then multiplied by the scale.
            posY = 182 + fPosYAry[index] + (fHeightAry[0] - fHeightAry[index]) * 0.5f   ;
            if (i >= 11) {
                posX *= -1;
            }

            UtilImage.drawImageViewF(MainActivity.this, _imageViewMeter[i],
                    iResImageViewMeterOn[iSelectDevice][i],
                    posX * expandRate,
                    posY * expandRate,
                    0, 0, expandRate, expandRate, Gravity.CENTER_HORIZONTAL);
        }
    }

    /**
     * Redraws the background and meter placement on every focus change, gained or lost, using the
     * current configuration. callContentView does not draw these images, so after onCreate this is
     * where they first get placed.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.v(TAG, "onWindowFocusChanged " + hasFocus);

        Configuration newConfig = getResources().getConfiguration();

        setImageViewBg(newConfig);
        setImageViewMeter(newConfig);
    }

    /**
     * Handles the change in place: it reinflates the layout, rebuilds every view reference and
     * listener through callContentView, then places the images. A running tuner keeps going and
     * draws into the new views on its next tick, since the view arrays were refilled.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.v(TAG, "onConfigurationChanged " + newConfig);

        // xmlから画面を再ロード
        setContentView(R.layout.activity_main);

        // 画面パーツを構成
        callContentView(newConfig);
        setImageViewBg(newConfig);
        setImageViewMeter(newConfig);
        // The new views start unlit, so the stored meter state is cleared to match, and the hide
        // settings that onStart applies are applied to the new text views.
        resetDraw();
        findViewById(R.id.textView_Freq).setVisibility(PreferencesSub.getBooleanPreference(this,
                "SETTING_HIDDEN_FREQ_VALUE", false) ? View.GONE : View.VISIBLE);
        findViewById(R.id.textView_Key).setVisibility(PreferencesSub.getBooleanPreference(this,
                "SETTING_HIDDEN_KEY_VALUE", false) ? View.GONE : View.VISIBLE);
    }

    /**
     * Stops the fork only when the settings button marked it, by toggling it. The flag stays set
     * so that onResume knows to toggle it back.
     */
    @Override
    protected void onPause() {
        super.onPause();

        // 設定画面へ移る際は再生中のフォークを一旦止める
        if (m_isStopForkTemporary) {
            m_waveGenerator.startOrStop(0);
        }
    }

    /**
     * Ends recording, analysis and the timer whenever the activity stops; onStart restarts them.
     */
    @Override
    protected void onStop() {
        super.onStop();

        // AudioRecordの停止・破棄
        stopTuner();
    }

    /**
     * Stops a playing fork, releases the fork track and any recorder still held, and clears
     * keep-screen-on. m_audioRecord is normally already null, because onStop's stopTuner released
     * it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // フォーク音を止める
        if (m_waveGenerator.isPlaying(0) == AudioTrack.PLAYSTATE_PLAYING) {
            // startOrStop is called only when isPlaying reports PLAYSTATE_PLAYING, as elsewhere in
            // this class.
            m_waveGenerator.startOrStop(0);
        }
        m_waveGenerator.releaseAudioTrack(0);
        // AudioRecordの破棄
        if (m_audioRecord != null){
            m_audioRecord.release();
            m_audioRecord = null;
        }

        // 念のためロック機能を無効化
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void addAdapter(NewsItems.ListItem listItem) {
    }

    @Override
    public void notifyDataSetChangedAdapter() {
    }

    /**
     * Keeps the count in m_iBadgeNum so callContentView can redraw the badge after a layout
     * rebuild. It then removes any old badge and, unless the count is 0, adds a new BadgeView on
     * the news button, e.g. 3 shows "3" at text size 16.
     */
    @Override
    public void setBadgeNumber(int iNum) {
        m_iBadgeNum = iNum;

        if (m_badge != null) {
            m_badge.hide();
            m_badge = null;
        }
        if (iNum == 0) {
            return;
        }
        ImageButton imageButton = (ImageButton)findViewById(R.id.button_news);
        m_badge = new BadgeView(this, imageButton);
        m_badge.setTextSize(16);
        m_badge.setText(String.valueOf(iNum));
        m_badge.show();
    }

    /**
     * Firebaseのトピック登録
     */
    private void callRegistrationIntentService() {
        // Both language topics are dropped first, so after a locale change the device is
        // subscribed to only the current one. Any locale whose first two characters are not ja
        // gets en, e.g. ja_JP gives ja and fr_FR gives en. The Android topic is added on every
        // call.
        FirebaseMessaging.getInstance().unsubscribeFromTopic("en");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("ja");

        String deviceLangRaw = Locale.getDefault().toString();
        String deviceLang = deviceLangRaw.substring(0,2);
        if (!deviceLang.equals("ja")) {
            // 日本語以外の場合は英語へ設定する
            deviceLang = "en";
        }
        Log.v(TAG, "Locale: " + deviceLangRaw + " LanguagePrefix:" + deviceLang);

        FirebaseMessaging.getInstance().subscribeToTopic(deviceLang);
        FirebaseMessaging.getInstance().subscribeToTopic("Android");
    }
}
