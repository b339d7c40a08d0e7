/*
 * SAX callbacks that collect each <kurumlar> element and its five child values into the public
 * kurumlar vector. startElement resets the text buffer, and characters appends text while inside
 * an element. endElement copies the buffer into the matching field of the current record, or adds
 * the record when its block closes.
 */
package com.dalnorel.android.components;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SMXMLHandler extends DefaultHandler {

	public Vector<Kurumlar> kurumlar = new Vector<Kurumlar>();
	private Kurumlar temp;
	private String currentValue;
	private Boolean currentElement = false;
	
	/**
	 * Host lsitesi XML Fileresindeki kurumlarin özellikleri bir vector da toplar
	 */
	
	public SMXMLHandler() {
	}

	@Override
	public void startElement(String uri, String name, String qName,
	Attributes atts) throws SAXException {
		// With namespace processing off, the local name is empty, so the qualified name is used
		// instead.
		if (name.equals("")) name = qName;
		currentElement = true;
		currentValue = "";
		if (name.equals("kurumlar")){
			temp=new Kurumlar();
		}
		else if (name.equals("lisno")); 
		else if (name.equals("lisans")); 
		else if (name.equals("hbysurl")); 
		else if (name.equals("pacsurl")); 
		else if (name.equals("sehir")); 
	}
	@Override
	public void endElement(String uri, String name, String qName)
	throws SAXException {
		if (name.equals("")) name = qName;
		currentElement = false;
			
		// A record is added only at its closing tag, after all of its child fields have been set.
		if (name.equals("kurumlar"))
			kurumlar.add(temp);
		else if (name.equals("lisno"))
			temp.lisno = currentValue;
		else if (name.equals("lisans"))
			temp.lisans = currentValue;
		else if (name.equals("hbysurl"))
			temp.hbysurl = currentValue;
		else if (name.equals("pacsurl"))
			temp.pacsurl = currentValue;
		else if (name.equals("sehir"))
			temp.sehir= currentValue;
		
			
   }

   public class  Kurumlar{
	   
	    public String lisno;
	    public String lisans;
		public String hbysurl;
		public String pacsurl;
		public String sehir;

   }
   
@Override
public void characters(char[] ch, int start, int length)
throws SAXException {
	// Text chunks after a start tag are joined until the matching end tag.
	if (currentElement) {
			currentValue += new String(ch, start, length);
	}
	}

}
