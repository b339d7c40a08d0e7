/*
 * Holds a list of records of one reflected class and fills it from a remote service reached
 * through SMSoap, keeping an active index that the field getters and setters work on. Each request
 * method turns the active record, an empty record or a caller's XML into a request, sends it under
 * the configured action with an operation name, retries up to six times on exceptions, and treats
 * any non-empty return from send as an error text. An empty return means the parsed reply is read
 * from sm.InitNode(): a FAULT becomes the error in hata, otherwise records are rebuilt into
 * resultDset, which is this set unless setResultDset points elsewhere. Errors are always stored on
 * the calling set, so after a request callers check isHata here and read records from the result
 * set.
 */
package com.dalnorel.android.components;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SMDataSet {

    private final static String TAG = "PMI::SMDataSet";
    
    /**
     * Records of the set; reset leaves exactly one blank instance of dataClass here, while clear
     * and the reply parsing can leave it empty, in which case getActiveElement throws
     * IndexOutOfBoundsException.
     */
    private ArrayList<SMData> elements=new ArrayList<SMData>();
    /**
     * Class instantiated through its public no-argument constructor for every record; without one,
     * reset and the reply parsing only log the reflection error and add nothing.
     */
    private Class<?> dataClass=null;
    /**
     * Optional class for the OZELALANLAR part of a reply; when null, that part of a reply is
     * ignored.
     */
    private Class<?> ozelClass=null;
    /**
     * Single object built from OZELALANLAR; it is replaced only when a reply contains that node,
     * and clear does not reset it, so an earlier value survives later replies without it.
     */
    private SMData ozelalan;
    /**
     * Service action passed as the second argument of every SMSoap.send call.
     */
    private String action="";
    /**
     * Index of the record used by getString, getInteger, getDate and setValue; clear and reset set
     * it back to 0, and setActiveElement does not check it against the list size.
     */
    private Integer activeIndex=0;
    /**
     * Last error recorded; the request methods only assign new errors and never clear it, so
     * isHata stays true after a later successful request until setHata(null) is called.
     */
    private SMHata hata=null;
    /**
     * Set that receives parsed records; both constructors point it at this set.
     */
    private SMDataSet resultDset=null;
    /**
     * Listener notified by doChange; null means nobody is notified.
     */
    private SMDataChangeListener onChange=null;
    
    /**
     * Builds a set with one blank record so getActiveElement works right away; getRecordCount is 1
     * after construction when dataClass has a usable no-argument constructor.
     */
    public SMDataSet(Class dClass,String act){
        dataClass=dClass;
        action=act;
        reset();
        resultDset=this;
    }
    
    /**
     * Same setup as the two-argument constructor, plus the class used to build ozelalan from
     * OZELALANLAR nodes.
     */
    public SMDataSet(Class dClass,String act, Class oClass){
        dataClass=dClass;
        ozelClass=oClass;
        action=act;
        reset();
        resultDset=this;
    }
    
    /**
     * Redirects parsed replies of later requests into rdset; rdset's own dataClass and ozelClass
     * then decide the record types and rdset is cleared on each successful send, while errors are
     * still stored on this set. Passing null makes any successful send throw NullPointerException
     * at resultDset.clear().
     */
    public void setResultDset(SMDataSet rdset){
        resultDset=rdset;
    }
    
    public SMHata getHata() {
        return hata;
    }

    public void setHata(SMHata hata) {
        this.hata = hata;
    }
    
    public boolean isHata(){      
        return hata!=null;
    }
    
    /**
     * Sends the active record with status a under operation locate and replaces the target set's
     * records with those found in the reply's RECORDS node.
     */
    public  void locate(){
        
        String response="";
                
        SMSoap sm = new SMSoap();
        
        String ObjectXML = sm.ObjectToXML(getActiveElement().getObject(), false);
        // The ROOT/DEFAULT/RECORDS/REC envelope is shared with post and delete; locate and delete
        // send status a, post sends status m.
        String send="<ROOT><DEFAULT><RECORDS><REC status=\"a\">"+ObjectXML+"</REC></RECORDS></DEFAULT></ROOT>";
        boolean errror=true;
        // Stops at the first send that does not throw. Example: if the first two attempts throw
        // and the third returns, the loop ends after i = 2 with the third reply; if all six throw,
        // response still holds the connection message.
        for (int i = 0; i < 6&&errror; i++) {           
                try {
                     response = sm.send(send, action, "locate");
                     errror=false;
                     
                } catch (Exception e) {
                    SMLogger.e(TAG, e.getMessage(),e);
                    // A later successful attempt overwrites this text, so it only reaches the
                    // check below when every attempt threw.
                    response="Internet Baglanti hatasi.";
            }    
        }
        
       
        
        // Any non-empty text from send counts as failure and becomes the fault message; only an
        // empty return moves on to parse sm.InitNode().
        if(!response.equals("")){
            SMLogger.e(TAG, response);
            hata = new SMHata();
            hata.setFaultMesaj(response);
            hata.setHataTanim("locate methodunda sorun oluştu.");
        }else{
            // The target is emptied before the reply is checked, so after a server fault it holds
            // no records and getActiveElement on it throws until reset or a later reply adds
            // records.
            resultDset.clear();
            SMNode dr = sm.InitNode();

            // A FAULT as first child of the reply sets hata through isFault and ends the method
            // with no records read.
            if (isFault(sm)) {
                return;
            }
        
        
        
        SMNode records=dr.getItemByName("RECORDS");
        
         // Each child of RECORDS becomes one record; for example a RECORDS node with three REC
         // children yields three records, with the active index left at 0 by clear.
         if(records.getNodeName().equals("RECORDS")){
            try {
                for (int i = 0; i < records.getLength(); i++) {
                    SMNode r = records.getItem(i);
                    // Uses the target set's dataClass, not this set's, because the records land in
                    // resultDset.
                    Object object = resultDset.dataClass.getConstructor().newInstance();
                    sm.XMLToObject(r, object);
                    SMData d = new SMData(object);
                    resultDset.elements.add(d);
                }
                
                // OZELALANLAR is read only when the target set has an ozelClass; the name check on
                // the returned node decides whether the lookup found it.
                if(resultDset.ozelClass != null){
                    SMNode devamnode = dr.getItemByName("OZELALANLAR");
                    if(devamnode.getNodeName().equals("OZELALANLAR")){                      
                        Object object = resultDset.ozelClass.getConstructor().newInstance();
                        SMData d = new SMData(object);
                        sm.XMLToObject(devamnode, object);
                        resultDset.ozelalan = d;
                    }                   
                }
            } catch (NoSuchMethodException ex) {
                // Reflection failures are only logged; records added before the failure stay, so
                // the set can hold a partial list while hata is left unset.
                Logger.getLogger(SMDataSet.class.getName()).log(Level.SEVERE, null, ex);
            } catch (SecurityException ex) {
                Logger.getLogger(SMDataSet.class.getName()).log(Level.SEVERE, null, ex);
            } catch (InstantiationException ex) {
                Logger.getLogger(SMDataSet.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IllegalAccessException ex) {
                Logger.getLogger(SMDataSet.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IllegalArgumentException ex) {
                Logger.getLogger(SMDataSet.class.getName()).log(Level.SEVERE, null, ex);
            } catch (InvocationTargetException ex) {
                Logger.getLogger(SMDataSet.class.getName()).log(Level.SEVERE, null, ex);
            }
        }else{
            // When RECORDS is absent and the first child is FAULT, the text of its second child
            // becomes the error message.
            SMNode node = sm.InitNode().getItem(0);
            if(node.getNodeName().equals("FAULT")){
                ParHataReturn hata_=new ParHataReturn();
                sm.XMLToObject(node, hata_);
                SMNode code = node.getItem(1);
                String er = code.getNodeText();
                SMLogger.e(TAG, "Hata :"+er);
                
                hata = new SMHata();
                hata.setFaultMesaj(er);
                hata.setHataTanim("locate methodunda Sunucudan hata mesajı dondu.");
            }
        }
         }
        
    }
    
    /**
     * Asks the service under operation append without sending the active record, then replaces the
     * target set's records with the reply's RECORDS the same way locate does.
     */
    public void append(){
        
        SMSoap sm = new SMSoap();
        
        
        String response="";
        
        
        boolean error=true;
        for (int i = 0; i < 6&&error; i++) {
           try {
                // The payload carries an empty REC, so the service receives no field values from
                // this set.
                response = sm.send("<ROOT><DEFAULT><RECORDS><REC status=\"a\"></REC></RECORDS></DEFAULT></ROOT>", action, "append");
                error=false;
            } catch (Exception e) {
                SMLogger.e(TAG,"(append) internet bağlantı hatası.",e);
                response = "(append) internet bağlantı hatası.";
            }
        }
        
        if(!response.equals("")){
            hata = new SMHata();
            hata.setFaultMesaj(response);
            hata.setHataTanim("append methodunda hata alındı.");
        }else{
            resultDset.clear();
            SMNode dr = sm.InitNode();

            if (isFault(sm)) {
                return;
            }
        
        
        
        SMNode records=dr.getItemByName("RECORDS");
        
        if(records.getNodeName().equals("RECORDS")){
            try {
                for (int i = 0; i < records.getLength(); i++) {
                    SMNode r = records.getItem(i);
                    Object object = resultDset.dataClass.getConstructor().newInstance();
                    sm.XMLToObject(r, object);
                    SMData d = new SMData(object);
                    resultDset.elements.add(d);
                }
                
                if(resultDset.ozelClass != null){
                    SMNode devamnode = dr.getItemByName("OZELALANLAR");
                    if(devamnode.getNodeName().equals("OZELALANLAR")){                      
                        Object object = resultDset.ozelClass.getConstructor().newInstance();
                        SMData d = new SMData(object);
                        sm.XMLToObject(devamnode, object);
                        resultDset.ozelalan = d;
                    }                   
                }           
            } catch (NoSuchMethodException ex) {
                Logger.getLogger(SMDataSet.class.getName()).log(Level.SEVERE, null, ex);
            } catch (SecurityException ex) {
                Logger.getLogger(SMDataSet.class.getName()).log(Level.SEVERE, null, ex);
            } catch (InstantiationException ex) {
                Logger.getLogger(SMDataSet.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IllegalAccessException ex) {
                Logger.getLogger(SMDataSet.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IllegalArgumentException ex) {
                Logger.getLogger(SMDataSet.class.getName()).log(Level.SEVERE, null, ex);
            } catch (InvocationTargetException ex) {
                Logger.getLogger(SMDataSet.class.getName()).log(Level.SEVERE, null, ex);
            }
         }else{
             
             SMNode node = sm.InitNode().getItem(0);
           
            if (node.getNodeName().equals("FAULT")) {
                ParHataReturn hata_ = new ParHataReturn();
                sm.XMLToObject(node, hata_);
                String er = node.getItem(1).getNodeText();

                hata = new SMHata();
                hata.setFaultMesaj(er);
                hata.setHataTanim("(append) Sunucu hata mesajı döndü.");
            }
         }
        }
        
    }
     
    /**
     * Sends the active record with status m under operation post and reloads the target set from
     * the reply.
     */
    public void post(){
        
        SMSoap sm = new SMSoap();
        // The record is serialized before resultDset.clear() runs, which matters when resultDset
        // is this set: clearing first would leave no active record to send.
        Object object = getActiveElement().getObject();
        String ObjectXML = sm.ObjectToXML(object, false);
        String send = "<ROOT><DEFAULT><RECORDS><REC status=\"m\">" + ObjectXML + "</REC></RECORDS></DEFAULT></ROOT>";
        String response="";
        
        boolean error=true;
        for (int i = 0; i < 6&&error; i++) {
            try {
                response = sm.send(send, action, "post");
                error=false;
            } catch (Exception e) {
                SMLogger.e(TAG,"(Post) Internet baglantı hatası.",e);
                response="(Post) Internet baglantı hatası.";
            }
        }
         
        if(!response.equals("")){
            hata = new SMHata();
            hata.setFaultMesaj(response);
            hata.setHataTanim("(post) post methodunda sorun oluştu.");
        }else{
            resultDset.clear();
            SMNode dr = sm.InitNode();

            if (isFault(sm)) {
                return;
            }
        
        
        // Unlike locate, any exception from the RECORDS lookup is caught and leaves listele false,
        // so the reply falls through to the FAULT check instead of propagating.
        Boolean listele=false;
        SMNode records=null;
        try{
          records=dr.getItemByName("RECORDS");
          // the records are listed only when the lookup returns the RECORDS node
          listele=records.getNodeName().equals("RECORDS");
                  
        }catch(Exception e){
           records=dr.getItem(0); 
        }
        
         if(listele){
            try {
                for (int i = 0; i < records.getLength(); i++) {
                    SMNode r = records.getItem(i);
                    Object object_ = resultDset.dataClass.getConstructor().newInstance();
                    sm.XMLToObject(r, object_);
                    SMData d = new SMData(object_);
                    resultDset.elements.add(d);
                }
                
                if(resultDset.ozelClass != null){
                    SMNode devamnode = dr.getItemByName("OZELALANLAR");
                    if(devamnode.getNodeName().equals("OZELALANLAR")){                      
                        // Reuses the local that held the sent record; the request has already gone
                        // out, so the record object is no longer needed here.
                        object = resultDset.ozelClass.getConstructor().newInstance();
                        SMData d = new SMData(object);
                        sm.XMLToObject(devamnode, object);
                        resultDset.ozelalan = d;
                    }                   
                }     
            } catch (NoSuchMethodException ex) {
                Logger.getLogger(SMDataSet.class.getName()).log(Level.SEVERE, null, ex);
            } catch (SecurityException ex) {
                Logger.getLogger(SMDataSet.class.getName()).log(Level.SEVERE, null, ex);
            } catch (InstantiationException ex) {
                Logger.getLogger(SMDataSet.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IllegalAccessException ex) {
                Logger.getLogger(SMDataSet.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IllegalArgumentException ex) {
                Logger.getLogger(SMDataSet.class.getName()).log(Level.SEVERE, null, ex);
            } catch (InvocationTargetException ex) {
                Logger.getLogger(SMDataSet.class.getName()).log(Level.SEVERE, null, ex);
            }
         }else{
            SMNode node = sm.InitNode().getItem(0);
            
            if (node.getNodeName().equals("FAULT")) {
                ParHataReturn hata_ = new ParHataReturn();
                sm.XMLToObject(node, hata_);
                String er = node.getItem(1).getNodeText();

                hata = new SMHata();
                hata.setFaultMesaj(er);
                hata.setHataTanim("(post) Sunucu hata mesajı dondu.");
            }  
          }
         } 
    }
    
    
    /**
     * Sends the active record with status a under operation delete and reloads the target set from
     * the reply.
     */
    public void delete(){
        SMSoap sm = new SMSoap();

        String ObjectXML = sm.ObjectToXML(getActiveElement().getObject(), false);
        
        String send="<ROOT><DEFAULT><RECORDS><REC status=\"a\">"+ObjectXML+"</REC></RECORDS></DEFAULT></ROOT>";
        
        String response="";
        boolean error=true;
        for (int i = 0; i < 6&&error; i++) {
            try {
                response = sm.send(send, action, "delete");
                error=false;
            } catch (Exception e) {
                // Failures print the stack trace instead of using SMLogger, and if all six
                // attempts fail the fixed text Hata becomes the fault message.
                e.printStackTrace();
                response="Hata";
            }
        }
        
        if(!response.equals("")){
            hata = new SMHata();
            hata.setFaultMesaj(response);
            hata.setHataTanim("(delete) delete methodunda hata oluştu.");
        }else{
            resultDset.clear();
            SMNode dr = sm.InitNode();

            if (isFault(sm)) {
                return;
            }
        
        SMNode records=dr.getItemByName("RECORDS");
        
         if(records.getNodeName().equals("RECORDS")){
            try {
                for (int i = 0; i < records.getLength(); i++) {
                    SMNode r = records.getItem(i);
                    Object object_ = resultDset.dataClass.getConstructor().newInstance();
                    sm.XMLToObject(r, object_);
                    SMData d = new SMData(object_);
                    resultDset.elements.add(d);
                }
                
                if(resultDset.ozelClass != null){
                    SMNode devamnode = dr.getItemByName("OZELALANLAR");
                    if(devamnode.getNodeName().equals("OZELALANLAR")){                      
                        Object object = resultDset.ozelClass.getConstructor().newInstance();
                        SMData d = new SMData(object);
                        sm.XMLToObject(devamnode, object);
                        resultDset.ozelalan = d;
                    }                   
                }     
            } catch (NoSuchMethodException ex) {
                Logger.getLogger(SMDataSet.class.getName()).log(Level.SEVERE, null, ex);
            } catch (SecurityException ex) {
                Logger.getLogger(SMDataSet.class.getName()).log(Level.SEVERE, null, ex);
            } catch (InstantiationException ex) {
                Logger.getLogger(SMDataSet.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IllegalAccessException ex) {
                Logger.getLogger(SMDataSet.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IllegalArgumentException ex) {
                Logger.getLogger(SMDataSet.class.getName()).log(Level.SEVERE, null, ex);
            } catch (InvocationTargetException ex) {
                Logger.getLogger(SMDataSet.class.getName()).log(Level.SEVERE, null, ex);
            }
         }else{
            SMNode node = sm.InitNode().getItem(0);
            
            if (node.getNodeName().equals("FAULT")) {
                ParHataReturn hata_ = new ParHataReturn();
                sm.XMLToObject(node, hata_);
                String er = node.getItem(1).getNodeText();

                hata = new SMHata();
                hata.setFaultMesaj(er);
                hata.setHataTanim("(delete) delete methodunda hata oluştu.");
            }
         }
       }
    }
    
    /**
     * Calls the service operation named methodname, sending the active record as produced by
     * ObjectToParameters instead of the XML envelope the other request methods build.
     */
    public void callMethod(String methodname){
        SMSoap sm = new SMSoap();  
        String object = sm.ObjectToParameters(getActiveElement().getObject());
        String response="";
        boolean error=true;
        for (int i = 0; i < 6&&error; i++) {
            try {
                response = sm.send(object,action, methodname);
                error=false;
            } catch (Exception e) {
                response="( callMethod ) Internet Bağlantı Hatası";
                SMLogger.e(TAG, "( callMethod ) Internet Bağlantı Hatası");
            }
        }
        
        if(!response.equals("")){
            hata = new SMHata();
            hata.setFaultMesaj(response);
            hata.setHataTanim("(callMethod) sorgusunda hata oluştur.");
        }else{
            resultDset.clear();
            SMNode dr = sm.InitNode();

            if (isFault(sm)) {
                return;
            }
        
         // Here every direct child of ROOT except OZELALANLAR is read as a record, not the
         // children of a RECORDS node.
         if(dr.getNodeName().equals("ROOT")){
            try {
                for (int i = 0; i < dr.getLength(); i++) {
                    SMNode r = dr.getItem(i);
                    if(r.getNodeName().equals("OZELALANLAR"))
                        continue;
                    Object obj = resultDset.dataClass.getConstructor().newInstance();
                    sm.XMLToObject(r, obj);
                    SMData d = new SMData(obj);
                    resultDset.elements.add(d);
                }
                
                if(resultDset.ozelClass != null){
                    SMNode devamnode = dr.getItemByName("OZELALANLAR");
                    if(devamnode.getNodeName().equals("OZELALANLAR")){                      
                        Object obj = resultDset.ozelClass.getConstructor().newInstance();
                        SMData d = new SMData(obj);
                        sm.XMLToObject(devamnode, obj);
                        resultDset.ozelalan = d;
                    }                   
                }
            } catch (NoSuchMethodException ex) {
                Logger.getLogger(SMDataSet.class.getName()).log(Level.SEVERE, null, ex);
            } catch (SecurityException ex) {
                Logger.getLogger(SMDataSet.class.getName()).log(Level.SEVERE, null, ex);
            } catch (InstantiationException ex) {
                Logger.getLogger(SMDataSet.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IllegalAccessException ex) {
                Logger.getLogger(SMDataSet.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IllegalArgumentException ex) {
                Logger.getLogger(SMDataSet.class.getName()).log(Level.SEVERE, null, ex);
            } catch (InvocationTargetException ex) {
                Logger.getLogger(SMDataSet.class.getName()).log(Level.SEVERE, null, ex);
            }
         }else{
            // When the reply root is not ROOT, its first child decides: FAULT sets hata from its
            // second child's text, while msg is read into a ParLoginReturn and no error is
            // recorded.
            SMNode node = sm.InitNode().getItem(0);
            
            if (node.getNodeName().equals("FAULT")) {
                ParHataReturn hata_ = new ParHataReturn();
                sm.XMLToObject(node, hata_);
                String er = node.getItem(1).getNodeText();

                hata = new SMHata();
                hata.setFaultMesaj(er);
                hata.setHataTanim("(call Method)  call methodunda hata oluştu.");
            } else if (node.getNodeName().equals("msg")) {
                ParLoginReturn ret = new ParLoginReturn();
                sm.XMLToObject(node, ret);
            }
         }
        }
    }
    /**
     * Same flow as callMethod(String) but sends the caller's xml unchanged, so the active record
     * is not used and this set may be empty before the call.
     */
    public void callMethod(String methodname,String xml){
        SMSoap sm = new SMSoap();       
        String response="";
        boolean error=true;
        for (int i = 0; i < 6&&error; i++) {
            try {
                response = sm.send(xml,action, methodname);
                error=false;
            } catch (Exception e) {
                response="( callMethod ) Internet Bağlantı Hatası";
                SMLogger.e(TAG, "( callMethod ) Internet Bağlantı Hatası",e);
            }
        }
        
        if(!response.equals("")){
            hata = new SMHata();
            hata.setFaultMesaj(response);
            hata.setHataTanim("(callMethod) Internet bağlantı hatası.");
        }else{
            resultDset.clear();
            SMNode dr = sm.InitNode();

            if (isFault(sm)) {
                return;
            }
        
         // Example: a ROOT with two record children and one OZELALANLAR gives two records, plus
         // one ozelalan when the target set has an ozelClass.
         if(dr.getNodeName().equals("ROOT")){
            try {
                for (int i = 0; i < dr.getLength(); i++) {
                    SMNode r = dr.getItem(i);
                    if(r.getNodeName().equals("OZELALANLAR"))
                        continue;
                    Object obj = resultDset.dataClass.getConstructor().newInstance();
                    sm.XMLToObject(r, obj);
                    SMData d = new SMData(obj);
                    resultDset.elements.add(d);
                }
                
                if(resultDset.ozelClass != null){
                    SMNode devamnode = dr.getItemByName("OZELALANLAR");
                    if(devamnode.getNodeName().equals("OZELALANLAR")){                      
                        Object obj = resultDset.ozelClass.getConstructor().newInstance();
                        SMData d = new SMData(obj);
                        sm.XMLToObject(devamnode, obj);
                        resultDset.ozelalan = d;
                    }                   
                }
            } catch (NoSuchMethodException ex) {
                Logger.getLogger(SMDataSet.class.getName()).log(Level.SEVERE, null, ex);
            } catch (SecurityException ex) {
                Logger.getLogger(SMDataSet.class.getName()).log(Level.SEVERE, null, ex);
            } catch (InstantiationException ex) {
                Logger.getLogger(SMDataSet.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IllegalAccessException ex) {
                Logger.getLogger(SMDataSet.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IllegalArgumentException ex) {
                Logger.getLogger(SMDataSet.class.getName()).log(Level.SEVERE, null, ex);
            } catch (InvocationTargetException ex) {
                Logger.getLogger(SMDataSet.class.getName()).log(Level.SEVERE, null, ex);
            }
         }else{
            SMNode node = sm.InitNode().getItem(0);
            
            if (node.getNodeName().equals("FAULT")) {
                ParHataReturn hata_ = new ParHataReturn();
                sm.XMLToObject(node, hata_);
                String er = node.getItem(1).getNodeText();

                hata = new SMHata();
                hata.setFaultMesaj(er);
                hata.setHataTanim("(Call Method) Sunucu hata mesajı döndü.");
            } else if (node.getNodeName().equals("msg")) {
                ParLoginReturn ret = new ParLoginReturn();
                sm.XMLToObject(node, ret);
            }
         }
        }
    }
    
    /**
     * The index is unboxed, so null throws NullPointerException, and an index outside 0 to
     * getRecordCount() minus 1 throws IndexOutOfBoundsException.
     */
    public SMData getElement(Integer index){
        return elements.get(index);
    }
    
    /**
     * Reads a field of the active record and turns null into an empty string, so callers can
     * compare the result without a null check.
     */
    public String getString(String alan){
        String kontrol=getActiveElement().getString(alan);
        if(kontrol==null)
            kontrol="";
        return kontrol;
    }
    
    /**
     * Unlike getString, a null from the record is returned as it is.
     */
    public Integer getInteger(String alan){
        Integer kontrol=0;
        kontrol=getActiveElement().getInteger(alan);
        return kontrol;
    }
    
    public Date getDate(String alan){
        return getActiveElement().getDate(alan);
    }
    /**
     * Changes only the active record in memory; nothing reaches the service until post or another
     * request method sends it.
     */
    public void setValue(String alan,Object deger){
        getActiveElement().setValue(alan,deger);
    }
    
    /**
     * The index is stored before the record is read, so an invalid index throws here yet stays
     * set, and later field accessors keep throwing until a valid index is set.
     */
    public SMData setActiveElement(Integer index){
        activeIndex=index;
        return getActiveElement();
    }
    
    public SMData getActiveElement(){
        return getElement(activeIndex);
    }
    
    /**
     * Rebuilds the set as a single blank record at index 0; if dataClass cannot be instantiated
     * the error is logged and the set stays empty, and a null dataClass throws
     * NullPointerException, which is not among the caught types.
     */
    public void reset(){
        elements.clear();
        activeIndex=0;
        try {
            Object object = dataClass.getConstructor().newInstance();
            SMData record = new SMData(object);
            elements.add(record);      
        } catch (NoSuchMethodException ex) {
            Logger.getLogger(SMDataSet.class.getName()).log(Level.SEVERE, null, ex);
        } catch (SecurityException ex) {
            Logger.getLogger(SMDataSet.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(SMDataSet.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(SMDataSet.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalArgumentException ex) {
            Logger.getLogger(SMDataSet.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InvocationTargetException ex) {
            Logger.getLogger(SMDataSet.class.getName()).log(Level.SEVERE, null, ex);
        }
                    
      
    }
    
    /**
     * Checks only the first child of the parsed reply; on FAULT it stores the DESC text as the
     * message, copies CODE only when it is exactly 9997, and returns true so the caller stops
     * before reading records. Example: a FAULT with CODE 1234 gives an error with a message but no
     * code.
     */
    private boolean isFault(SMSoap sm) {
        SMNode node = sm.InitNode().getItem(0);

        if (node.getNodeName().equals("FAULT")) {

            ParHataReturn hata_ = new ParHataReturn();
            sm.XMLToObject(node, hata_);
            
            SMNode msgnode=node.getItemByName("DESC");
            SMNode codenode=node.getItemByName("CODE");
            String er = msgnode.getNodeText();  
            hata = new SMHata();
            if(codenode!=null&&codenode.getNodeName().equals("CODE")){
                if(codenode.getNodeText().equals("9997")){
                    hata.setCode("9997");
                }
            }
            hata.setFaultMesaj(er);
            hata.setHataTanim("Sunucu hata mesajı dondu.");

            

            return true;
        }
        return false;
    }
    
    
    /**
     * Empties the set without adding a blank record, unlike reset, so getRecordCount is 0 until a
     * reply adds records.
     */
    private void clear() {
        elements.clear();
        activeIndex=0;
    }
    
    public Integer getRecordCount() {
        return elements.size();
    }
    
    public void setOnChange(SMDataChangeListener data){
        onChange=data;
    }
    
    /**
     * None of the request methods here call it, so the caller decides when to notify; the listener
     * receives this set, not resultDset.
     */
    public void doChange(){
        if(onChange!=null)
            onChange.onDataChange(this);
        
    }
    
    /**
     * Null until a reply with OZELALANLAR is read into this set as the target with ozelClass set.
     */
    public SMData getOzelalan() {
        return ozelalan;
    }
    
}
