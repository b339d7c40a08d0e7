package tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions;

public class TLVParser {
	
	/*
	 * Tek byte etiket ve tek byte uzunluk iceren TLV verisinde
	 * verilen etiketin degerini dondurur; bulunamazsa null.
	 */
	public static byte[] getTagData( byte[] data, byte tag )
	{
		int i = 0;
		int len = data.length;
		
		byte[] ret = null;
		
		
		
		while ( len > 0 )
   	 	{
   	 	
   		 if ( data[i] == tag)
   		 {

   			 int size = data[i+1] & 0xFF;
   			 if ( size > 0)
   			 {
   			  ret = new byte[size];
   			  System.arraycopy(data, i+2, ret, 0, size);
   			 }
   			 len = 0;
   		 }
   		 else
   		 {
   			 len =  len -  (data[i+1] & 0xFF) - 2;
   			 i = i+2;
   			 i = i + (data[i-1] & 0xFF);
   		 }
   		 
   	   if (i >= data.length ||  i < 0)
   		   break;
   	 }
		
		return ret;
	}	
}
