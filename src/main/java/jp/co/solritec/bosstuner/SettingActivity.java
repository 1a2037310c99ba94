/*
 * Builds the settings screen: stored preferences are read first, and every control then writes its
 * change straight back through PreferencesSub. A WaveGenerator plays a reference tone whose
 * frequency follows the fork slider, the step buttons and the preset buttons. All text sizes scale
 * from a 480-px design by the screen width, or by the height in landscape. The generator's track
 * is created in onCreate and released in onDestroy. The back button ends the screen with RESULT_OK
 * and returns no data.
 */
package jp.co.solritec.bosstuner;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class SettingActivity extends AppCompatActivity {
	private static final String TAG = SettingActivity.class.getSimpleName();

	/**
	 * Offset between slider progress and fork frequency: progress 0 means 110 Hz, so a stored 440
	 * Hz sits at progress 330.
	 */
	private final static int SLIDER_FORK_FREQ_SHIFT = 110;
	/**
	 * Bounds for m_iBasePitch, the offset added to 440 Hz for display. The [-]/[+] buttons keep it
	 * inside these bounds, so the label spans 415 to 465 Hz.
	 */
	private final static int MIN_BASE_PITCH = -25;
	private final static int MAX_BASE_PITCH = 25;

	private int  m_iBasePitch = 0;
	private boolean isValidPushNotification;					// プッシュ通知が有効か否か
	private boolean isHiddenKeyValue;

	/**
	 * Reference-tone generator owned by this screen. Its track is created in onCreate and released
	 * in onDestroy, and the fork controls retune it as they change.
	 */
	private WaveGenerator waveGenerator = new WaveGenerator();

	private boolean isHiddenFreqValue;
	private boolean isValidAccuPitch;
	/**
	 * Taken from the IS_STOP_FORK_TEMPORARY intent extra. onResume and onPause call startOrStop(0)
	 * on the generator only when this is true.
	 */
	private boolean isStopForkTemporary = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// レイアウト調整のためにデバイスの横幅を取得
		WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
		Display d = wm.getDefaultDisplay();
		Point p = new Point();
		d.getSize(p);

		float fWidth = p.x;
		float fHeight = p.y;
		setContentView(R.layout.activity_setting);

		// 音を制御するライブラリを生成する前に設定ファイルを読み込む
		isStopForkTemporary = getIntent().getBooleanExtra("IS_STOP_FORK_TEMPORARY", false);
		// First-run defaults: 440 Hz fork, sensitivity index 3 (shown as 0), key view 2,
		// never-auto-lock true and device 0.
		int iTargetForkVal = PreferencesSub.getIntPreference(this,"SETTING_FORK_FREQ", 440);
		int iAcfSelectThreashold = PreferencesSub.getIntPreference(this,"SETTING_ACF_THRESHOLD_INDEX", 3);
		m_iBasePitch = PreferencesSub.getIntPreference(this,"SETTING_BASE_PITCH", 0);
		int iKeyViewType = PreferencesSub.getIntPreference(this,"SETTING_KEY_VIEW_TYPE", 2);			// キー表示
		Boolean isNeverAutoLock = PreferencesSub.getBooleanPreference(this,"SETTING_IS_NEVER_AUTO_LOCK", true);		// 画面スリープなし
		int iAudioDevice = PreferencesSub.getIntPreference(this,"SETTING_SELECT_DEVICE", 0);

		// tuner 用音の初期化
		waveGenerator.createAudioTrack();
		// The tone is configured only after createAudioTrack. It starts at the stored fork
		// frequency, so the sound matches the slider position set further down.
		waveGenerator.setWaveType(0, 1);
		waveGenerator.setAudioFrequency(iTargetForkVal);

		// リソースベースの設定
		Resources resources = this.getResources();
		Configuration configuration = resources.getConfiguration();
		Log.v(TAG, "Configuration " + configuration);
		int orientation = configuration.orientation;
		// Sizes are pixels relative to a 480-px layout. For example, a 1080-px-wide portrait
		// screen gives 2.25, so a 24 px base becomes 54 px.
		float fRatioResize = fWidth / 480.0f;
		if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
			fRatioResize =  fHeight / 480.0f;
		}

		LinearLayout layout_main = (LinearLayout)findViewById(R.id.layout_main);
		// Fixed light grey for the settings screen itself, independent of the MAIN_BG_COLOR values
		// edited below.
		layout_main.setBackgroundColor(Color.argb(255, 230,230,230));			// R 230

		// 戻るボタン
		final ImageButton buttonBack = (ImageButton) findViewById(R.id.button_back);
		buttonBack.setImageResource(R.drawable.btn_back_off);
		// Swaps the pressed and released images. Returning false leaves the event unconsumed, so
		// the click listener below still fires.
		buttonBack.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN) {
					buttonBack.setImageResource(R.drawable.btn_back_on);
				} else if(event.getAction()==MotionEvent.ACTION_UP) {
					buttonBack.setImageResource(R.drawable.btn_back_off);
				}
				return false;
			}
		});
		buttonBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Nothing is passed back because each control's listener has already saved its
				// value.
				Intent intent = new Intent();
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});

		// 説明書へ
		TextView textView_Doc = (TextView)findViewById(R.id.textView_Doc);
		textView_Doc.setTextSize(TypedValue.COMPLEX_UNIT_PX, fRatioResize * 24.0f);

		final Button buttonDoc = (Button)findViewById(R.id.button_doc);
		buttonDoc.setText(">");
		buttonDoc.setTextSize(TypedValue.COMPLEX_UNIT_PX, fRatioResize * 28.0f);
		buttonDoc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				// DocActivity is resolved by class name within this package. Its result, under
				// request code 1, reaches onActivityResult, which only calls super.
				intent.setClassName(getPackageName(), getPackageName() + ".DocActivity");
				startActivityForResult(intent, 1);
			}
		});

		// A4の基準を変更
		// [ - ] [ + ]
		TextView textView_BasePitchTitle = (TextView)findViewById(R.id.textView_BasePitchTitle);
		textView_BasePitchTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, fRatioResize * 24.0f);

		final TextView textView_BasePitchValue = (TextView)findViewById(R.id.textView_BasePitchValue);
		textView_BasePitchValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, fRatioResize * 24.0f);
		// Shows the absolute A4 value, 440 plus the stored offset; an offset of -3 reads 437 Hz.
		textView_BasePitchValue.setText(String.valueOf(440 + m_iBasePitch) + " Hz");

		int[] iIDButtonBasePitch = {R.id.button_BasePitch_00, R.id.button_BasePitch_01};
		String[] strButton = {"-", "+"};
		Button [] objButton = new Button[iIDButtonBasePitch.length];
		for(int i = 0; i < iIDButtonBasePitch.length; i ++) {
			objButton[i] = (Button)findViewById(iIDButtonBasePitch[i]);
			// Fixed ids 2400 and 2401 replace the layout ids, so the one shared listener can tell
			// [-] from [+] by getId.
			objButton[i].setId(2400 + i);
			objButton[i].setText(strButton[i]);
			objButton[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, fRatioResize * 28.0f);
			objButton[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// ボタンの種類
					if(view.getId() == 2400) {		// [-]
						// At a bound the value stays put, but the label and preference are still
						// rewritten; at 25, [+] leaves 465 Hz.
						if(m_iBasePitch > MIN_BASE_PITCH) {
							m_iBasePitch--;
						}
					} else {						// [+]
						if(m_iBasePitch < MAX_BASE_PITCH) {
							m_iBasePitch++;
						}
					}
					textView_BasePitchValue.setText(String.valueOf(440 + m_iBasePitch) + " Hz");

					// 設定ファイルに保存
					PreferencesSub.setIntPreference(SettingActivity.this,"SETTING_BASE_PITCH", m_iBasePitch);
				}
			});
		}

		// 「ｷｰ表示」表示/非表示
		TextView textView_KeyViewType = (TextView)findViewById(R.id.textView_KeyViewType);
		textView_KeyViewType.setTextSize(TypedValue.COMPLEX_UNIT_PX, fRatioResize * 24.0f);

		final int[] iIdRadioButtonKeyViewType = {R.id.radioButton_KeyViewType_0, R.id.radioButton_KeyViewType_1, R.id.radioButton_KeyViewType_2};
		RadioGroup RgKeyViewType = (RadioGroup)findViewById(R.id.radioGroup_KeyViewType);
		// The stored index picks the radio id directly, so it must be 0, 1 or 2. The listener
		// saves the array position, not the view id.
		RgKeyViewType.check(iIdRadioButtonKeyViewType[iKeyViewType]);
		RgKeyViewType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				for (int i = 0; i < iIdRadioButtonKeyViewType.length; i++) {
					if(checkedId == iIdRadioButtonKeyViewType[i]) {
						PreferencesSub.setIntPreference(SettingActivity.this, "SETTING_KEY_VIEW_TYPE", i);
						return;
					}
				}
			}
		});

		// 画面ロック
		TextView textView_NeverAutoLock = (TextView)findViewById(R.id.textView_NeverAutoLock);
		textView_NeverAutoLock.setTextSize(TypedValue.COMPLEX_UNIT_PX, fRatioResize * 24.0f);

		Switch switch_NeverAutoLock = (Switch)findViewById(R.id.switch_NeverAutoLock);
		switch_NeverAutoLock.setChecked(isNeverAutoLock);
		switch_NeverAutoLock.setOnCheckedChangeListener( new Switch.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				PreferencesSub.setBooleanPreference(SettingActivity.this, "SETTING_IS_NEVER_AUTO_LOCK", b);
			}
		});

		// デバイスの選択
		TextView textView_SelectDevice = (TextView)findViewById(R.id.textView_SelectDevice);
		textView_SelectDevice.setTextSize(TypedValue.COMPLEX_UNIT_PX, fRatioResize * 24.0f);

		final int[] iIdRadioButtonSelectDevice = {R.id.radioButton_SelectDevice_0, R.id.radioButton_SelectDevice_1};
		RadioGroup RgSelectDevice = (RadioGroup)findViewById(R.id.radioGroup_SelectDevice);
		// Same index scheme as the key view group, with positions 0 and 1 only.
		RgSelectDevice.check(iIdRadioButtonSelectDevice[iAudioDevice]);
		RgSelectDevice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				for (int i = 0; i < iIdRadioButtonSelectDevice.length; i++) {
					if(checkedId == iIdRadioButtonSelectDevice[i]) {
						PreferencesSub.setIntPreference(SettingActivity.this, "SETTING_SELECT_DEVICE", i);
						return;
					}
				}
			}
		});

		// 検出閾値設定
		final TextView textView_threshold = (TextView)findViewById(R.id.textView_threshold);
		textView_threshold.setTextSize(TypedValue.COMPLEX_UNIT_PX, fRatioResize * 24.0f);
		// Sensitivity is stored as a slider index and shown shifted by 3, so index 3 reads 0 and
		// index 0 reads -3.
		textView_threshold.setText(getString(R.string.Setting_Item_Sensitivity) + " : " + String.valueOf(iAcfSelectThreashold - 3));

		TextView textView_sensitivity_min = (TextView)findViewById(R.id.textView_sensitivity_min);
		textView_sensitivity_min.setText(getString(R.string.Setting_Item_Sensitivity_Min));
		TextView textView_sensitivity_max = (TextView)findViewById(R.id.textView_sensitivity_max);
		textView_sensitivity_max.setText(getString(R.string.Setting_Item_Sensitivity_Max));

		SeekBar seekBar_threshold = (SeekBar)findViewById(R.id.seekBar_threshold);
		// The range spans every entry of CommonParam.ACF_THRESHOLD_VALUE, so the saved progress is
		// an index into that table.
		seekBar_threshold.setMax(CommonParam.ACF_THRESHOLD_VALUE.length-1);
		seekBar_threshold.setProgress(iAcfSelectThreashold);
		seekBar_threshold.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progressValue, boolean b) {
				textView_threshold.setText(getString(R.string.Setting_Item_Sensitivity) + " : " + String.valueOf(progressValue - 3));
				PreferencesSub.setIntPreference(SettingActivity.this, "SETTING_ACF_THRESHOLD_INDEX", progressValue);
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) { }
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) { }
		});

		final TextView textViewForkFreq = (TextView)findViewById(R.id.textView_ForkFreq);
		textViewForkFreq.setTextSize(TypedValue.COMPLEX_UNIT_PX, fRatioResize * 24.0f);
		textViewForkFreq.setText(getString(R.string.Setting_Item_Fork) + " : " + String.valueOf(iTargetForkVal) + "Hz");

		// フォークスライダーバー
		final SeekBar seekbarForkFreq = (SeekBar)findViewById(R.id.seekBar_ForkFreq);
		// Progress 0 to 770 plus the 110 shift gives 110 to 880 Hz.
		seekbarForkFreq.setMax(770);			// 110-880 Hz
		seekbarForkFreq.setProgress(iTargetForkVal - SLIDER_FORK_FREQ_SHIFT);
		seekbarForkFreq.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progressValue, boolean b) {
				// Runs on every change, including the setProgress calls made by the buttons below.
				// Each run retunes the generator and saves the frequency.
				progressValue += SLIDER_FORK_FREQ_SHIFT;
				waveGenerator.setAudioFrequency(progressValue);
				textViewForkFreq.setText(getString(R.string.Setting_Item_Fork) + " : " + String.valueOf(progressValue) + "Hz");
				PreferencesSub.setIntPreference(SettingActivity.this,"SETTING_FORK_FREQ", progressValue);
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) { }
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) { }
		});

		// [<] [>]
		final int[] iIDButtonForkFreq = {R.id.button_ForkFreqShift0, R.id.button_ForkFreqShift1};
		final String[] strButtonForkFreq = {"<", ">"};
		final Button [] objButtonForkFreq = new Button[iIDButtonForkFreq.length];
		for(int i = 0; i < iIDButtonForkFreq.length; i ++) {
			objButtonForkFreq[i] = (Button)findViewById(iIDButtonForkFreq[i]);
			// Ids 2200 and 2201 let the shared listener tell [<] from [>].
			objButtonForkFreq[i].setId(2200 + i);
			objButtonForkFreq[i].setText(strButtonForkFreq[i]);
			objButtonForkFreq[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, fRatioResize * 28.0f);
			objButtonForkFreq[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The current frequency is read back from the slider. [<] stops at 110 Hz and
					// [>] at getMax() plus 110, i.e. 880 Hz, so 880 stays 880.
					int iForkFreq = seekbarForkFreq.getProgress() + SLIDER_FORK_FREQ_SHIFT;
					if(view.getId() == 2200) {		// [<]
						if(SLIDER_FORK_FREQ_SHIFT < iForkFreq) {
							iForkFreq--;
						}
					} else {						// [>]
						if((seekbarForkFreq.getMax() + SLIDER_FORK_FREQ_SHIFT) > iForkFreq) {
							iForkFreq++;
						}
					}
					waveGenerator.setAudioFrequency(iForkFreq);
					// When the value changes, setProgress also fires the slider listener, so the
					// tone, label and preference are set to the same value twice.
					seekbarForkFreq.setProgress(iForkFreq - SLIDER_FORK_FREQ_SHIFT);

					textViewForkFreq.setText(getString(R.string.Setting_Item_Fork) + " : " + String.valueOf(iForkFreq) + "Hz");
					PreferencesSub.setIntPreference(SettingActivity.this,"SETTING_FORK_FREQ", iForkFreq);
				}
			});
		}

		// [220] [440]
		final int[] iIDButtonForkFreqAssign = {R.id.button_ForkFreqAssign0, R.id.button_ForkFreqAssign1};
		final String[] strButtonForkFreqAssign = {"220 Hz", "440 Hz"};
		Button [] objButtonForkFreqAssign = new Button[iIDButtonForkFreqAssign.length];
		for(int i = 0; i < iIDButtonForkFreqAssign.length; i ++) {
			objButtonForkFreqAssign[i] = (Button)findViewById(iIDButtonForkFreqAssign[i]);
			// Ids 2300 and 2301 mark the 220 Hz and 440 Hz presets, which sit at slider progress
			// 110 and 330.
			objButtonForkFreqAssign[i].setId(2300 + i);
			objButtonForkFreqAssign[i].setText(strButtonForkFreqAssign[i]);
			objButtonForkFreqAssign[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, fRatioResize * 24.0f);
			objButtonForkFreqAssign[i].setAllCaps(false);		// 大文字に変換しない
			objButtonForkFreqAssign[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					int iForkFreq = seekbarForkFreq.getProgress();

					if(view.getId() == 2300) {		// [A3-220]
						// A3-220基準で表示
						iForkFreq = 220;
					} else {						// [A4-440]
						// A4-440基準で表示
						iForkFreq = 440;
					}
					waveGenerator.setAudioFrequency(iForkFreq);
					seekbarForkFreq.setProgress(iForkFreq - SLIDER_FORK_FREQ_SHIFT);

					textViewForkFreq.setText(getString(R.string.Setting_Item_Fork) + " : " + String.valueOf(iForkFreq) + "Hz");
					// A3-220 or A4-440基準
					PreferencesSub.setIntPreference(SettingActivity.this,"SETTING_FORK_FREQ", iForkFreq);
				}
			});
		}

		// 画面背景色変更
		TextView textViewBGColor = (TextView)findViewById(R.id.textView_bgcolor_title);
		textViewBGColor.setTextSize(TypedValue.COMPLEX_UNIT_PX, fRatioResize * 24.0f);

		String[] strDefaultNameBgColor = {"MAIN_BG_COLOR_R", "MAIN_BG_COLOR_G", "MAIN_BG_COLOR_B"};
		int[] iIDTexViewBgColor = {R.id.textView_bgcolor_r, R.id.textView_bgcolor_g, R.id.textView_bgcolor_b};
		String[] strRgbTitle = {"R", "G", "B"};
		final TextView[] textViewBgColor = new TextView[iIDTexViewBgColor.length];
		for(int i = 0; i < iIDTexViewBgColor.length; i ++) {
			// Each channel defaults to 215 until its slider has been moved.
			int iBgColor = PreferencesSub.getIntPreference(this,strDefaultNameBgColor[i], 215);
			textViewBgColor[i] = (TextView)findViewById(iIDTexViewBgColor[i]);
			textViewBgColor[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, fRatioResize * 24.0f);
			textViewBgColor[i].setText(strRgbTitle[i] + " : " + String.valueOf(iBgColor));
		}

		// テスト用に背景色更新
		final TextView textViewBgColorRet = (TextView)findViewById(R.id.textView_bgcolor_ret);
		textViewBgColorRet.setTextSize(TypedValue.COMPLEX_UNIT_PX, fRatioResize * 48.0f);
		textViewBgColorRet.setText(" ");				// 高さ合わせ
		// The preview swatch shows the stored color; with all defaults it is (215, 215, 215).
		textViewBgColorRet.setBackgroundColor(Color.argb(255,
				PreferencesSub.getIntPreference(this,strDefaultNameBgColor[0], 215),
				PreferencesSub.getIntPreference(this,strDefaultNameBgColor[1], 215),
				PreferencesSub.getIntPreference(this,strDefaultNameBgColor[2], 215)));

		int[] iIDSeekBgColor = {R.id.seekBar_bgcolor_r, R.id.seekBar_bgcolor_g, R.id.seekBar_bgcolor_b};
		int[] iColorSliders = {Color.RED, Color.GREEN, Color.BLUE};
		SeekBar[] seekBarBgColor = new SeekBar[iIDSeekBgColor.length];
		for(int i = 0; i < iIDSeekBgColor.length; i ++) {
			final int iIndex = i;		// 無名クラス用

			int iBgColor = PreferencesSub.getIntPreference(this,strDefaultNameBgColor[i], 215);
			seekBarBgColor[i] = (SeekBar)findViewById(iIDSeekBgColor[i]);
			seekBarBgColor[i].setMax(255);		// RGB  0-255
			seekBarBgColor[i].setProgress(iBgColor);
			// Tints each slider's track and thumb with its own channel color.
			seekBarBgColor[i].getProgressDrawable().setColorFilter(iColorSliders[i], PorterDuff.Mode.SRC_IN);
			seekBarBgColor[i].getThumb().setColorFilter(iColorSliders[i], PorterDuff.Mode.SRC_IN);
			seekBarBgColor[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int progressValue, boolean b) {
					textViewBgColor[iIndex].setText(strRgbTitle[iIndex] + " : " + String.valueOf(progressValue));
					// The channel is saved before the swatch reads all three back, so the preview
					// includes this change; reversing the order would show the old value.
					PreferencesSub.setIntPreference(SettingActivity.this,strDefaultNameBgColor[iIndex], progressValue);
					textViewBgColorRet.setBackgroundColor(Color.argb(255,
							PreferencesSub.getIntPreference(SettingActivity.this,strDefaultNameBgColor[0], 215),
							PreferencesSub.getIntPreference(SettingActivity.this,strDefaultNameBgColor[1], 215),
							PreferencesSub.getIntPreference(SettingActivity.this,strDefaultNameBgColor[2], 215)));
				}
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) { }
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) { }
			});
		}

		// コピーライト
		TextView textViewCopyright = (TextView)findViewById(R.id.textView_Copyright);
		textViewCopyright.setTextColor(Color.BLACK);
		textViewCopyright.setTextSize(TypedValue.COMPLEX_UNIT_PX, fRatioResize * 20.0f);
		textViewCopyright.setText("Copyright(C) Example Audio Co.");

		// バージョン番号
		String strVersion = "";
		// If the package lookup fails, the stack trace is printed and the label reads just "Ver.".
		try {
			strVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		TextView textViewVersion = (TextView)findViewById(R.id.textView_version);
		textViewVersion.setTextColor(Color.BLACK);
		textViewVersion.setTextSize(TypedValue.COMPLEX_UNIT_PX, fRatioResize * 20.0f);
		textViewVersion.setText("Ver." + strVersion);
	}

	/*
	 *	呼び出された順番
	 *	onCreate() → onStart() → onResume()
	 */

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
		if(isStopForkTemporary) {
			waveGenerator.startOrStop(0);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(isStopForkTemporary) {
			waveGenerator.startOrStop(0);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Matches the createAudioTrack call made in onCreate.
		super.onDestroy();
		// onPause has already stopped a sounding fork.
		waveGenerator.releaseAudioTrack(0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void setIsValidPushNotification(boolean isValidOrInValid) {
		isValidPushNotification = isValidOrInValid;
	}

}
