/*
 * Base Activity that keeps every constructed instance on a static stack, so the whole app can be
 * closed or restarted at once. Each construction also installs the new activity as the default
 * uncaught exception handler. On a crash, that activity logs the error, starts the launch intent
 * and kills the process. sessionOut shows one shared alert whose OK button calls restart. restart
 * clears the session, cancels that alert and finishes every tracked activity.
 */
package com.dalnorel.android.components;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import java.util.Stack;

/*
 * Activite Temel sınıfı
 */
public class SMActivity extends Activity implements Thread.UncaughtExceptionHandler{
	public static final String TAG = "PMI::SMActivity"; 
	/**
	 * Every constructed activity is pushed here. Entries are popped by exit and restart, and an
	 * activity removes itself when it is destroyed.
	 */
	public static Stack<SMActivity> activities = new Stack<SMActivity>();
	private static android.app.AlertDialog alertdialog;
	
	public SMActivity(){
		super();
		// The default handler is process wide, so the activity constructed last replaces the
		// handler of the one before.
		Thread.setDefaultUncaughtExceptionHandler(this);
		activities.push(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onDestroy() {
		activities.remove(this);
		super.onDestroy();
	}
	
	/**
	 * Stack Dizi içinde tutulan activityleri kapatır
	 */
	public static void exit() {
		SMSoap.clearSession();
		
	    while (!activities.isEmpty()) {
	    	activities.pop().finish();
	    }
	}
	
	/**
	 * Stack Dizi içinde tutulan activityleri kapatır Ve Giriş Ekranını Açar
	 */
	public static void restart() {
		SMSoap.clearSession();
		// restart needs the alert that sessionOut created. Setting the field back to null lets a
		// later sessionOut show a new alert.
		alertdialog.cancel();
		alertdialog = null;
		
	    while (!activities.isEmpty()) {
	    	SMActivity act = activities.pop();
	    	// Only the last activity popped, which is the first one constructed, starts the launch
	    	// intent, so the app is relaunched exactly once.
	    	if (activities.isEmpty()){
	    		Intent appStartIntent = act.getPackageManager().getLaunchIntentForPackage(act.getPackageName());
	    		appStartIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    		act.startActivity(appStartIntent);
	    	}
	    	act.finish();
	    }
	}
	
	/**
	 * Loglama-Crash yakalama
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		SMLogger.e(TAG, "PMI Çalışmayı durdurdu.", ex);
		
		Intent appStartIntent = this.getPackageManager().getLaunchIntentForPackage(this.getPackageName());
		appStartIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(appStartIntent);
		
		super.finish();
		this.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	public SMActivity returnTopActivity(){
		return activities.peek();
	}
	
	public static void sessionOut(final Activity theactivity) {
		// The null check stops repeated session-out calls from stacking alerts until restart
		// clears the field.
		if (SMActivity.alertdialog == null){
			AlertDialog.Builder uyari = new AlertDialog.Builder(theactivity);
			uyari.setPositiveButton(theactivity.getString(android.R.string.ok),new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                	restart();
                }
            });
			uyari.setTitle("Uyarı");
			uyari.setMessage("Sistemden Logout Olundu.");
			
			SMActivity.alertdialog = uyari.create();
			SMActivity.alertdialog.show();
		}
	}
}
