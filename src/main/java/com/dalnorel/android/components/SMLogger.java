/*
 * Logging facade with the method names of android.util.Log. Each call first writes a line
 * "LEVEL/tag<TAB>message" to a file through LogSingleton, then forwards to Log and returns its
 * result. Overloads that take a Throwable add a newline and the trace text from
 * getStackTraceString to the file line.
 */
package com.dalnorel.android.components;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

public class SMLogger
{
	public static final String VERBOSE = "VERBOSE";
	public static final String DEBUG = "DEBUG";
	public static final String INFO = "INFO";
	public static final String WARN = "WARN";
	public static final String ERROR = "ERROR";
	public static final String ASSERT = "ASSERT";
	
	public static int v(String tag, String msg)
	{
		LogSingleton.getInstance().writeLogFile(VERBOSE + "/" + tag + "\t" + msg);
		return Log.v(tag, msg);
	}
	
	public static int v(String tag, String msg, Throwable tr)
	{
		LogSingleton.getInstance().writeLogFile(VERBOSE + "/" + tag + "\t" + msg + "\n" + getStackTraceString(tr));
		return Log.v(tag, msg, tr);
	}
	
	public static int d(String tag, String msg)
	{
		LogSingleton.getInstance().writeLogFile(DEBUG + "/" + tag + "\t" + msg);
		return Log.d(tag, msg);
	}

	/**
	 * Unlike the other Throwable overloads, the trace goes only to the file; Log.d receives just
	 * the message.
	 */
	public static int d (String tag, String msg, Throwable tr)
	{
		LogSingleton.getInstance().writeLogFile(DEBUG + "/" + tag + "\t" + msg + "\n" + getStackTraceString(tr));
		return Log.d(tag, msg);
	}
	
	public static int i(String tag, String msg)
	{
		LogSingleton.getInstance().writeLogFile(INFO + "/" + tag + "\t" + msg);
		return Log.i(tag, msg);
	}
	
	public static int i(String tag, String msg, Throwable tr)
	{
		LogSingleton.getInstance().writeLogFile(INFO + "/" + tag + "\t" + msg + "\n" + getStackTraceString(tr));
		return Log.i(tag, msg, tr);
	}
	

	public static int w(String tag, String msg)
	{
		LogSingleton.getInstance().writeLogFile(WARN + "/" + tag + "\t" + msg);
		return Log.w(tag, msg);
	}

	public static int w(String tag, String msg, Throwable tr)
	{
		LogSingleton.getInstance().writeLogFile(WARN + "/" + tag + "\t" + msg + "\n" + getStackTraceString(tr));
		return Log.w(tag, msg, tr);
	}
	/**
	 * With no message, the file line uses "WARN:" as its text.
	 */
	public static int w(String tag, Throwable tr) 
	{
		LogSingleton.getInstance().writeLogFile(WARN + "/" + tag + "\t" + "WARN:" + "\n" + getStackTraceString(tr));
		return Log.w(tag, tr);
	}
	

	public static int e(String tag, String msg)
	{
		LogSingleton.getInstance().writeLogFile(ERROR + "/" + tag + "\t" + msg);
		return Log.e(tag, msg);
	}
	
	public static int e(String tag, String msg, Throwable tr)
	{
		LogSingleton.getInstance().writeLogFile(ERROR + "/" + tag + "\t" + msg + "\n" + getStackTraceString(tr));
		return Log.e(tag, msg, tr);
	}

	/**
	 * Returns "" for null and for any throwable whose cause chain contains an
	 * UnknownHostException, so host-lookup failures are logged without a trace. In every other
	 * case it returns the full printStackTrace output of tr.
	 */
	public static String getStackTraceString(Throwable tr)
	{
		 if (tr == null)
		 {
			 return "";
		 }
		 
		 Throwable t = tr;
		 // Follows getCause until it returns null; an IOException caused by an
		 // UnknownHostException therefore yields "".
		 while (t != null)
		 {
			 if (t instanceof UnknownHostException)
			 {
				 return "";
			 }
			 t = t.getCause();
		 }
		 
		 StringWriter sw = new StringWriter();
		 PrintWriter pw = new PrintWriter(sw);
		 // Printing into a StringWriter captures the trace, including its causes, as a single
		 // string.
		 tr.printStackTrace(pw);
		 return sw.toString();
	}
}
