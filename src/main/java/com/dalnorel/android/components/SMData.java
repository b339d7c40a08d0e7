/*
 * Wraps any object and reads or writes its public fields by name through reflection, so objects of
 * different classes can be handled as named-field records. The class is taken from the object once
 * in the constructor, so a null object throws there. Lookups use getField, which finds public
 * fields, inherited ones included. Each reflection failure is logged at SEVERE through
 * java.util.logging, and the method returns its default value instead of throwing.
 */
package com.dalnorel.android.components;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SMData {
	private Object content = null;
	private Class contentClass = null;	
	
	public SMData(Object content){
		this.content = content;
		this.contentClass = content.getClass();
	}
	
	public Object getObject(){
		return content;
	}
	
	public String getString(String field){
		// Stays empty when the field is missing, cannot be read or holds null; otherwise it is the
		// value's toString, so an Integer 5 gives "5".
		String retvalue = "";
		Field fld;
		
		try {
			fld = contentClass.getField(field);
			try {
				if (fld.get(content) != null){
					retvalue = fld.get(content).toString();
				}
			} catch (IllegalAccessException ex) {
				Logger.getLogger(SMData.class.getName()).log(Level.SEVERE, null, ex);
			} catch (IllegalArgumentException ex) {
				Logger.getLogger(SMData.class.getName()).log(Level.SEVERE, null, ex);
			}
		} catch (NoSuchFieldException ex) {
			Logger.getLogger(SMData.class.getName()).log(Level.SEVERE, null, ex);
		} catch (SecurityException ex) {
			Logger.getLogger(SMData.class.getName()).log(Level.SEVERE, null, ex);
		}
		
		return retvalue;
	}
	
	public Integer getInteger(String field){
		// Returns 0 when the lookup fails but null when the field holds null; the field must hold
		// an Integer or null for the cast to work.
		Integer retvalue = 0;
		Field fld;
		
		try {
			fld = contentClass.getField(field);
			try {
				retvalue = (Integer) fld.get(content);
			} catch (IllegalAccessException ex) {
				Logger.getLogger(SMData.class.getName()).log(Level.SEVERE, null, ex);
			} catch (IllegalArgumentException ex) {
				Logger.getLogger(SMData.class.getName()).log(Level.SEVERE, null, ex);
			}
		} catch (NoSuchFieldException ex) {
			Logger.getLogger(SMData.class.getName()).log(Level.SEVERE, null, ex);
		} catch (SecurityException ex) {
			Logger.getLogger(SMData.class.getName()).log(Level.SEVERE, null, ex);
		}
		
		return retvalue;
	}
	
	public Date getDate(String field){
		// null both when the field holds null and when the lookup fails, so callers cannot tell
		// the two apart.
		Date retvalue = null;
		Field fld;
		
		try {
			fld = contentClass.getField(field);
			try {
				retvalue = (Date) fld.get(content);
			} catch (IllegalAccessException ex) {
				Logger.getLogger(SMData.class.getName()).log(Level.SEVERE, null, ex);
			} catch (IllegalArgumentException ex) {
				Logger.getLogger(SMData.class.getName()).log(Level.SEVERE, null, ex);
			}
		} catch (NoSuchFieldException ex) {
			Logger.getLogger(SMData.class.getName()).log(Level.SEVERE, null, ex);
		} catch (SecurityException ex) {
			Logger.getLogger(SMData.class.getName()).log(Level.SEVERE, null, ex);
		}
		
		return retvalue;
	}
	
	public void setValue(String field , Object value){
		try {
			// Field.set follows reflection rules: a value of the wrong type raises
			// IllegalArgumentException, and a final field raises IllegalAccessException; both are
			// logged and the object is left unchanged.
			contentClass.getField(field).set(content, value);
		} catch (IllegalAccessException ex) {
			Logger.getLogger(SMData.class.getName()).log(Level.SEVERE, null, ex);
		} catch (IllegalArgumentException ex) {
			Logger.getLogger(SMData.class.getName()).log(Level.SEVERE, null, ex);
		} catch (NoSuchFieldException ex) {
			Logger.getLogger(SMData.class.getName()).log(Level.SEVERE, null, ex);
		} catch (SecurityException ex) {
			Logger.getLogger(SMData.class.getName()).log(Level.SEVERE, null, ex);
		}
	}
}
