/*
 * Callback interface with one method that receives an SMBaseComponent.
 */
package com.dalnorel.android.components;

public interface SMOnClickListener
{
	public void onClick(SMBaseComponent c);
}
