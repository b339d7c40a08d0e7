package com.dalnorel.android.components;

/**
 * Hears the end and repeat of the click animation that SMAButton plays.
 */
public interface ButtonListener {
	public void onAnimationEnd();
	public void onAnimationRepeat();
}
