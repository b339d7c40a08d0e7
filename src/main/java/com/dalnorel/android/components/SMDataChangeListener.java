package com.dalnorel.android.components;

/**
 * Data sınıfı üzerindeki Listener
 *
 */
public interface SMDataChangeListener {
	/**
	 * Called with the data set whose contents changed.
	 */
	public void onDataChange(SMDataSet data);
}
