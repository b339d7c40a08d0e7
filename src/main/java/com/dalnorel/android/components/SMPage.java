/*
 * Base Activity that fixes the lifecycle order. onCreate removes the title bar and then calls
 * init, onStart calls load, and onPause calls pause. These overrides are final, so subclasses
 * implement the three hooks instead.
 */
package com.dalnorel.android.components;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public abstract class SMPage extends Activity
{		
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before content is added, so it runs ahead of init.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		init();
	}
	

	protected final void onStart()
	{
		super.onStart();
		load();
	}
	
	protected final void onPause()
	{		
		super.onPause();
		pause();
	}	
	
	
		
	public abstract void init();	
	public abstract void load();
	public abstract void pause();
}
