package com.dalnorel.android.components;

import android.app.Activity;

/**
 * Callbacks SMDBSorgu calls before each query thread and with its results.
 */
public interface SorguResult {
 
	/**
	 * SMDBSorgu her bir Thread baþlatmadan önce indexli bir SMDataSet alýr bunu Sorgu içeriðini algýlamakda kullanýr.
	 * @param activity
	 * @param resultSet
	 */
	public void onBeforeExecution(Activity activity,SMDataSet resultSet);
	
	/**
	 * SMDBSorgu exec bittikten sonra resultSet alýr 
	 * @param resultSet
	 */
	public void onResultExecution(SMDataSet resultSet);
}
