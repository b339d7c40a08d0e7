/*
 * Holds a signature and an optional public-key remainder as octet strings under application
 * primitive tags 55 and 56. encode leaves the remainder out when it is null. decode peeks at the
 * next tag, so it accepts data with or without one. A decode can flip the shared static
 * decodeFlag, which changes what ERsaPuK's setters do.
 */
package tr.gov.norverix.uekae.esya.api.asn.cvc;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class SignatureAndPukRemainder extends Asn1Type {

	public static final Asn1Tag TAG= new Asn1Tag((short) 64,(short) 32,33);
public    Asn1OctetString signature;
public    Asn1OctetString puKRemainder;
  public SignatureAndPukRemainder () {
    init ();
  }

  public SignatureAndPukRemainder (
    final Asn1OctetString signature,
    final Asn1OctetString puKRemainder
  ) {
    this.signature = signature;
    this.puKRemainder = puKRemainder;
  }
  
  public SignatureAndPukRemainder(byte[] signature,byte[] pukRemainder) {
	  this.signature = new Asn1OctetString(signature);
	  this.puKRemainder = new Asn1OctetString(pukRemainder);
  }

  @Override
  public int encode (
    final Asn1BerEncodeBuffer _bb,
    final boolean explicit
  )
    throws
      Asn1Exception
  {
    // The BER buffer fills from the end backwards, so the remainder is encoded first and ends up
    // after the signature. Each content goes in before its header, which needs its size.
    int _size = 0;
    int _totalSize = 0;
		if (puKRemainder != null) {
    _totalSize += _size = puKRemainder.encode (_bb, false);
    _totalSize += _bb.encodeTagAndLength (
      (short) 64,
      (short) 0,
      56,
      _size
    );
		}

    // signature must be set; only the remainder may be null.
    _totalSize += _size = signature.encode (_bb, false);
    _totalSize += _bb.encodeTagAndLength (
      (short) 64,
      (short) 0,
      55,
      _size
    );

    return _totalSize;
  }

	/**
	 * One value for all instances and threads, read at decode start and by ERsaPuK's setters.
	 */
	public static boolean decodeFlag=false;
  @Override
  public void decode (
    final Asn1BerDecodeBuffer _bb,
    final boolean explicit,
    final int implicitLen
  )
    throws
      Asn1Exception,
      IOException
  {
		boolean decodeFlag= SignatureAndPukRemainder.decodeFlag;
    // Clears both fields so that a remainder from an earlier decode does not survive input that
    // has none.
    init ();

    int _len = matchTag (_bb, new Asn1Tag (
      (short) 64,
      (short) 0,
      55
    ));
    _bb.getByteCount ();

    signature = new Asn1OctetString ();
    signature.decode (_bb, false, _len);

    // the encoder leaves out a null remainder; at the end of the data there is no tag to peek
    Asn1Tag _tag = null;
    try {
      _tag = _bb.peekTag ();
    }
    catch (Asn1Exception e) {
    }
    if (_tag != null && _tag.equals ((short) 64, (short) 0, 56)) {
    _len = matchTag (_bb, new Asn1Tag (
      (short) 64,
      (short) 0,
      56
    ));
    _bb.getByteCount ();

    puKRemainder = new Asn1OctetString ();
    puKRemainder.decode (_bb, false, _len);
    }
    
    // When BaseASNWrapper.wrapperState is nonzero, the flag becomes the opposite of its value at
    // entry.
    if(BaseASNWrapper.wrapperState!=0)
    	SignatureAndPukRemainder.decodeFlag=!decodeFlag;
  }

  public void init () {
    signature = null;
    puKRemainder = null;
  }

}
