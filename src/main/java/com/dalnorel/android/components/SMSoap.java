/*
 * Posts XML to an HTTP service, keeps the root element of the answer, and maps between that XML
 * and plain objects by reflection over their public fields. The constructor builds a static base
 * address from ParServerInfo. send posts a payload to a service name under that address, stores
 * the first ROOT element in body, and returns an empty string on success or an error text
 * otherwise. findTag, InitNode and XMLToObject then read from body, so they need a prior
 * successful send. The session id is static, so every instance shares it until clearSession runs.
 */
package com.dalnorel.android.components;

import android.util.Log;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class SMSoap {
	private String sentxml = "";
	private String receivedxml = "";
	private TCHttpRequest oXMLHTTP;
	/**
	 * First ROOT element of the last successful response. It is reset to null at the start of each
	 * send and is the default start node for findTag and InitNode.
	 */
	private Node body=null;
	private NodeList bodyList;
	/**
	 * Session id sent in the Cookie header. Being static, it carries over between instances and
	 * calls, and send fills it from Set-Cookie only while it is empty.
	 */
	private static String jsesionId = "";
	private static String cookie = "";
	private ParServerInfo server;
	/**
	 * Base address shared by all instances and rewritten by each constructor call.
	 */
	private static String ser = ""; 
	private static boolean REPORT = false;
	
	/**
	 * Builds ser as the IP, then ":port/" or "/", then "ek/" when set. For example, IP host, port
	 * 8080 and ek app give host:8080/app/, and an empty port gives host/app/.
	 */
	public SMSoap(){
		server = new ParServerInfo();
		if (server.getIP() != null && !server.getIP().equals("")) 
		  ser = server.getIP(); 
		if (server.getPort() != null && !server.getPort().equals("")) 
    		ser = ser + ":" + server.getPort() + "/";
    	else
    		ser = ser + "/";
    	if (server.getEk() != null && !server.getEk().equals("")) 
    	  ser = ser + server.getEk() +"/";
	}
	
	
	/**
	 * Returns an empty string when a ROOT element was found and stored in body, otherwise a
	 * message. blnHata marks any failure, while hata marks an HTTP status or timeout failure; the
	 * body is parsed only when no failure was recorded.
	 */
	public  String send(String sentxml , String service_name , String function ) 
	{
		Boolean blnHata = false;
		String str;
		this.sentxml = "";
		this.receivedxml = "";
		Boolean hata = false;
		
		this.oXMLHTTP = new TCHttpRequest();
		body = null;
		hata = false;
		// An existing session id replaces the static cookie; when the id is empty, the last cookie
		// value is sent unchanged.
		if (jsesionId!=null && !jsesionId.equals(""))cookie = jsesionId;
		try {
			oXMLHTTP.setConnectTimeout(30000);
			oXMLHTTP.setReadTimeout(30000);
			// For the fixed service address, the whole base address is the endpoint and the
			// content type is XML. Any other base gets the service name appended and a form
			// content type.
			if (!ser.equals("http://www.soapservice.example/soapservice/serviceport?wsdl")){
				oXMLHTTP.open("POST", ser+service_name,"","");
				oXMLHTTP.setRequestHeader ("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			}
			else{ 
			 oXMLHTTP.open("POST", ser,"","");
			 oXMLHTTP.setRequestHeader("Content-Type", "text/xml; charset=UTF8");

			}
			// The length counts bytes in the platform default encoding, not characters.
			oXMLHTTP.setRequestHeader("Content-Length", Integer.toString(sentxml.getBytes().length));
			oXMLHTTP.setRequestHeader("czmfunction", function);
			oXMLHTTP.setRequestHeader("Cookie", cookie);
			this.sentxml = sentxml;
			if (REPORT)
				Log.i("SENDXML",sentxml);
		
			oXMLHTTP.send(sentxml);
		
			// Any status of 400 or above becomes an error text carrying the status code and text,
			// and it keeps the parse step below from running.
			if (oXMLHTTP.getStatus() >= 400) {
				str = oXMLHTTP.getErrorMesage(); 
				str = "Ba\u011flanti Hatasi: "+ oXMLHTTP.getStatus().toString() +", "+ oXMLHTTP.getStatusText();
				hata = true;
				blnHata = true;
			}else {
				str ="";
			}
			
		}catch (Exception e) {
			str ="";
			String msg = e.getMessage();
			// Read and connect timeouts are told apart by their exact exception message. Any other
			// message, including null, is wrapped as it is.
			if (msg!=null && msg.equals("Read timed out")){
				str = "Ba\u011flant\u0131 Hatas\u0131: (504 Gateway read timed out)";
				hata = true;

			}else if (msg!=null && msg.equals("Connection timed out")){
				str = "Ba\u011flant\u0131 Hatas\u0131: (408 Connection timed out while reading request)";
				hata = true;
			}else
				str = "Ba\u011flant\u0131 Hatas\u0131 (" + msg +")";
			blnHata =  true;
		}
		// The response text is read even after a failure, so receivedxml reflects the last request
		// either way.
		String serverresponse = oXMLHTTP.getResponseText();
		receivedxml = serverresponse;
		if (REPORT)
			Log.i("RECEIVED",serverresponse);
		try {
			
			// A request that produced no parsed document is turned into an error here, which keeps
			// the parse below from being reached.
			if (!blnHata && oXMLHTTP.getDoc() == null){
				try {
					str ="XML i\u00e7erik al\u0131namad\u0131.  Hata : " + oXMLHTTP.getStatus().toString() +" (" + oXMLHTTP.getStatus().toString() +") "+ oXMLHTTP.getStatusText();
					// no XML content: the body is not parsed
					blnHata = true;
				}catch (Exception e) {
					e.printStackTrace();
				}
			
			}
			if (blnHata == false || (blnHata == true && hata == true)) {
				if (hata == false ){
					// Looks first for a prefixed soap:ROOT element; if there is none, it reparses
					// the raw text and looks for a plain ROOT.
					bodyList = oXMLHTTP.getDoc().getDocumentElement().getElementsByTagName("soap:ROOT");
					if (bodyList.getLength() == 0){
						String text = oXMLHTTP.getResponseText();
						Document doccument1 = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(text)));
						doccument1.getDocumentElement().normalize();
						bodyList = doccument1.getElementsByTagName("ROOT");
					} 
				
					if (bodyList != null && bodyList.getLength()>0) {
						body = bodyList.item(0);
						// The session id is taken only once, as the Set-Cookie value up to the
						// first semicolon, so JSESSIONID=abc; Path=/ becomes JSESSIONID=abc.
						if (jsesionId!=null && jsesionId.equals("")){
							jsesionId = oXMLHTTP.readResponseHeader("Set-Cookie");
							String jSess[] = jsesionId.split(";");
							jsesionId = jSess[0];
						}
								
					}
					else {
						blnHata = false;
						try {
							str = "Body bulunamadi. Text : "+ oXMLHTTP.getResponseText();
						}catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}catch (Exception e) {
			// Parser errors and failures while reading the header land here and replace any
			// earlier message.
			str = "Exception : " + e.getMessage(); 
		}
		
		return str;
	}
	
	/**
	 * Writes one element per public field, named after the field, for String, Integer, Double,
	 * Long, byte array and Date types; fields of other types are skipped. A null String or number
	 * leaves its element out, while a null byte array or Date gives an empty element. For example,
	 * fields kod=A1 and adet=3 yield <kod>A1</kod><adet>3</adet>, and withTag wraps the result in
	 * the fully qualified class name.
	 */
	public String ObjectToXML(Object obj, Boolean withTag){
		String str = "";
		Class c = obj.getClass();
		String tip;
		if (withTag)
			str = "<"+ c.getName() +">";
		Field[] fields = c.getFields();
        for (int i=0; i< fields.length ;i++){
        	Field f = fields[i];
        	tip = f.getType().getName();
        	String val=null;
			try {
				if (tip.equals("java.lang.String"))
					val = (String) f.get(obj);
				else if (tip.equals("java.lang.Integer") ){
					Integer iVal = (Integer) f.get(obj);
					if (iVal != null) val = iVal.toString();
				}else if (tip.equals("java.lang.Double") ){
					Double iVal = (Double) f.get(obj);
					if (iVal != null) val = FloatToXMLStr(iVal);
				}else if (tip.equals("java.lang.Long") ){
					Long iVal = (Long) f.get(obj);
					if (iVal != null) val = LongToXMLStr(iVal);
				}else if (tip.equals("[B") || tip.equals("byte[]") ){
					byte [] iVal=(byte[]) f.get(obj); 
					if (iVal != null) val = new String(iVal);
					else val="";
				}else if (tip.equals("java.util.Date") ){
					Date date = (Date) f.get(obj);
					val = DateToXMLStr(date);
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			if (val != null){ 
				if (val.equals(""))
					str = str + "<" + f.getName() +">" +
						"</" + f.getName() +">";
				else
					str = str + "<" + f.getName() +">" +
							val   
							+ "</" + f.getName() +">";
			}
		}
		if (withTag)
			str = str + "</"+ c.getName() +">";
		return str;
	}

	/**
	 * Joins public fields into name=value pairs separated by &, such as kod=A1&adet=3. Null values
	 * are left out, except a null Date, which becomes a single space. Dates use Date.toString
	 * rather than the XML date pattern.
	 */
	public String ObjectToParameters(Object obj){
		String str = "";
		
		Field[] fields = obj.getClass().getFields();
        for (int i=0; i< fields.length ;i++){
        	Field f = fields[i];
        	String tip = f.getType().getName();
        	String val=null;
			try {
				if (tip.equals("java.lang.String"))
					val = (String) f.get(obj);
				else if (tip.equals("java.lang.Integer") ){
					Integer iVal = (Integer) f.get(obj);
					if (iVal != null) val = iVal.toString();
				}else if (tip.equals("java.lang.Double") ){
					Double iVal = (Double) f.get(obj);
					if (iVal != null) val = iVal.toString();
				}else if (tip.equals("java.lang.Long") ){
					Long iVal = (Long) f.get(obj);
					if (iVal != null) val = iVal.toString();
				}else if (tip.equals("java.util.Date") ){
					Date date = (Date) f.get(obj);
					if (date != null){ 
						val = date.toString();
					}else {
						val=" ";
					}
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			if (val != null){ 
				if (i>0)
					str = str + "&" + f.getName() + "=" + val;
				else 
					str = f.getName() + "=" + val;
			}
		}
		return str;
	}

	
	public String Header() {
		return "";
	}
	
	public String Footer() {
		return "";
	}

	/**
	 * Uses day.month.year with a 24-hour clock, the same pattern XMLStrToDateTime parses, so
	 * values written here can be read back.
	 */
	public String DateToXMLStr(Date date) {
		if (date == null) return "";
		SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
         return sdf.format(date);
	}
	public String FloatToXMLStr(Double flt) {
		return flt.toString();
	}

	public String LongToXMLStr(Long lng) {
		return lng.toString();
	}
	/**
	 * Searches only the direct children of smn, starting at body when smn is null. It returns the
	 * first child with that name that has any child node, so empty elements are passed over, and
	 * it returns null when nothing matches.
	 */
	public SMNode findTag(SMNode smn, String tag ){
		if (smn == null)
			smn = NewNode(body);
		for (int i = 0; i < smn.getNode().getChildNodes().getLength(); i++) {
			Node no =  smn.getNode().getChildNodes().item(i);
			if (no.getNodeName().equals(tag)){
				if (no.getFirstChild() != null )
					return NewNode(no);
			}			
		}
		return null;
	}
	
	public SMNode NewNode(Node node) {
		return new SMNode(this,node);
	}
	
	public SMNode InitNode() {
		return new SMNode(this,body);
	}
	
	/**
	 * For each child of smn, sets the public field of obj whose name equals the child's name,
	 * converting the text by the field's type. Empty text gives 0 for Integer and Double and null
	 * for Long and Date. A bad number throws NumberFormatException, a subclass of
	 * IllegalArgumentException, so it is printed and the field keeps its old value.
	 */
	public void XMLToObject(SMNode smn , Object obj ) {
		String tip;
		Field[] fields = obj.getClass().getFields();
		String sTag;
		String sValue;
		for (int it = 0; it< smn.getLength(); it++){
			SMNode smnt = smn.getItem(it);
			sTag = smn.getNodeName();
			sValue = smnt.getNodeText();
			for (int i=0; i< fields.length ; i++) {
				if (fields[i].getName().equals(smnt.getNodeName() )){
					Field f = fields[i];
		        	tip = f.getType().getName();
					try {
			        	if (tip.equals("java.lang.String"))
							f.set(obj,sValue);
						else if (tip.equals("java.lang.Integer") |tip.equals("int") ){
							f.set(obj,XMLStrToInt(sValue));
						}else if (tip.equals("java.lang.Double") ){
							f.set(obj,XMLStrToFloat(sValue));
						}else if (tip.equals("java.lang.Long") ){
							f.set(obj,XMLStrToLong(sValue));
						}else if (tip.equals("[B") || tip.equals("byte[]") ){
							f.set(obj,XMLStrToByte(sValue)); 
						}else if (tip.equals("java.util.Date") ){
							f.set(obj,XMLStrToDateTime(sValue));
						}
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}
			}
		}					
	}

	/**
	 * Parses the string with a default DOM factory; parser and I/O errors go to the caller.
	 */
	public Document stringToDom(String xmlSource) 
            throws SAXException, ParserConfigurationException, IOException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();       
        DocumentBuilder builder = factory.newDocumentBuilder();
        Document doc = builder.parse(new InputSource(new StringReader(xmlSource)));
        return doc;
    }

	public Double XMLStrToFloat(String text) {
		if (text == null || text.equals(""))
			return (double) 0;
		else
			return Double.parseDouble(text);
	}

	public Long XMLStrToLong(String text) {
		if (text == null || text.equals(""))
			return null;
		else
			return Long.parseLong(text);
	}

	public Integer XMLStrToInt(String text) {
		if (text == null || text.equals(""))
			return 0;
		else
			return Integer.parseInt(text);
	}
	/**
	 * Null gives an empty array; other text is encoded with the platform default charset.
	 */
	public byte[] XMLStrToByte(String text) {
		if (text == null)
			return new byte[0];
		return text.getBytes();
	}
	/**
	 * Text that does not match the pattern is logged and gives null, the same result as empty
	 * input.
	 */
	public Date XMLStrToDateTime(String text){
		if (text == null || text.equals(""))
			return null;
		else
			try {
				return new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").parse(text);
			} catch (ParseException ex) {
				Logger.getLogger(SMSoap.class.getName()).log(Level.SEVERE, null, ex);
			}
		return null;
	}
	
	/**
	 * Clears the shared session. The next send then sends an empty Cookie and takes a new id from
	 * that response.
	 */
	public static void clearSession(){
		jsesionId = "";
		cookie = "";
	}

	public static String getJsesionId() {
		return jsesionId;
	}

	public static void setJsesionId(String jsesionId) {
		SMSoap.jsesionId = jsesionId;
	}
	/**
	 * Turns on logging of every sent and received payload for all instances.
	 */
	public static void setXMLRapor(boolean report) {
		SMSoap.REPORT = report;
	}
}
