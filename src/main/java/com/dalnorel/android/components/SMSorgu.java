/*
 * Runs one data set operation off the UI thread and reports the outcome. Before the work, an
 * optional progress dialog appears and the callback's onBeforeExecution runs. The background step
 * dispatches on a command word to the service data set and copies its error into the result data
 * set. Afterwards the dialog closes, errors are shown or end the session, and onResultExecution
 * always runs; without an activity, no dialog or toast appears.
 */
package com.dalnorel.android.components;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

public class SMSorgu extends AsyncTask<String, Void, SMDataSet> {
	private SMDataSet sorguDataSet;
	private SMDataSet returnDataset;
	private Activity mActivity;
	private String message;
	private ProgressDialog progressdialog;
	private SorguResult sorguresult = null;
	private boolean hataRapor = true;
	private boolean progressDialog = true;

	/**
	 * Registers result as the service set's result data set before any operation runs.
	 */
	public SMSorgu (Activity activity,SMDataSet servis, SMDataSet result, SorguResult sorgures){
		mActivity = activity;
		sorguDataSet = servis;
		returnDataset = result;
		sorguDataSet.setResultDset(result);
		sorguresult = sorgures;
	}
	
	public SMSorgu (SMDataSet servis, SMDataSet result, SorguResult sorgures){
		sorguDataSet = servis;
		returnDataset = result;
		sorguDataSet.setResultDset(result);
		sorguresult = sorgures;
	}
	
	protected void onPreExecute() {
		if ((progressDialog) && (mActivity != null)){
			progressdialog = new ProgressDialog(mActivity);
			if (message != null) progressdialog.setMessage(message);
			else progressdialog.setMessage("Loading...");
			progressdialog.setIndeterminate(true);
			progressdialog.setCancelable(false);
			progressdialog.show();
		}
		sorguresult.onBeforeExecution(mActivity,sorguDataSet);
	}

	/**
	 * The first argument is the trimmed command word; callMethod also needs a method name, and
	 * callMetodXml needs a third argument as well. An unknown command runs nothing, but the error
	 * is still copied.
	 */
	protected SMDataSet doInBackground(String... txts) {
 		if (txts[0].trim().equals("callMethod")) {
 			sorguDataSet.callMethod(txts[1].trim());
		} else if (txts[0].trim().equals("locate")) {
 			sorguDataSet.locate();
		}else if (txts[0].trim().equals("append")) {
			sorguDataSet.append();
		}else if (txts[0].trim().equals("post")) {
			sorguDataSet.post();
		}else if (txts[0].trim().equals("delete")) {
			sorguDataSet.delete();
		}else if (txts[0].trim().equals("callMetodXml")) {
			sorguDataSet.callMethod(txts[1].trim(),txts[2].trim());
		}
		returnDataset.setHata(sorguDataSet.getHata() ); 
		return returnDataset;
	}

	public void onPostExecute(SMDataSet servis ) {
		if (progressDialog){
			if (progressdialog != null)
				progressdialog.dismiss();
		}
     if (servis.isHata() && hataRapor) {
			// Error code 9997 ends the session through SMActivity instead of showing a toast.
			if ("9997".equals(servis.getHata().getCode())) {
				if (mActivity != null){
					SMActivity.sessionOut(mActivity);
				}
			}
			else {
				if (mActivity != null){
				     Toast toast = Toast.makeText(mActivity.getApplicationContext(), servis.getHata().getFaultMesaj() , Toast.LENGTH_LONG);
				     toast.show();
				}
			}
		}
	 	sorguresult.onResultExecution(servis);
	}

	/**
	 * Each helper calls execute, and an AsyncTask instance runs only once, so every operation
	 * needs a new SMSorgu.
	 */
	public void locate()  { 
	  this.execute("locate");
	}
	public void callMethod(String method)  { 
	  this.execute("callMethod", method);
	}
	public void post()  { 
	  this.execute("post");
	}
	public void append()  { 
	  this.execute("append"); 
	} 
	public void delete()  { 
	  this.execute("delete");	
	}
	public boolean isHataRapor() {
		return hataRapor;
	}
	public void setHataRapor(boolean hataRapor) {
		this.hataRapor = hataRapor;
	}
	public boolean isProgressDialog() {
		return progressDialog;
	}
	public void setProgressDialog(boolean progressDialog) {
		this.progressDialog = progressDialog;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	/**
	 * Sets the static flag in SMSoap, so it affects every request, not only this task.
	 */
	public void setXMLRapor(boolean b) {
		SMSoap.setXMLRapor(b);
	}
}
