/*
 * Shows a full-screen, untitled dialog with a seek bar bound to the music stream volume and an OK
 * button. The window is kept on while the dialog is open, and every close path through cancel
 * clears that flag. Moving the bar writes the volume straight to AudioManager.
 */
package jp.co.solritec.bosstuner;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

public class VolumeDialog extends Dialog implements View.OnClickListener {

	private Context m_context;

	public VolumeDialog(Context context) {
		super(context);
		m_context = context;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Window features must be requested before setContentView, which is why this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.volume_dialog);

		TextView tv;
		tv = (TextView) findViewById(R.id.textView_00);
		tv.setText(getContext().getString(R.string.volumeDialog_title));
		tv.setTextSize(18.0f);

		// [Volume]
		final AudioManager manager = (AudioManager) m_context
				.getSystemService(Context.AUDIO_SERVICE);
		int iMax = manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int iVol = manager.getStreamVolume(AudioManager.STREAM_MUSIC);
		SeekBar seekBar = (SeekBar) findViewById(R.id.seekbar_00);
		// The bar's range is 0 to the stream maximum, so each position is one volume step, e.g. a
		// maximum of 15 gives 16 positions.
		seekBar.setMax(iMax);
		seekBar.setProgress(iVol);
		// The listener is attached after setProgress, so the initial position is not written back
		// as a volume change.
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// FLAG_SHOW_UI also shows the system volume panel on each change.
				manager.setStreamVolume(AudioManager.STREAM_MUSIC, progress,
						AudioManager.FLAG_SHOW_UI);
			}
		});

		// [OK]
		Button b;
		b = (Button) findViewById(R.id.button_00);
		b.setOnClickListener(this);
		b.setText(" OK ");
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void cancel() {
		super.cancel();
		// Clearing the keep-screen-on flag lets the screen sleep again once the dialog is closed.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public void hide() {
		super.hide();
	}

	@Override
	public void onClick(View v) {
		// The OK button is the only view with this listener, so any click closes the dialog.
		cancel();
	}

}
