/*
 * Wraps a Button so that a click plays an animation before anything else happens. The click starts
 * the animation, its start swaps in the "after" background, and its end restores the "before"
 * background and notifies the ButtonListener, which is also told about repeats. setAnimDrawables
 * sets both backgrounds; a value of 0 leaves the background as it is.
 */
package com.dalnorel.android.components;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

public class SMAButton implements Animation.AnimationListener,View.OnClickListener {
	private Button component;
	private ButtonListener listener;
	
	private Animation clickanim;
	
	private int beforeclick = 0;
	private int afterclick = 0;
	
	public SMAButton(Button button,ButtonListener buttonListener,int animid){
		component = button;
		listener = buttonListener;
		
		clickanim = AnimationUtils.loadAnimation(button.getContext(), animid);
		clickanim.setAnimationListener(this);
		
		// The constructor replaces any click listener already set on the button.
		component.setOnClickListener(this);
	}
	
	public void setAnimDrawables(int before,int after){
		beforeclick = before;
		afterclick = after;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		if (beforeclick != 0){
			component.setBackgroundResource(beforeclick);
		}
		
		listener.onAnimationEnd();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		listener.onAnimationRepeat();
	}

	@Override
	public void onAnimationStart(Animation animation) {
		if (afterclick != 0){
			component.setBackgroundResource(afterclick);
		}
	}

	@Override
	public void onClick(View v) {
		v.startAnimation(clickanim);
	}
	
	public Button getBaseButton(){
		return component;
	}
}
