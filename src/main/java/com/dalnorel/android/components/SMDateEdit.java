/*
 * Holds a day, month and year taken from a Date and renders them as text. setDate gets each part
 * by formatting the Date with a SimpleDateFormat pattern and parsing the digits back to an int.
 * The fields are 0 until setDate runs, so call it before either dateDisplay form.
 */
package com.dalnorel.android.components;

import android.app.Activity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SMDateEdit extends Activity
{
    private int mYear;
    private int mMonth;
    private int mDay;
    static final int DATE_DIALOG_ID = 0;

    

    /**
     * If any of the three steps throws, all fields are reset to 0, and the display then reads
     * "0/0/0".
     */
    public void setDate(Date t)
    {
    	try
    	{
            mYear = setYear(t);
            mMonth = setMonth(t);
            mDay = setDay(t);    		    		
    	}
    	catch (Exception e)
    	{
    		mYear = 0;
    		mMonth = 0;
    		mDay = 0;
    	}
    	
    }

    /**
     * The two-digit pattern turns day five into "05", which parses to 5; month ("MM") and year
     * ("yyyy") work the same way.
     */
    public int setDay(Date t)
    {
		SimpleDateFormat sdf = new SimpleDateFormat("dd");
		return Integer.parseInt(sdf.format(t));    	
    }
    
    public int setMonth(Date t)
    {
		SimpleDateFormat sdf = new SimpleDateFormat("MM");
		return Integer.parseInt(sdf.format(t));    	
    }

    public int setYear(Date t)
    {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		return Integer.parseInt(sdf.format(t));    	
    }

    
    
    public int getDay()
    {
    	return mDay;
    }
    public int getMonth()
    {
    	return mMonth;
    }
    public int getYear()
    {
    	return mYear;
    }
    
    /**
     * Parts are not zero-padded, so day 5 and month 3 give "5/3/" followed by the year.
     */
    public String dateDisplay()
    {
        String t = new String();
        t = mDay + "/"+ mMonth + "/"+  mYear;
        return t;
    }
    
    /**
     * withPoint is not read; only the separator differs from dateDisplay().
     */
    public String dateDisplay(boolean withPoint)
    {
        String t = new String();
        t = mDay + "."+ mMonth + "."+  mYear;
        return t;
    }
    
    
    

    

	/**
	 * Date.getYear counts from 1900 for both dates, so the offset cancels and the result is the
	 * difference in calendar years; month and day play no part.
	 */
	public int substractDates(Date date1,Date date2)
	{
		return date1.getYear()-date2.getYear();
	}

}
