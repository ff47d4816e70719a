/*
 * A red rounded TextView badge laid over an existing view. The constructor moves the target into a
 * new FrameLayout at the target's old index with its old layout params, then stacks the badge
 * above it. The badge starts hidden and is toggled with show/hide. setBadgeGravity and
 * setBadgeMargins cast the badge's params to FrameLayout.LayoutParams, which holds because the
 * constructor placed it in that container.
 */
package com.dalbevex.broker.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;

/**
 * 显示在目标控件上的角标：目标控件在其父控件中被包进一个FrameLayout，角标叠在上面
 */
public class BadgeView extends TextView {

	public BadgeView(Context context, View target) {
		super(context);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.RED);
		bg.setCornerRadius(LocalDisplay.dp2px(10));
		setBackgroundDrawable(bg);
		setTextColor(Color.WHITE);
		setTextSize(12);
		setGravity(Gravity.CENTER);
		setMinWidth(LocalDisplay.dp2px(20));
		setPadding(LocalDisplay.dp2px(5), 0, LocalDisplay.dp2px(5), 0);
		setVisibility(View.GONE);

		// The target must already have a ViewGroup parent; otherwise getParent() is null and this
		// line throws.
		ViewGroup parent = (ViewGroup) target.getParent();
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams lp = target.getLayoutParams();
		// The target is removed before the container is added at the same index, so the container
		// takes the target's slot and sibling order is kept.
		parent.removeView(target);
		FrameLayout container = new FrameLayout(context);
		parent.addView(container, index, lp);
		container.addView(target, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		// Added after the target, so it draws on top; with no gravity set, FrameLayout puts it at
		// the top-left corner until setBadgeGravity changes it.
		container.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
	}

	public void setBadgeGravity(int gravity) {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
		lp.gravity = gravity;
		setLayoutParams(lp);
	}

	public void setBadgeMargins(int left, int top, int right, int bottom) {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
		lp.setMargins(left, top, right, bottom);
		setLayoutParams(lp);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
