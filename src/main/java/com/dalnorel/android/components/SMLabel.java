/*
 * Wraps a TextView found by id in an Activity and sets its text, color, visibility and horizontal
 * text scale. A Date is rendered through SMDateEdit as day/month/year.
 */
package com.dalnorel.android.components;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.widget.TextView;

import java.util.Date;

public class SMLabel
{
	public TextView component = null;

	public SMLabel(Activity a, int id)
	{
		component = (TextView) a.findViewById(id);
	}
	
	public void setLabel(String str)
	{
		component.setText(str);
	}
	
	public String getLabel()
	{	
		return component.getText().toString();
	}
	
	public void setLabelColor(ColorStateList color)
	{
		component.setTextColor(color);
	}
	
	public void setVisible(Integer i)
	{
		// Expects a View visibility constant such as View.GONE.
		component.setVisibility(i);
	}
	public void setLabelSize(Integer size)
	{
		
		// setTextScaleX stretches glyphs horizontally, so 2 doubles glyph width rather than font
		// size.
		component.setTextScaleX(size);
	}
	public void setLabel(Date t)
	{
		// Used as a plain object; only setDate and dateDisplay are called.
		SMDateEdit dateEdit = new SMDateEdit();
		dateEdit.setDate(t);
    	component.setText(dateEdit.dateDisplay());
	}
	
}
