package com.dalnorel.android.components;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * TextView yü validation ile veritabani islemlerinde kullanmak icin düzenlenen class
 */

public class SMText extends SMBaseComponent implements TextWatcher,View.OnFocusChangeListener{

	/**
	 * Binds a TextView to one field of the active record of an SMDataSet and writes edits back to
	 * that field through reflection.
	 */
	private SMDataSet dataset=null;
	private String dataField="";
	private Object obj=null;
	private Activity owner=null;
	public TextView component=null;
	
	/**
	 * This class only stores and returns the value; it is not applied to the TextView here.
	 */
	private int maxLength=0;
	
	/**
	 * Resource Explorer dan aldigi referans ile TextClass ini Olusturur 
	 * @param ownerActivity
	 * @param comp Resource ID
	 */
	public SMText(Activity ownerActivity,int comp){
		component=(TextView)ownerActivity.findViewById(comp);
		owner=ownerActivity;
	}
	
	/**
	 * Java kodu ile olusturulan TextCrackte kullanmak icin class construct metot yazildi.
	 * @param ownerActivity
	 */
	public SMText(Activity ownerActivity){
		// Built on the application context and not added to any layout here, so the caller must
		// attach it.
		component=new TextView(ownerActivity.getApplicationContext());
		owner=ownerActivity;
	}
	
	/**
	 * Datasetteki tüm kayitlarin ilgili field degerini satir satir yazar.
	 */
	public void setMultiText(SMDataSet dataSet,String field){
		String toView="";
		if (dataSet.getRecordCount()>0){
        // Each value is followed by a newline, so the records "A" and "B" give "A\nB\n" with a
        // trailing newline.
        for (int i=0;i<dataSet.getRecordCount();i++){
        	toView=toView+dataSet.getElement(i).getString(field)+"\n";
        }
	}
        // Runs even when the dataset is empty, which clears the view and pushes "" to the bound
        // field.
        component.setText(toView);
        doChange();
	}
	
	
	public void setMaxLength(int maxLength){
		this.maxLength= maxLength;
		
	};
	
	public int getMaxLength(){
		return this.maxLength;	
	}
	
	public String getText(){
	    return component.getText().toString();
	}
	
	/**
     * Text'e gönderilen text i Display formatinda yazar ve ilgili field Databasede degisir
     */
	public void setText(String text){
		// An empty string is ignored: the view keeps its old text and the bound field is not
		// touched.
		if (!text.equals("")){
		    component.setText(text);
		    doChange();
		}
		
	}
	
	public void setText(StringBuilder text){
	    component.setText(text);
	    doChange();
	}
	
	/**
	 * doChange parses the text back with dd/MM/yyyy, so write-back only works when dateDisplay
	 * uses that pattern. Otherwise null is stored.
	 */
	public void setText(Date date){
		SMDateEdit toText=new SMDateEdit();
		toText.setDate(date);
		component.setText(toText.dateDisplay());
	    doChange();
	}
	
	public void setVisible(Integer visibleState){
		component.setVisibility(visibleState);
	}
	
	public void setDataField(SMDataSet dataSet,String field){
		
		if (dataSet!=null){
			dataset=dataSet;
			dataField=field;
			// An empty dataset is reset and its count read again. Listeners are attached only if
			// records exist after that.
			if (dataSet.getRecordCount()<=0){
				dataset.reset();
			}
			
	        if (dataSet.getRecordCount()>0){
	        obj=dataset.getActiveElement().getObject();
	        // The TextWatcher callbacks are empty, so edits reach the dataset only through
	        // onFocusChange and the setText methods.
	        component.addTextChangedListener(this);
	        component.setOnFocusChangeListener(this);
	        }
			
		}
	    else {
	        	BilgiMesaj.show(owner,"SMText'e Dataset atanamad\ufffd!");
		}
		
	}
	

	
/**
	 * Ekrandaki text'i datasetin aktif kaydindaki ilgili fieldina yazar.
	 * Field tipine göre text tekrar cast edilir.
	 * 
	 * 1. Datasetin aktif elemaninin objesini al 
	 * 		2. Objenin class ini al
	 * 		3. dataField ismiyle fieldini al
	 * 		4. field ne tip ise onu al
	 * 5. Ekrandaki text i al
     * 6. text'in datasetdeki degere esit olup olmadigina bak eger degismis ise dataset.doChange() cagir
	 * 7. text'in tipine göre cast et ve 
	 * 8. cast ettigin degeri aktif kayittaki objenin fieldina set et.
	 */
	
	
	
