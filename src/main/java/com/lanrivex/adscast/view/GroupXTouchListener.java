/*
 * Handles horizontal touches on the button group. A press on another item animates to it, while a
 * press on the current item starts a drag that follows the finger until release. It shares
 * currentIndex, targetIndex and dragging with the group and with GroupAnimationListener.
 */
package com.lanrivex.adscast.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 2D图片组X轴滑动事件侦听器
 */
final class GroupXTouchListener implements View.OnTouchListener {

    private RelatedBtnGroup group;

    /**
     * 构造函数
     *
     * @param p_btnGroup 2D图片组
     */
    GroupXTouchListener(RelatedBtnGroup p_btnGroup) {
        group = p_btnGroup;
    }

    @Override
    public final boolean onTouch(View p_view, MotionEvent p_event) {
        switch (p_event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int t_down_idx = group.calcIndexByPosition(p_event.getX());
                // Example: with current index 1, a press whose x maps to index 3 sets targetIndex
                // to 3 and animates; GroupAnimationListener commits the index when the animation
                // ends.
                if (t_down_idx != group.currentIndex) {
                    group.focusImage.setVisibility(View.INVISIBLE);
                    group.targetIndex = t_down_idx;
                    group.goToByX(group.currentIndex, t_down_idx);
                } else {
                    group.dragging = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (group.dragging) {
                    // 0: 横向
                    group.trackByTouchEvent(p_event, LinearLayout.HORIZONTAL);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Only a drag started on the current item settles here; animated moves settle in
                // GroupAnimationListener.
                if (group.dragging) {
                    group.relayoutIndicator(group.positionForIndex(group.getCurrentIndex()), LinearLayout.HORIZONTAL);
                    group.dragging = false;
                    group.onIndexSettled(group.getCurrentIndex());
                }
                break;
        }
        // Returning true consumes every event, so the later MOVE and UP events keep arriving.
        return true;
    }
}
