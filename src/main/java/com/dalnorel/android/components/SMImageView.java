/*
 * Wraps an ImageView that is found by id in an Activity, passed in directly, or created from a
 * Context. Loading stores the path as the view's tag and hands the view to the shared
 * SMImageLoader.
 */
package com.dalnorel.android.components;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

public class SMImageView
{
	public ImageView component = null;

	public SMImageView(Activity a, int id)
	{
		component = (ImageView) a.findViewById(id);
	}

	public SMImageView(Activity a, ImageView component)
	{
		this.component = component;
	}

	public void loadImage2(String path)
	{
		// The tag is the only channel that carries the path to the loader; loadImage does the same
		// steps.
		component.setTag(path);
		SMImageLoader.getInstance().loadImage(component);
	}
	
	/**
	 * Always returns null.
	 */
	public String getUsernameURL()
	{
		return null;
	}
	
	public SMImageView(Context c)
	{
		component  = new ImageView(c);
	}
	
	public void loadImage(String path)
	{
		component.setTag(path);
		SMImageLoader.getInstance().loadImage(component);
	}
	public void setBackgroundImage( int id)
	{
	component.setBackgroundResource(id);
	}

}
