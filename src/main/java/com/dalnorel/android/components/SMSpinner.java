/*
 * Binds a Spinner to a String or Integer public field of the active record in an SMDataSet.
 * setSpinnerValue supplies the entries shown, while setSpinnerItem supplies the values that
 * selections are matched against and written back, so the two arrays must line up by position.
 * After setDatafield registers this listener, each selection event writes the chosen value into
 * the field. The data set is flagged as changed when the new value differs.
 */
package com.dalnorel.android.components;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.lang.reflect.Field;

public class SMSpinner implements AdapterView.OnItemSelectedListener{
	private SMDataSet dataset;
	private String dataField = "";
	private Object obj = null;
	private String[] itemArray;
	public Spinner component = null;
	private Activity owner = null;
	public Integer position;
	public AdapterView.OnItemSelectedListener listener = null;

	
	public SMSpinner(Activity activity,int componentId) {
		component = (Spinner)activity.findViewById(componentId);
		owner = activity;
	}

	
	public void setSpinnerValue(String[] value){
		ArrayAdapter<String> adapter;
		adapter = new ArrayAdapter<String>(owner, android.R.layout.simple_spinner_dropdown_item, value);

		component.setAdapter(adapter);
	}

	/**
	 * An empty field name selects the first entry; otherwise the entry equal to the field's
	 * current string value is selected.
	 */
	public void geSpinnertValue(SMDataSet smDataSet ,String field){
		if (field.equals("")){
			component.setSelection(0);
		} else {
			component.setSelection(findSpinnerItem(smDataSet.getString(field)));		
		}		
	}

	/**
	 * Values not found in the item array are ignored, so the current selection stays.
	 */
	public void setSelectedItem(String item){
		int pos = findSpinnerItem(item);
		if (pos >= 0)
			component.setSelection(pos);
	}

	/**
	 * An empty data set is reset first. The listener is attached only if records exist after that,
	 * so an empty set never receives spinner changes.
	 */
	public void setDatafield(SMDataSet smDataSet , String field)
	{
		if (smDataSet!=null){
			dataset = smDataSet;
			dataField = field;
			if (dataset.getRecordCount() <=0)
				dataset.reset();
	      	if (dataset.getRecordCount() > 0){
	      		obj = dataset.getActiveElement().getObject();
				component.setOnItemSelectedListener( this);
	      	}
		}else {
			  BilgiMesaj.show(owner,"SMSpinner'a Dataset atanamad\ufffd!");
		}
	}

	public int setSpinnerItem( String[] list )
	{
		itemArray = list;
		return list.length;
	}
	/**
	 * Exact, case-sensitive match against the array from setSpinnerItem, returning -1 when the
	 * value is absent. That array must be set before this runs.
	 */
	private int findSpinnerItem(String text)
	{
	   for (int i=0;i<itemArray.length; i++) if (itemArray[i].equals(text)) return i;
	      return -1;
	}
	/**
	 * Writes the item value at the selected position into the field named dataField of the active
	 * record's object. For an Integer field the text is parsed, so item 12 stores 12, and a
	 * non-numeric item writes nothing. The data set's doChange runs before the field is set, and
	 * only when the value differs from the current one.
	 */
	private void doChange()
	{
		if (dataset != null && dataset.getRecordCount() > 0 && dataset.getActiveElement() != null){
			obj = dataset.getActiveElement().getObject();
			int sel = component.getSelectedItemPosition();
			if (sel < 0)
				return;
			String val = itemArray[sel];
			Field field = null;
			Class c = obj.getClass();
			try {
				field = c.getField(dataField);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
			if (field == null)
				return;
			String tip;
        	tip = field.getType().getName();
        	if (tip.equals("java.lang.String")) {
        		String prev = dataset.getActiveElement().getString(field.getName());
				try {
					if (!prev.equals(val))
						dataset.doChange();
					field.set(obj,val);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}else if (tip.equals("java.lang.Integer") |tip.equals("int") ){
				Integer integerval = 0;
				try {
					integerval = Integer.parseInt(val);
				}catch (NumberFormatException e) {
					e.printStackTrace(); 
					return;
				}
				try {
					if (dataset.getActiveElement().getInteger(field.getName()).intValue() !=  integerval.intValue() )
						dataset.doChange();
					field.set(obj,integerval);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
        		
        	}
		}
	}
	public void onItemSelected(AdapterView<?> parent,
            View v, int position, long id ) 
	{
	    doChange();
	}

	/**
	 * Clearing the selection also runs doChange, which returns early because the selected position
	 * is then negative.
	 */
	public void onNothingSelected(AdapterView<?> parent) 
	{
	    doChange();
	}

	/**
	 * Returns the given layout id, or the platform dropdown item layout for 0; nothing here
	 * applies the result to the spinner.
	 */
	public int setSpinnerStyle(int resId) {
		if (resId == 0 )
			return android.R.layout.simple_spinner_dropdown_item;
		else
			return resId;
	}
}
