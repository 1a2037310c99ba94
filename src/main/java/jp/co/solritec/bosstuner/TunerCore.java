/*
 * Estimates pitch from a window of 16-bit samples. The samples are copied to floats and
 * autocorrelated natively over JNI. Rising local maxima of the result are then refined by
 * parabolic interpolation. The first refined peak within 95% of the highest is converted from a
 * lag to Hz. init must run before calcAcfFloat, because it allocates the buffers.
 */
package jp.co.solritec.bosstuner;

import java.util.ArrayList;
import java.util.List;

public class TunerCore {
	private List<Integer> arMaxPositions = new ArrayList<Integer>();
	private List<Float> arTurningPointX = new ArrayList<Float>();
	private List<Float> arTurningPointY = new ArrayList<Float>();

	private float fInputBuffer[];
	private float fAcfBuffer[];

	private float _fPeakPointYforTest = 0.0f;

	static {			// ライブラリのロード
		System.loadLibrary("audio_proc");
	}

	// JNI
	public native float[] processAcf(long size, float[] x, float[] y);

	public void init() {
		// nWindowSize must not exceed 6144, because the input copy indexes this buffer directly.
		int iMaxProcSize = 6144;			// JNI向けの領域を事前準備

		fInputBuffer 	= new float[iMaxProcSize];
		fAcfBuffer 		= new float[iMaxProcSize];
	}

	/**
	 * 基準周波数（Hz）を求める。基準値以下の場合は0を返す。
	 * @param shortBuffer
	 * @param nWindowSize
	 * @param lPeakValue ピーク値のしきい値
	 * @return 基準周波数　それ以外は0を返す
	 */
	public float calcAcfFloat(short[] shortBuffer, int nWindowSize,  long lPeakValue) {
		// Seeded far below any value, so the first local maximum is always recorded. After that, a
		// maximum is kept only if it exceeds every earlier one.
		float	_fAcfPeakValue = Long.MIN_VALUE;
		float	_fMaxPeakXPos	=	0.0f;
		float	_fMaxPeakYPos	=	0.0f;
		float	fTempDiff	= 0.0f;
		float	fYValueMax	= Float.MIN_VALUE;			// 放物線指数値最大値用
		// For example, a 4096-sample window gives 2048 lags.
		long	lSize = nWindowSize / 2;			// ACFの処理サイズは入力の半分

		for(int i=0; i < nWindowSize; i++){
			fInputBuffer[i] = (float)shortBuffer[i];		// floatへキャスト
		}

		fAcfBuffer = this.processAcf(lSize, fInputBuffer, fAcfBuffer);			// JNI call ACF計算をネイティブで処理
		arMaxPositions.clear();			// 一旦クリア
		arTurningPointX.clear();
		arTurningPointY.clear();

		/* 極値を見つけるアルゴリズム
		 *                              点Aから点Bに進む場合
		 *                              (i)点Aよりも点Bが高ければ傾きは正の値
		 *                              (ii)点Bよりも点Cが低ければ傾きは負の値
		 * A                      C     極大値は傾きの正負が別れた点
		 *  ＼                  ／          (iii)点Aから点Bの傾きの要素は正　
		 *   ＼ B              ／             (iv)点Bから点Cの傾きの要素は負 とする
		 *    ＼  ＼    ＼  ／
		 *      ＼ ＼  ／
		 *        ＼／
		 *          D
		 */
		float	fPrevDiff = 0.0f;		// ACFデータの差異を溜めておく(傾きの要素を保持する)
		// fPrevDiff is 0 when i is 1, so peaks land between 1 and lSize-3, which keeps the iPos±1
		// reads below in range.
		for(int i = 1; i < (lSize-1); i++){
			fTempDiff = fAcfBuffer[i] - fAcfBuffer[i-1];
			if(fPrevDiff > 0 && fTempDiff <= 0) {		// 上記の(iii)と（iv）の時の処理　&& 最大値の入替え
				if(fAcfBuffer[i-1] > _fAcfPeakValue) {
					_fAcfPeakValue = fAcfBuffer[i- 1];
					arMaxPositions.add(i-1);		// 極大値のACFの位置
				}
			}
			fPrevDiff = fTempDiff;		// 一つ前の差異を記憶する
		}

		if(arMaxPositions.size() <= 0) {
			return 0.0f;				// なにもみつからなければ0をかえす
		}

		// 頂上を見つけるための制度をあげるパラボラ回帰
		for(int i = 0; i < arMaxPositions.size(); i++) {
			int iPos = arMaxPositions.get(i);
			float fPoint[] = new float[] {
					0.0f, 0.0f, 0.0f
			};
			fPoint[0] = fAcfBuffer[iPos - 1];
			fPoint[1] = fAcfBuffer[iPos];
			fPoint[2] = fAcfBuffer[iPos + 1];

			fYValueMax = Math.max(fYValueMax, fPoint[1]);

			float fQuadCoeff = (fPoint[0] + fPoint[2] - (2 * fPoint[1])); 	// 分母  (Y = ax^2 ＋ Bx + C の放物線の a の 位置に当たる要素)

			if(fQuadCoeff == 0) {
				arTurningPointX.add((float)iPos);		// 分母が0の場合は補正しない
				arTurningPointY.add(fAcfBuffer[iPos]);
			} else {
				float fQuadCoeffX = fPoint[0] - fPoint[2];			// 分子
				// Vertex offset is (y0−y2)/(2a). For y = 1, 3, 2: a = −3, the offset is 1/6 and
				// the height is 3 + 1/24.
				arTurningPointX.add(iPos + (fQuadCoeffX / ((fQuadCoeff * 2))));
				arTurningPointY.add(fPoint[1] - (fQuadCoeffX * fQuadCoeffX) / (fQuadCoeff * 8));
			}
			fYValueMax = Math.max(fYValueMax, arTurningPointY.get(i));
		}
		float fThresholdValue = fYValueMax * 0.95f;		// 配列の中で最大値の95%を判定しきい値とする

		for(int i = 0; i < arTurningPointX.size(); i++) {
			// Entries are in lag order, so the shortest lag within 95% wins over a slightly higher
			// peak further out.
			if( arTurningPointY.get(i) >= fThresholdValue) {
				_fMaxPeakXPos = arTurningPointX.get(i);
				_fMaxPeakYPos = arTurningPointY.get(i);
				_fPeakPointYforTest = _fMaxPeakYPos;		// test
				break;		// 最大ピーク値が決定
			}
		}

		// Converts a lag in samples to Hz as SAMPLING_RATE/lag; at 44100, a lag of 100.23 gives
		// 440 Hz. A peak at or below lPeakValue returns 0.
		if (_fMaxPeakYPos > lPeakValue) {
			return CommonParam.SAMPLING_RATE / _fMaxPeakXPos;
		}else{
			return 0.0f;
		}
	}

	/**
	 * デバッグ用
	 */
	public float getPeakPointYforTest() {
		return _fPeakPointYforTest;
	}

}
