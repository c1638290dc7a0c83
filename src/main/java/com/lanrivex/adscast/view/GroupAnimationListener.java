/*
 * Drives the visual hand-off while the button group animates from currentIndex to targetIndex.
 * During the animation, a moving copy of the target image replaces the focus image. At the end,
 * the index is committed and the focus image, indicator and settle callback are updated.
 */
package com.lanrivex.adscast.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * 2D图片组运动效果侦听
 */
final class GroupAnimationListener implements Animation.AnimationListener {
    private RelatedBtnGroup group;

    /**
     * 构造函数
     *
     * @param p_btnGroup 2D图片组
     */
    GroupAnimationListener(RelatedBtnGroup p_btnGroup) {
        group = p_btnGroup;
    }

    @Override
    public final void onAnimationStart(Animation p_arg0) {
        // targetIndex must be set before the animation starts, because the moving image shows the
        // target's bitmap.
        group.movingImage.setImageBitmap(group.getBitmap((String) group.visibleKeys.get(group.targetIndex)));
        group.movingImage.setVisibility(View.VISIBLE);
        group.focusImage.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation p_arg0) {
    }

    @Override
    public final void onAnimationEnd(Animation p_arg0) {
        group.movingImage.setVisibility(View.INVISIBLE);
        // currentIndex is committed first so that every later getCurrentIndex call below sees the
        // new index.
        group.currentIndex = group.targetIndex;
        group.focusImage.setVisibility(View.VISIBLE);
        group.focusImage.setImageBitmap(group.getBitmap((String) group.visibleKeys.get(group.getCurrentIndex())));
        group.relayoutIndicator(group.positionForIndex(group.getCurrentIndex()), group.getOrientation());
        group.focusImage.requestLayout();
        group.onIndexSettled(group.getCurrentIndex());
    }
}
