/*
 * A timer task that animates a fling on a WheelView. Each run moves the wheel by a hundredth of
 * the current velocity, brings the velocity 20 closer to zero, and posts message 1000 to the
 * view's handler. When the speed drops to 20 or less, it stops scrolling and posts message 2000.
 * In non-loop mode it clamps at the first and last items and bounces back with velocity 40.
 */
package com.facebook.internal;

import com.evreNix.view.widget.wheeelview.view.WheelView;

import java.util.TimerTask;

public final class WheelFlingTask extends TimerTask {
	public final WheelView wheelView;
	public float velocity;
	public final float initialVelocity;

	public WheelFlingTask(WheelView wheelView, float velocity) {
		this.wheelView = wheelView;
		this.initialVelocity = velocity;
		// Integer.MAX_VALUE marks that the starting velocity has not been applied yet. The first
		// run replaces it.
		this.velocity = Integer.MAX_VALUE;
	}

	@Override
	public final void run() {
		if (velocity == Integer.MAX_VALUE) {
			// The starting speed is capped at 2000 in either direction. For example, -3500 becomes
			// -2000, while 1500 is kept.
			if (Math.abs(initialVelocity) > 2000F) {
				velocity = 0f < initialVelocity ?
						2000F : -2000F;
			} else {
				velocity = initialVelocity;
			}
		}
		/**
		 * 惯性滑动的速度在0到20之间，就停止滑动
		 */
		if (Math.abs(velocity) >= 0F && Math.abs(velocity) <= 20F) {
			wheelView.stopScroll();
			wheelView.getHandler().sendEmptyMessage(2000);
			return;
		}
		// The offset is velocity divided by 100 and truncated, so 2000 gives 20. It is subtracted,
		// so a positive velocity lowers the total scroll.
		int offset = (int) (velocity / 100F);
		wheelView.setTotalScrollY(wheelView.getTotalScrollY() - offset);
		// 非循环模式下，超出首尾范围时回弹
		if (!wheelView.isLoop()) {
			float itemHeight = wheelView.getItemHeight();
			float top = (-wheelView.getInitPosition()) * itemHeight;
			float bottom = (wheelView.getItemsCount() - 1 - wheelView.getInitPosition()) * itemHeight;
			// Within a quarter item of an end, that end is moved to the position before this step,
			// so the clamp below puts the wheel back where it was.
			if (wheelView.getTotalScrollY() - itemHeight * 0.25 < top) {
				top = wheelView.getTotalScrollY() + offset;
			} else if (wheelView.getTotalScrollY() + itemHeight * 0.25 > bottom) {
				bottom = wheelView.getTotalScrollY() + offset;
			}

			// Reaching an end pins the scroll there and sets velocity to 40 or -40. The 20 step
			// below leaves 20 or -20, which ends the fling on the next run.
			if (wheelView.getTotalScrollY() <= top) {
				velocity = 40F;
				wheelView.setTotalScrollY((int) top);
			} else if (wheelView.getTotalScrollY() >= bottom) {
				wheelView.setTotalScrollY((int) bottom);
				velocity = -40F;
			}
		}
		if (velocity < 0F) {
			velocity += 20F;
		} else {
			velocity -= 20F;
		}
		wheelView.getHandler().sendEmptyMessage(1000);
	}
}
