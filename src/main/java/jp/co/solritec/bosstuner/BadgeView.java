/*
 * A red number badge with white text. It adds itself to its target's parent and, on every layout
 * pass, places itself over the target's top-right corner. show() adds it only when it has no
 * parent, and hide() removes it only when it has one, so repeated calls change nothing. show()
 * needs the target to already sit inside a ViewGroup.
 */
package jp.co.solritec.bosstuner;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Number badge. show() adds it to the target's parent over the target's top-right corner, and
 * hide() takes it away again.
 */
public class BadgeView extends TextView {

    /**
     * The view the badge is placed against. Its parent is where show() inserts the badge.
     */
    private View m_target;

    public BadgeView(Context context, View target) {
        super(context);
        m_target = target;
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.RED);
        setGravity(Gravity.CENTER);
        setPadding(8, 0, 8, 0);
    }

    public void show() {
        if (getParent() == null) {
            ((ViewGroup)m_target.getParent()).addView(this, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void hide() {
        if (getParent() != null) {
            ((ViewGroup)getParent()).removeView(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The position uses the badge's own measured width. For example, a target whose right edge
        // is 300 and a badge 40 wide give x = 260, with y equal to the target's top.
        super.onLayout(changed, left, top, right, bottom);
        // 対象の右上に重ねる
        setX(m_target.getRight() - getWidth());
        setY(m_target.getTop());
    }
}
