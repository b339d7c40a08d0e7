/*
 * Wraps a Button and switches its background and text colour between a normal look and a focused
 * look on focus changes and touches. Clicks go to an SMOnClickListener, with the wrapper itself as
 * the argument. setBackImage applies the normal look at once, while setFocusBackImage only stores
 * the focused look until a focus change or touch uses it. Both images start at 0; the text is
 * white in the normal look and black in the focused look by default.
 */
package com.dalnorel.android.components;

import android.app.Activity;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

public class SMButton extends SMBaseComponent implements View.OnClickListener,View.OnFocusChangeListener,View.OnTouchListener{
	public Button component = null;
	
	private Integer backImage = 0;
	private Integer focusBackImage = 0;
	private Integer textColor = Color.WHITE;
	private Integer focusTextColor = Color.BLACK;
	
	private SMOnClickListener listener = null;
	
	private Boolean touch = false;

	public SMButton(Activity parent, int resiId){
		component = (Button)parent.findViewById(resiId);
		component.setOnFocusChangeListener(this);
		component.setOnTouchListener(this);
	}
	
	public SMButton(Button button,int resiId){
		component = button;
		component.setOnFocusChangeListener(this);
		component.setOnTouchListener(this);
	}
	
	public void setVisible(int show){
		component.setVisibility(show);
	}
	
	public void setText(CharSequence value){
		component.setText(value);
	}
	
	public void setOnClickListener(SMOnClickListener listener){
		this.listener = listener;
		// The button's click listener is registered only here, so clicks reach this wrapper only
		// after setOnClickListener has been called.
		component.setOnClickListener(this);
	}
	
	public void setBackImage(Integer value){
		backImage = value;
		component.setBackgroundResource(backImage);
		component.setTextColor(textColor);
	}

	public void setFocusBackImage(Integer value){
		focusBackImage = value;
	}
	
	public void setBackImage(Integer value, Integer textColor){
		backImage = value;
		this.textColor = textColor;
		component.setBackgroundResource(backImage);
		component.setTextColor(textColor);
	}

	public void setFocusBackImage(Integer value, Integer textColor){
		focusBackImage = value;
		focusTextColor = textColor;
	}
	
	@Override
	public void onClick(View v) {
		// Making the view focusable for a moment, then focusing and clearing it, runs
		// onFocusChange through the focused look and back to the normal look before the listener
		// is called.
		v.setFocusableInTouchMode(true);
		v.requestFocus();
		v.clearFocus();
		v.setFocusableInTouchMode(false);
		listener.onClick(this);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus){
			if (focusBackImage != null){
				component.setBackgroundResource(focusBackImage);
			}
			
			component.setTextColor(focusTextColor);
		}else{
			if(backImage != null){
				component.setBackgroundResource(backImage);
			}
			
			component.setTextColor(textColor);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The touch flag makes only the first DOWN or MOVE of a gesture switch to the focused
		// look. Later MOVEs change nothing, and any other action, such as UP or CANCEL, restores
		// the normal look.
		if (!touch && (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)){
			touch = true;
			if (focusBackImage != null){
				component.setBackgroundResource(focusBackImage);
				component.setTextColor(focusTextColor);
			}
		}else if(event.getAction() != MotionEvent.ACTION_MOVE){
			touch = false;
			component.setBackgroundResource(backImage);
			component.setTextColor(textColor);
		}
		
		// Returning false leaves the event unconsumed, so the button still gets its normal press
		// and click handling.
		return false;
	}

	public Integer getBackImage() {
		return backImage;
	}
}
