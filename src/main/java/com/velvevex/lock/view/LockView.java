package com.velvevex.lock.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velvevex.lock.LockHandler;

/**
 * Slide control: a track with a round handle in the middle. Released at the right end it
 * unlocks, at the left end (or pulled up as far) it opens the ad; otherwise it springs back.
 */
public class LockView extends View {

	private Handler mMainHandler;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF mTrack = new RectF();
	private float mRadius;
	/** 滑块离中点的水平距离 */
	private float mOffset;
	private float mDownX;
	private float mDownY;
	private boolean mDragging;

	public LockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setMainHandler(Handler handler) {
		mMainHandler = handler;
	}

	/** How far the handle can go from the middle either way. */
	private float maxOffset() {
		return mTrack.width() / 2 - mRadius;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		mRadius = h / 2f;
		mTrack.set(getPaddingLeft(), 0, w - getPaddingRight(), h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float textY = mTrack.centerY() - (mPaint.ascent() + mPaint.descent()) / 2;
		mPaint.setColor(0x88000000);
		canvas.drawRoundRect(mTrack, mRadius, mRadius, mPaint);
		mPaint.setColor(Color.WHITE);
		canvas.drawText("查看", mTrack.left + mRadius, textY, mPaint);
		canvas.drawText("解锁", mTrack.right - mRadius, textY, mPaint);
		float cx = mTrack.centerX() + mOffset;
		canvas.drawCircle(cx, mTrack.centerY(), mRadius, mPaint);
		mPaint.setColor(0xFF333333);
		canvas.drawText("滑动", cx, textY, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Only a touch on the handle starts a drag; others go on to the pager below.
			mDragging = Math.abs(event.getX() - mTrack.centerX() - mOffset) <= mRadius;
			mDownX = event.getX() - mOffset;
			mDownY = event.getY();
			return mDragging;
		case MotionEvent.ACTION_MOVE:
			if (mDragging) {
				mOffset = Math.max(-maxOffset(), Math.min(maxOffset(), event.getX() - mDownX));
				invalidate();
			}
			return mDragging;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!mDragging) {
				return false;
			}
			mDragging = false;
			int what = 0;
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (mOffset >= maxOffset()) {
					what = LockHandler.MSG_UNLOCK;
				} else if (mOffset <= -maxOffset() || mDownY - event.getY() >= maxOffset()) {
					what = LockHandler.MSG_OPEN_AD;
				}
			}
			if (what != 0 && mMainHandler != null) {
				mOffset = 0;
				mMainHandler.sendEmptyMessage(what);
			} else {
				springBack();
			}
			invalidate();
			return true;
		}
		return false;
	}

	private void springBack() {
		ValueAnimator animator = ValueAnimator.ofFloat(mOffset, 0);
		animator.setDuration(200);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mOffset = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

}
