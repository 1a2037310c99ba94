package jp.co.solritec.bosstuner;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Wave Generator class.
 */
public class WaveGenerator {

	// Static variable :Audio.
	private static final int SAMPLE_RATE = 44100;
	/**
	 * Max Stream number.
	 */
	private static final int AUDIO_TRACK_NUM = 1;

	/**
	 * Arrays are sized AUDIO_TRACK_NUM, but createAudioTrack fills only index 0, so every iIndex
	 * passed in must be 0.
	 */
	private AudioTrack[] m_audioTrack;
	private short[][] audioData;
	private int audioBufferSize;
	private float audioFrequency;
	private float audioVolume;
	private float audioPhase;

	private int[] iWaveType;
	private Thread[] thread;

	public WaveGenerator() {
		// Create array.
		m_audioTrack = new AudioTrack[AUDIO_TRACK_NUM];
		audioData = new short[AUDIO_TRACK_NUM][];
		iWaveType = new int[AUDIO_TRACK_NUM];
		thread = new Thread[AUDIO_TRACK_NUM];
	}

	/**
	 * Create AudioTrack.
	 */
	public void createAudioTrack() {

		audioFrequency = 200.0f;
		audioPhase = 0.0f;
		audioVolume = 1.0f;

		int min = AudioTrack.getMinBufferSize(SAMPLE_RATE,
				AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
		// Aim for a fifth of a second, 44100 / 5 = 8820 bytes, raised to the device minimum if
		// that is larger.
		audioBufferSize = SAMPLE_RATE / 5;
		if (audioBufferSize < min) {
			audioBufferSize = min;
		}
		m_audioTrack[0] = new AudioTrack(AudioManager.STREAM_MUSIC,
				SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT, audioBufferSize,
				AudioTrack.MODE_STREAM);
		// The buffer size is in bytes and samples are 16-bit, so 8820 bytes hold 4410 samples, or
		// 0.1 s at 44100 Hz.
		audioData[0] = new short[audioBufferSize / 2];
	}

	private void audioNext(final int iIndex) {

		// Sin wave.
		if (iWaveType[iIndex] == 0) {
			for (int i = 0; i < audioData[iIndex].length; i++) {
				audioData[iIndex][i] = (short) ((audioVolume * (Short.MAX_VALUE * Math
						.sin(audioPhase))));
				// Sine phase is in radians, kept within one turn so the float keeps its precision.
				// At 200 Hz each sample adds 2 * 200 * pi / 44100, about 0.0285.
				audioPhase = (float) ((audioPhase + (2 * audioFrequency * Math.PI) / SAMPLE_RATE)
						% (2 * Math.PI));
			}
		}
		// Triangle wave.
		else if (iWaveType[iIndex] == 1) {
			for (int i = 0; i < audioData[iIndex].length; i++) {
				// The other shapes keep phase in cycles. Subtracting floor wraps it into [0, 1),
				// which also reduces a radian phase left over from the sine branch.
				audioPhase -= Math.floor(audioPhase);
				float fTmp = 0;
				if (audioPhase <= 0.5f) {
					fTmp = audioPhase;
				} else {
					fTmp = 1 - audioPhase;
				}
				// Maps 0..0.5 onto -1..1, so the triangle spans full scale.
				fTmp = (fTmp * 4) - 1;
				audioData[iIndex][i] = (short) ((audioVolume * (Short.MAX_VALUE * fTmp)));
				audioPhase += audioFrequency / SAMPLE_RATE;
			}
		}
		// Square wave.
		else if (iWaveType[iIndex] == 2) {
			for (int i = 0; i < audioData[iIndex].length; i++) {
				audioPhase -= Math.floor(audioPhase);
				// Square and sawtooth reach only half scale, plus or minus 0.5.
				float fTmp = audioPhase < 0.5f ? -0.5f : 0.5f;
				audioData[iIndex][i] = (short) ((audioVolume * (Short.MAX_VALUE * fTmp)));
				audioPhase += audioFrequency / SAMPLE_RATE;
			}
		}
		// Sawtooth wave.
		else if (iWaveType[iIndex] == 3) {
			for (int i = 0; i < audioData[iIndex].length; i++) {
				audioPhase -= Math.floor(audioPhase);
				float fTmp = audioPhase - 0.5f;
				fTmp *= 1;	// Slope.
				audioData[iIndex][i] = (short) ((audioVolume * (Short.MAX_VALUE * fTmp)));
				audioPhase += audioFrequency / SAMPLE_RATE;
			}
		}
		// In streaming mode write blocks until the data is accepted, which paces the generator
		// loop to playback.
		m_audioTrack[iIndex].write(audioData[iIndex], 0,
				audioData[iIndex].length);
	}

	/**
	 * Set wave type.
	 * @param iIndex
	 * @param iType
	 */
	public void setWaveType(final int iIndex, final int iType) {
		iWaveType[iIndex] = iType;
	}

	/**
	 * Set Audio Frequency.
	 * @param hz - Frequency.
	 */
	public void setAudioFrequency(final float hz) {
		audioFrequency = hz;
	}

	/**
	 * Release AudioTrack.
	 * @param iIndex - Audio track index.
	 */
	public void releaseAudioTrack(final int iIndex) {
		try {
			if (m_audioTrack[iIndex] != null) {
				if (m_audioTrack[iIndex].getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
					m_audioTrack[iIndex].stop();
				}
				m_audioTrack[iIndex].flush();
				m_audioTrack[iIndex].release();
				m_audioTrack[iIndex] = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Get TrackPlayState.
	 * @param iIndex - Stream number.
	 * @return PlayState.
	 */
	public int isPlaying(final int iIndex) {

		return m_audioTrack[iIndex].getPlayState();
	}

	/**
	 * Toggle playback of the given track.
	 * @param iIndex - Stream number.
	 * @return PlayState after toggling.
	 */
	public int startOrStop(final int iIndex) {

		if (m_audioTrack[iIndex].getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
			m_audioTrack[iIndex].stop();
			// Wait for the playback thread to finish.
			Thread t = thread[iIndex];
			// Clearing the slot makes the loop exit after its current write. Waiting here keeps a
			// restart from running two writers on one track.
			thread[iIndex] = null;
			while (t != null && t.isAlive()) {
				Thread.yield();
			}
		} else {
			m_audioTrack[iIndex].play();
			thread[iIndex] = new Thread(new Runnable() {
				public void run() {
					while (true) {
						if (thread[iIndex] == null) {
							break;
						}
						audioNext(iIndex);
					}
				}
			});
			thread[iIndex].start();
		}
		return m_audioTrack[iIndex].getPlayState();
	}
}