	private void doChange(){
	
		// With no dataset, no records or no active element, nothing is written.
		if (dataset==null) return;
		if (dataset.getRecordCount()<=0) return;
		if (dataset.getActiveElement()==null) return;
		
		/*
		 * 1. Alinan editin reflectling ile element Objectini al
		 */
		obj=dataset.getActiveElement().getObject();
		Field scr=null;
		/*
		 * 5. Ekrandaki text i al
		 */ 
		String toText=null;
	    toText=component.getText().toString();
        
	    
	    /*
	     * 2. Obje full class ismini al
         * 3. bunu field ismile fieldini attr ile birlikte al
	     */
	    Class<?> clrs;
		clrs = obj.getClass();
		
		try {
			// getField finds only public fields, including inherited ones, so dataField must name
			// a public field of the record object.
			scr=clrs.getField(this.dataField);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		/*
		 * 4. field ne tip ise onu al
		 */
	    if (scr==null) return;
	    String dataType=scr.getType().getName();

        /*
         * Alinan veri tipine gore isleme basiyoruz. Now String..
         */
	    
	    if (dataType.equals("java.lang.String")){
		
	    	
		   String toDb=null;
		   toDb=dataset.getActiveElement().getString(scr.getName());
		   
		   try {
			// The dataset is flagged as changed before the new value is set, and only when the
			// text differs from the stored value.
			if (!toDb.equals(toText)){
				dataset.doChange();
			}
			scr.set(obj,toText);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		   
	   }
		/*
        * Alinan veri tipine gore isleme basiyoruz. Now Integer..
        */
	    
	   else if (dataType.equals("java.lang.Integer")||dataType.equals("int")){
		   
		   int toInt=0;
		   Integer setInt=0; 
		   // On unparsable text toInt stays 0, so 0 is compared and stored.
		   try {toInt=Integer.parseInt(toText);} catch (NumberFormatException e) {e.printStackTrace();}
		   
		   try {
			
			   if (dataset.getActiveElement().getInteger(scr.getName()).intValue()!=toInt) dataset.doChange();
		        setInt=toInt;
			
		        scr.set(obj,setInt);
		   } catch (IllegalArgumentException e) {
		        e.printStackTrace();
		   } catch (IllegalAccessException e) {
			    e.printStackTrace();
		   }
	   }

	   /*
       * Alinan veri tipine gore isleme basiyoruz. Now Date..
       */
	    
	    if (dataType.equals("java.util.Date")|dataType.equals("date")){
	    	SimpleDateFormat sdf=new SimpleDateFormat("dd/MM/yyyy");
	        Date toDate=null;
		    
	        try {
	        	 // On unparsable text toDate stays null and null is stored.
	        	 toDate=sdf.parse(toText);
		    } catch (ParseException e){
		    	 e.printStackTrace();
		    }
		    
		    try{
		        Date dbDate=dataset.getActiveElement().getDate(scr.getName());
		    	
		        // A null stored date never flags a change, but the parsed value is still set.
		        if (dbDate!=null) {
		        	if (!dbDate.equals(toDate)) dataset.doChange();
		        }
		        
               scr.set(obj,toDate);
				
			} catch (IllegalArgumentException e) {
			    e.printStackTrace();
			} catch (IllegalAccessException e) {
			    e.printStackTrace();
			}
		    
	    }
	
	}
	
	/*
	 * Interface TextChange fonksiyonu..
	 * (non-Javadoc)
	 * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
	 */

	public void afterTextChanged(Editable s) {
	
		
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
		
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Losing focus is when typed text is copied into the active record.
	 */
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus){
		    doChange();
		}
	}

}
