/*
 * Static helpers that decode a drawable resource (or take a given Bitmap), scale it with a Matrix,
 * and put it on an ImageButton or ImageView. Each view gets new LayoutParams sized to the scaled
 * bitmap's pixel width and height, with margins truncated to whole pixels. The draw methods differ
 * only in the LayoutParams class they build; the Linear and Frame variants also apply a gravity.
 */
package jp.co.solritec.bosstuner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class UtilImage {

	/**
	 * Scales to an absolute target size; a null source gives null instead of a bitmap.
	 */
	public static Bitmap resizeBitmapFromPixel(Bitmap src, float width, float height) {

		if (src == null) {
			return null;
		} else {
			final int oldWidth = src.getWidth();
			final int oldHeight = src.getHeight();
			// Per-axis factor is target over current size, e.g. a 100x50 bitmap to 200x200 gives
			// scales 2.0 and 4.0.
			final float scaleWidth = width / oldWidth;
			final float scaleHeight = height / oldHeight;
			final Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			// The last argument enables filtering, so scaled pixels are smoothed rather than
			// duplicated or dropped.
			return Bitmap.createBitmap(src, 0, 0, oldWidth, oldHeight, matrix,
					true);
		}
	}

	/**
	 * Unlike the pixel variant, xp and yp are used directly as factors, e.g. 0.5 and 0.5 turn an
	 * 80x40 bitmap into 40x20.
	 */
	public static Bitmap resizeBitmapFromScale(Bitmap src, float xp, float yp) {

		if (src == null) {
			return null;
		} else {
			final int oldWidth = src.getWidth();
			final int oldHeight = src.getHeight();
			final Matrix matrix = new Matrix();
			matrix.postScale(xp, yp);
			return Bitmap.createBitmap(src, 0, 0, oldWidth, oldHeight, matrix,
					true);
		}
	}

	public static Bitmap res2bmp(Context context, int resId) {

		// BitmapFactory returns null when the resource cannot be decoded as an image.
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	public static void drawImageButtonR(Context context, ImageButton view,
			int id, float l, float t, float r, float b, float xp, float yp) {

		// The bitmap is scaled before the params are built, so the view is sized to the scaled
		// image, not the original drawable.
		Bitmap bm = resizeBitmapFromScale(res2bmp(context, id), xp, yp);
		view.setImageBitmap(bm);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				bm.getWidth(), bm.getHeight());
		// The int casts truncate toward zero, e.g. a margin of 12.7 becomes 12.
		lp.setMargins((int) l, (int) t, (int) r, (int) b);
		view.setLayoutParams(lp);
	}

	public static void drawImageButtonL(Context context, ImageButton view,
			int id, float l, float t, float r, float b, float xp, float yp,
			int gravity) {

		Bitmap bm = resizeBitmapFromScale(res2bmp(context, id), xp, yp);
		view.setImageBitmap(bm);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				bm.getWidth(), bm.getHeight());
		lp.setMargins((int) l, (int) t, (int) r, (int) b);
		// LinearLayout params take gravity as a field set after construction.
		lp.gravity = gravity;
		view.setLayoutParams(lp);
	}

	public static void drawImageButtonF(Context context, ImageButton view,
			int id, float l, float t, float r, float b, float xp, float yp,
			int gravity) {

		Bitmap bm = resizeBitmapFromScale(res2bmp(context, id), xp, yp);
		view.setImageBitmap(bm);
		// FrameLayout params take gravity in the constructor instead.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				bm.getWidth(), bm.getHeight(), gravity);
		lp.setMargins((int) l, (int) t, (int) r, (int) b);
		view.setLayoutParams(lp);
	}

	public static void drawImageViewR(Context context, ImageView view, int id,
			float l, float t, float r, float b, float xp, float yp) {

		Bitmap bm = resizeBitmapFromScale(res2bmp(context, id), xp, yp);
		view.setImageBitmap(bm);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				bm.getWidth(), bm.getHeight());
		lp.setMargins((int) l, (int) t, (int) r, (int) b);
		view.setLayoutParams(lp);
	}

	public static void drawImageViewL(Context context, ImageView view, int id,
			float l, float t, float r, float b, float xp, float yp, int gravity) {

		Bitmap bm = resizeBitmapFromScale(res2bmp(context, id), xp, yp);
		view.setImageBitmap(bm);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				bm.getWidth(), bm.getHeight());
		lp.setMargins((int) l, (int) t, (int) r, (int) b);
		lp.gravity = gravity;
		view.setLayoutParams(lp);
	}

	public static void drawImageViewF(Context context, ImageView view, int id,
			float l, float t, float r, float b, float xp, float yp, int gravity) {

		Bitmap bm = resizeBitmapFromScale(res2bmp(context, id), xp, yp);
		view.setImageBitmap(bm);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				bm.getWidth(), bm.getHeight(), gravity);
		lp.setMargins((int) l, (int) t, (int) r, (int) b);
		view.setLayoutParams(lp);
	}

	/**
	 * Takes an already decoded Bitmap instead of a resource id; the parameter is replaced by the
	 * scaled copy before use.
	 */
	public static void drawImageViewFromBitmapL(Context context,
			ImageView view, Bitmap bm, float l, float t, float r, float b,
			float xp, float yp, int gravity) {

		bm = resizeBitmapFromScale(bm, xp, yp);
		view.setImageBitmap(bm);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				bm.getWidth(), bm.getHeight());
		lp.setMargins((int) l, (int) t, (int) r, (int) b);
		lp.gravity = gravity;
		view.setLayoutParams(lp);
	}
}
