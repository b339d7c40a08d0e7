/*
 * Gives MonetaryValue a separate type for limit values. The value constructors pass currency,
 * amount and exponent straight to the parent, and decode and encode only delegate, so the BER form
 * and the checks are exactly those of MonetaryValue.
 */
package tr.gov.norverix.uekae.esya.asn.etsiqc;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.IOException;

/**
 * 
 * QcEuLimitValue ::= MonetaryValue
 * 
 * 
 */


public class QcEuLimitValue extends MonetaryValue
{
    private static final long serialVersionUID = 55L;
    static {
        // Set the key of this class
        setKey(EtsiQcEmptyKey.emptyKey);
    }
    
    public QcEuLimitValue() {}
    
    public QcEuLimitValue(Iso4217CurrencyCode currency, long amount, long exponent) {
        super(currency, amount, exponent);
    }
    
    /**
     * Takes amount and exponent as Asn1Integer objects rather than long values. Both forms go
     * unchanged to the matching MonetaryValue constructor.
     */
    public QcEuLimitValue(Iso4217CurrencyCode currency, Asn1Integer amount, Asn1Integer exponent) {
        super(currency, amount, exponent);
    }


    public void decode(Asn1BerDecodeBuffer _asn1br, boolean elemTagRead, int dataLength) 
            throws Asn1Exception, IOException
    {
        super.decode(_asn1br, elemTagRead, dataLength);
    }


    public int encode( Asn1BerEncodeBuffer _asn1br, boolean explicitTag)
            throws Asn1Exception
    {
        return super.encode(_asn1br, explicitTag);
    }





}
