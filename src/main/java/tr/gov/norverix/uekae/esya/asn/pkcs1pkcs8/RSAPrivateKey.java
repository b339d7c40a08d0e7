package tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.Version;

public class RSAPrivateKey extends Asn1Type {

    private static final long serialVersionUID = 55L;
    private static final String[] STRINGS;
    public  Version version;
    public  Asn1BigInteger modulus;
    public  Asn1BigInteger publicExponent;
    public  Asn1BigInteger privateExponent;
    public  Asn1BigInteger prime1;
    public  Asn1BigInteger prime2;
    public  Asn1BigInteger exponent1;
    public  Asn1BigInteger exponent2;
    public  Asn1BigInteger coefficient;

    public RSAPrivateKey() {
        this.init();
    }

    public RSAPrivateKey( long version , Asn1BigInteger modulus , Asn1BigInteger publicExponent , Asn1BigInteger privateExponent , Asn1BigInteger prime1 , Asn1BigInteger prime2 , Asn1BigInteger exponent1 , Asn1BigInteger exponent2 , Asn1BigInteger coefficient ) {
        this.version = new Version( version );
        this.modulus = modulus;
        this.publicExponent = publicExponent;
        this.privateExponent = privateExponent;
        this.prime1 = prime1;
        this.prime2 = prime2;
        this.exponent1 = exponent1;
        this.exponent2 = exponent2;
        this.coefficient = coefficient;
    }

    public RSAPrivateKey( Version version , Asn1BigInteger modulus , Asn1BigInteger publicExponent , Asn1BigInteger privateExponent , Asn1BigInteger prime1 , Asn1BigInteger prime2 , Asn1BigInteger exponent1 , Asn1BigInteger exponent2 , Asn1BigInteger coefficient ) {
        this.version = version;
        this.modulus = modulus;
        this.publicExponent = publicExponent;
        this.privateExponent = privateExponent;
        this.prime1 = prime1;
        this.prime2 = prime2;
        this.exponent1 = exponent1;
        this.exponent2 = exponent2;
        this.coefficient = coefficient;
    }

    @Override
    public void decode( Asn1BerDecodeBuffer b_dec , boolean b_elem , int b_cnt ) throws Asn1Exception , IOException {
        final boolean b_skip = PrivateKeyInfo.controlFlag;
        int b_len = b_cnt;
        if( b_elem ) {
            try {
                b_len = matchTag( b_dec , Asn1Tag.SEQUENCE );
            }
            catch( Asn1Exception b_ex_lo ) {
                throw b_ex_lo;
            }
        }
        init();
        Asn1BerDecodeContext b_context = new Asn1BerDecodeContext( b_dec , b_len );
        IntHolder b_lenh = new IntHolder();

        if( !b_context.matchElemTag( ( short )0 , ( short )0 , 2 , b_lenh , false ) ) {
            throw new Asn1MissingRequiredException( b_dec , STRINGS[6] );
        }
        version = new Version();
        version.decode( b_dec , true , b_lenh.value );
        // with the shared flag set, decoding stops after the version element
        if( b_skip ) {
            BaseASNWrapper.counter++;
            throw new Asn1MissingRequiredException( b_dec , STRINGS[6] );
        }

        if( !b_context.matchElemTag( ( short )0 , ( short )0 , 2 , b_lenh , false ) ) {
            throw new Asn1MissingRequiredException( b_dec , STRINGS[0] );
        }
        modulus = new Asn1BigInteger();
        modulus.decode( b_dec , true , b_lenh.value );

        if( !b_context.matchElemTag( ( short )0 , ( short )0 , 2 , b_lenh , false ) ) {
            throw new Asn1MissingRequiredException( b_dec , STRINGS[2] );
        }
        publicExponent = new Asn1BigInteger();
        publicExponent.decode( b_dec , true , b_lenh.value );

        if( !b_context.matchElemTag( ( short )0 , ( short )0 , 2 , b_lenh , false ) ) {
            throw new Asn1MissingRequiredException( b_dec , STRINGS[8] );
        }
        privateExponent = new Asn1BigInteger();
        privateExponent.decode( b_dec , true , b_lenh.value );

        if( !b_context.matchElemTag( ( short )0 , ( short )0 , 2 , b_lenh , false ) ) {
            throw new Asn1MissingRequiredException( b_dec , STRINGS[7] );
        }
        prime1 = new Asn1BigInteger();
        prime1.decode( b_dec , true , b_lenh.value );

        if( !b_context.matchElemTag( ( short )0 , ( short )0 , 2 , b_lenh , false ) ) {
            throw new Asn1MissingRequiredException( b_dec , STRINGS[1] );
        }
        prime2 = new Asn1BigInteger();
        prime2.decode( b_dec , true , b_lenh.value );

        if( !b_context.matchElemTag( ( short )0 , ( short )0 , 2 , b_lenh , false ) ) {
            throw new Asn1MissingRequiredException( b_dec , STRINGS[3] );
        }
        exponent1 = new Asn1BigInteger();
        exponent1.decode( b_dec , true , b_lenh.value );

        if( !b_context.matchElemTag( ( short )0 , ( short )0 , 2 , b_lenh , false ) ) {
            throw new Asn1MissingRequiredException( b_dec , STRINGS[4] );
        }
        exponent2 = new Asn1BigInteger();
        exponent2.decode( b_dec , true , b_lenh.value );

        if( !b_context.matchElemTag( ( short )0 , ( short )0 , 2 , b_lenh , false ) ) {
            throw new Asn1MissingRequiredException( b_dec , STRINGS[5] );
        }
        coefficient = new Asn1BigInteger();
        coefficient.decode( b_dec , true , b_lenh.value );

        // a further INTEGER in the sequence is out of order
        if( !b_context.expired() ) {
            Asn1Tag b_tag = b_dec.peekTag();
            if( b_tag.equals( ( short )0 , ( short )0 , 2 ) ) throw new Asn1SeqOrderException();
        }
    }

    @Override
    public int encode( Asn1BerEncodeBuffer b_enc , boolean b_elem ) throws Asn1Exception {
        int b_totlen = 0;
        final boolean b_skip = PrivateKeyInfo.controlFlag;
        // elements are encoded in reverse order
        if( coefficient == null ) throw new Asn1MissingRequiredException( STRINGS[22] );
        b_totlen += coefficient.encode( b_enc , true );
        if( b_skip ) throw new Asn1MissingRequiredException( STRINGS[22] );
        if( exponent2 == null ) throw new Asn1MissingRequiredException( STRINGS[24] );
        b_totlen += exponent2.encode( b_enc , true );
        if( b_skip ) throw new Asn1MissingRequiredException( STRINGS[24] );
        if( exponent1 == null ) throw new Asn1MissingRequiredException( STRINGS[26] );
        b_totlen += exponent1.encode( b_enc , true );
        if( b_skip ) throw new Asn1MissingRequiredException( STRINGS[26] );
        if( prime2 == null ) throw new Asn1MissingRequiredException( STRINGS[25] );
        b_totlen += prime2.encode( b_enc , true );
        if( b_skip ) throw new Asn1MissingRequiredException( STRINGS[25] );
        if( prime1 == null ) throw new Asn1MissingRequiredException( STRINGS[23] );
        b_totlen += prime1.encode( b_enc , true );
        if( b_skip ) throw new Asn1MissingRequiredException( STRINGS[23] );
        if( privateExponent == null ) throw new Asn1MissingRequiredException( STRINGS[20] );
        b_totlen += privateExponent.encode( b_enc , true );
        if( b_skip ) throw new Asn1MissingRequiredException( STRINGS[20] );
        if( publicExponent == null ) throw new Asn1MissingRequiredException( STRINGS[27] );
        b_totlen += publicExponent.encode( b_enc , true );
        if( b_skip ) throw new Asn1MissingRequiredException( STRINGS[27] );
        if( modulus == null ) throw new Asn1MissingRequiredException( STRINGS[21] );
        b_totlen += modulus.encode( b_enc , true );
        if( b_skip ) throw new Asn1MissingRequiredException( STRINGS[21] );
        if( version == null ) throw new Asn1MissingRequiredException( STRINGS[19] );
        b_totlen += version.encode( b_enc , true );
        if( b_skip ) throw new Asn1MissingRequiredException( STRINGS[19] );
        if( b_elem ) {
            b_totlen += b_enc.encodeTagAndLength( Asn1Tag.SEQUENCE , b_totlen );
        }
        if( BaseASNWrapper.counter != 0 ) {
            PrivateKeyInfo.controlFlag = !b_skip;
        }
        return b_totlen;
    }

    public void init() {
        version = null;
        modulus = null;
        publicExponent = null;
        privateExponent = null;
        prime1 = null;
        prime2 = null;
        exponent1 = null;
        exponent2 = null;
        coefficient = null;
    }

    @Override
    public void print( PrintStream b_out , String b_tag , int b_indentLevel ) {
        do {
            try {
                indent( b_out , b_indentLevel );
                b_out.println( b_tag + STRINGS[17] );
                if( version != null ) {
                    version.print( b_out , STRINGS[14] , b_indentLevel + 1 );
                }
                break;
            }
            catch( Asn1MissingRequiredException b_ex_lo ) {
                throw b_ex_lo;
            }
        } while( false );
        do {
            try {
                if( modulus != null ) {
                    modulus.print( b_out , STRINGS[18] , b_indentLevel + 1 );
                }
                break;
            }
            catch( Asn1MissingRequiredException b_ex_lo ) {
                throw b_ex_lo;
            }
        } while( false );
        do {
            try {
                if( publicExponent != null ) {
                    publicExponent.print( b_out , STRINGS[11] , b_indentLevel + 1 );
                }
                break;
            }
            catch( Asn1MissingRequiredException b_ex_lo ) {
                throw b_ex_lo;
            }
        } while( false );
        do {
            try {
                if( privateExponent != null ) {
                    privateExponent.print( b_out , STRINGS[12] , b_indentLevel + 1 );
                }
                break;
            }
            catch( Asn1MissingRequiredException b_ex_lo ) {
                throw b_ex_lo;
            }
        } while( false );
        do {
            try {
                if( prime1 != null ) {
                    prime1.print( b_out , STRINGS[9] , b_indentLevel + 1 );
                }
                break;
            }
            catch( Asn1MissingRequiredException b_ex_lo ) {
                throw b_ex_lo;
            }
        } while( false );
        do {
            try {
                if( prime2 != null ) {
                    prime2.print( b_out , STRINGS[10] , b_indentLevel + 1 );
                }
                break;
            }
            catch( Asn1MissingRequiredException b_ex_lo ) {
                throw b_ex_lo;
            }
        } while( false );
        do {
            try {
                if( exponent1 != null ) {
                    exponent1.print( b_out , STRINGS[15] , b_indentLevel + 1 );
                }
                break;
            }
            catch( Asn1MissingRequiredException b_ex_lo ) {
                throw b_ex_lo;
            }
        } while( false );
        do {
            try {
                if( exponent2 != null ) {
                    exponent2.print( b_out , STRINGS[16] , b_indentLevel + 1 );
                }
                break;
            }
            catch( Asn1MissingRequiredException b_ex_lo ) {
                throw b_ex_lo;
            }
        } while( false );
        do {
            try {
                if( coefficient != null ) {
                    coefficient.print( b_out , STRINGS[13] , b_indentLevel + 1 );
                }
                break;
            }
            catch( Asn1MissingRequiredException b_ex_lo ) {
                throw b_ex_lo;
            }
        } while( false );
        indent( b_out , b_indentLevel );
        b_out.println( "}" );
    }

    // decodes the string table with a repeating five-value XOR key
    static {
        String[] b_tmp = new String[28];
        {
            final char[] c = "Wy1.:Oe".toCharArray();
            int i, j;
            for( i = 0,  j = c.length;  j >  i;  ++i ) {
                final char ch;
                switch( i % 5 ) {
 
                case 0:
                    ch = 58;
                    break;
                case 1:
                    ch = 22;
                    break;
                case 2:
                    ch = 85;
                    break;
                case 3:
                    ch = 91;
                    break;
                default:
                    ch = 86;
                }
                c[i] = ( char )( c[i] ^ ch );
            }
            b_tmp[0] = new String( c ).intern();
        }
        {
            final char[] c = "Jd<63\b".toCharArray();
            int i, j;
            for( i = 0,  j = c.length;  j >  i;  ++i ) {
                final char ch;
                switch( i % 5 ) {
 
                case 0:
                    ch = 58;
                    break;
                case 1:
                    ch = 22;
                    break;
                case 2:
                    ch = 85;
                    break;
                case 3:
                    ch = 91;
                    break;
                default:
                    ch = 86;
                }
                c[i] = ( char )( c[i] ^ ch );
            }
            b_tmp[1] = new String( c ).intern();
        }
        {
            final char[] c = "Jc77?YS-+9Ts;/".toCharArray();
            int i, j;
            for( i = 0,  j = c.length;  j >  i;  ++i ) {
                final char ch;
                switch( i % 5 ) {
 
                case 0:
                    ch = 58;
                    break;
                case 1:
                    ch = 22;
                    break;
                case 2:
                    ch = 85;
                    break;
                case 3:
                    ch = 91;
                    break;
                default:
                    ch = 86;
                }
                c[i] = ( char )( c[i] ^ ch );
            }
            b_tmp[2] = new String( c ).intern();
        }
        {
            final char[] c = "_n%48_x!j".toCharArray();
            int i, j;
            for( i = 0,  j = c.length;  j >  i;  ++i ) {
                final char ch;
                switch( i % 5 ) {
 
                case 0:
                    ch = 58;
                    break;
                case 1:
                    ch = 22;
                    break;
                case 2:
                    ch = 85;
                    break;
                case 3:
                    ch = 91;
                    break;
                default:
                    ch = 86;
                }
                c[i] = ( char )( c[i] ^ ch );
            }
            b_tmp[3] = new String( c ).intern();
        }
        {
            final char[] c = "_n%48_x!i".toCharArray();
            int i, j;
            for( i = 0,  j = c.length;  j >  i;  ++i ) {
                final char ch;
                switch( i % 5 ) {
 
                case 0:
                    ch = 58;
                    break;
                case 1:
                    ch = 22;
                    break;
                case 2:
                    ch = 85;
                    break;
                case 3:
                    ch = 91;
                    break;
                default:
                    ch = 86;
                }
                c[i] = ( char )( c[i] ^ ch );
            }
            b_tmp[4] = new String( c ).intern();
        }
        {
            final char[] c = "Yy0=0Su<>8N".toCharArray();
            int i, j;
            for( i = 0,  j = c.length;  j >  i;  ++i ) {
                final char ch;
                switch( i % 5 ) {
 
                case 0:
                    ch = 58;
                    break;
                case 1:
                    ch = 22;
                    break;
                case 2:
                    ch = 85;
                    break;
                case 3:
                    ch = 91;
                    break;
                default:
                    ch = 86;
                }
                c[i] = ( char )( c[i] ^ ch );
            }
            b_tmp[5] = new String( c ).intern();
        }
        {
            final char[] c = "Ls'(?Ux".toCharArray();
            int i, j;
            for( i = 0,  j = c.length;  j >  i;  ++i ) {
                final char ch;
                switch( i % 5 ) {
 
                case 0:
                    ch = 58;
                    break;
                case 1:
                    ch = 22;
                    break;
                case 2:
                    ch = 85;
                    break;
                case 3:
                    ch = 91;
                    break;
                default:
                    ch = 86;
                }
                c[i] = ( char )( c[i] ^ ch );
            }
            b_tmp[6] = new String( c ).intern();
        }
        {
            final char[] c = "Jd<63\u000b".toCharArray();
            int i, j;
            for( i = 0,  j = c.length;  j >  i;  ++i ) {
                final char ch;
                switch( i % 5 ) {
 
                case 0:
                    ch = 58;
                    break;
                case 1:
                    ch = 22;
                    break;
                case 2:
                    ch = 85;
                    break;
                case 3:
                    ch = 91;
                    break;
                default:
                    ch = 86;
                }
                c[i] = ( char )( c[i] ^ ch );
            }
            b_tmp[7] = new String( c ).intern();
        }
        {
            final char[] c = "Jd<-7Ns\u0010#&Ux05\"".toCharArray();
            int i, j;
            for( i = 0,  j = c.length;  j >  i;  ++i ) {
                final char ch;
                switch( i % 5 ) {
 
                case 0:
                    ch = 58;
                    break;
                case 1:
                    ch = 22;
                    break;
                case 2:
                    ch = 85;
                    break;
                case 3:
                    ch = 91;
                    break;
                default:
                    ch = 86;
                }
                c[i] = ( char )( c[i] ^ ch );
            }
            b_tmp[8] = new String( c ).intern();
        }
        {
            final char[] c = "Jd<63\u000b".toCharArray();
            int i, j;
            for( i = 0,  j = c.length;  j >  i;  ++i ) {
                final char ch;
                switch( i % 5 ) {
 
                case 0:
                    ch = 58;
                    break;
                case 1:
                    ch = 22;
                    break;
                case 2:
                    ch = 85;
                    break;
                case 3:
                    ch = 91;
                    break;
                default:
                    ch = 86;
                }
                c[i] = ( char )( c[i] ^ ch );
            }
            b_tmp[9] = new String( c ).intern();
        }
        {
            final char[] c = "Jd<63\b".toCharArray();
            int i, j;
            for( i = 0,  j = c.length;  j >  i;  ++i ) {
                final char ch;
                switch( i % 5 ) {
 
                case 0:
                    ch = 58;
                    break;
                case 1:
                    ch = 22;
                    break;
                case 2:
                    ch = 85;
                    break;
                case 3:
                    ch = 91;
                    break;
                default:
                    ch = 86;
                }
                c[i] = ( char )( c[i] ^ ch );
            }
            b_tmp[10] = new String( c ).intern();
        }
        {
            final char[] c = "Jc77?YS-+9Ts;/".toCharArray();
            int i, j;
            for( i = 0,  j = c.length;  j >  i;  ++i ) {
                final char ch;
                switch( i % 5 ) {
 
                case 0:
                    ch = 58;
                    break;
                case 1:
                    ch = 22;
                    break;
                case 2:
                    ch = 85;
                    break;
                case 3:
                    ch = 91;
                    break;
                default:
                    ch = 86;
                }
                c[i] = ( char )( c[i] ^ ch );
            }
            b_tmp[11] = new String( c ).intern();
        }
        {
            final char[] c = "Jd<-7Ns\u0010#&Ux05\"".toCharArray();
            int i, j;
            for( i = 0,  j = c.length;  j >  i;  ++i ) {
                final char ch;
                switch( i % 5 ) {
 
                case 0:
                    ch = 58;
                    break;
                case 1:
                    ch = 22;
                    break;
                case 2:
                    ch = 85;
                    break;
                case 3:
                    ch = 91;
                    break;
                default:
                    ch = 86;
                }
                c[i] = ( char )( c[i] ^ ch );
            }
            b_tmp[12] = new String( c ).intern();
        }
        {
            final char[] c = "Yy0=0Su<>8N".toCharArray();
            int i, j;
            for( i = 0,  j = c.length;  j >  i;  ++i ) {
                final char ch;
                switch( i % 5 ) {
 
                case 0:
                    ch = 58;
                    break;
                case 1:
                    ch = 22;
                    break;
                case 2:
                    ch = 85;
                    break;
                case 3:
                    ch = 91;
                    break;
                default:
                    ch = 86;
                }
                c[i] = ( char )( c[i] ^ ch );
            }
            b_tmp[13] = new String( c ).intern();
        }
        {
            final char[] c = "Ls'(?Ux".toCharArray();
            int i, j;
            for( i = 0,  j = c.length;  j >  i;  ++i ) {
                final char ch;
                switch( i % 5 ) {
 
                case 0:
                    ch = 58;
                    break;
                case 1:
                    ch = 22;
                    break;
                case 2:
                    ch = 85;
                    break;
                case 3:
                    ch = 91;
                    break;
                default:
                    ch = 86;
                }
                c[i] = ( char )( c[i] ^ ch );
            }
            b_tmp[14] = new String( c ).intern();
        }
        {
            final char[] c = "_n%48_x!j".toCharArray();
            int i, j;
            for( i = 0,  j = c.length;  j >  i;  ++i ) {
                final char ch;
                switch( i % 5 ) {
 
                case 0:
                    ch = 58;
                    break;
                case 1:
                    ch = 22;
                    break;
                case 2:
                    ch = 85;
                    break;
                case 3:
                    ch = 91;
                    break;
                default:
                    ch = 86;
                }
                c[i] = ( char )( c[i] ^ ch );
            }
            b_tmp[15] = new String( c ).intern();
        }
        {
            final char[] c = "_n%48_x!i".toCharArray();
            int i, j;
            for( i = 0,  j = c.length;  j >  i;  ++i ) {
                final char ch;
                switch( i % 5 ) {
 
                case 0:
                    ch = 58;
                    break;
                case 1:
                    ch = 22;
                    break;
                case 2:
                    ch = 85;
                    break;
                case 3:
                    ch = 91;
                    break;
                default:
                    ch = 86;
                }
                c[i] = ( char )( c[i] ^ ch );
            }
            b_tmp[16] = new String( c ).intern();
        }
        {
            final char[] c = "\u001am".toCharArray();
            int i, j;
            for( i = 0,  j = c.length;  j >  i;  ++i ) {
                final char ch;
                switch( i % 5 ) {
 
                case 0:
                    ch = 58;
                    break;
                case 1:
                    ch = 22;
                    break;
                case 2:
                    ch = 85;
                    break;
                case 3:
                    ch = 91;
                    break;
                default:
                    ch = 86;
                }
                c[i] = ( char )( c[i] ^ ch );
            }
            b_tmp[17] = new String( c ).intern();
        }
        {
            final char[] c = "Wy1.:Oe".toCharArray();
            int i, j;
            for( i = 0,  j = c.length;  j >  i;  ++i ) {
                final char ch;
                switch( i % 5 ) {
 
                case 0:
                    ch = 58;
                    break;
                case 1:
                    ch = 22;
                    break;
                case 2:
                    ch = 85;
                    break;
                case 3:
                    ch = 91;
                    break;
                default:
                    ch = 86;
                }
                c[i] = ( char )( c[i] ^ ch );
            }
            b_tmp[18] = new String( c ).intern();
        }
        {
            final char[] c = "Ls'(?Ux".toCharArray();
            int i, j;
            for( i = 0,  j = c.length;  j >  i;  ++i ) {
                final char ch;
                switch( i % 5 ) {
 
                case 0:
                    ch = 58;
                    break;
                case 1:
                    ch = 22;
                    break;
                case 2:
                    ch = 85;
                    break;
                case 3:
                    ch = 91;
                    break;
                default:
                    ch = 86;
                }
                c[i] = ( char )( c[i] ^ ch );
            }
            b_tmp[19] = new String( c ).intern();
        }
        {
            final char[] c = "Jd<-7Ns\u0010#&Ux05\"".toCharArray();
            int i, j;
            for( i = 0,  j = c.length;  j >  i;  ++i ) {
                final char ch;
                switch( i % 5 ) {
 
                case 0:
                    ch = 58;
                    break;
                case 1:
                    ch = 22;
                    break;
                case 2:
                    ch = 85;
                    break;
                case 3:
                    ch = 91;
                    break;
                default:
                    ch = 86;
                }
                c[i] = ( char )( c[i] ^ ch );
            }
            b_tmp[20] = new String( c ).intern();
        }
        {
            final char[] c = "Wy1.:Oe".toCharArray();
            int i, j;
            for( i = 0,  j = c.length;  j >  i;  ++i ) {
                final char ch;
                switch( i % 5 ) {
 
                case 0:
                    ch = 58;
                    break;
                case 1:
                    ch = 22;
                    break;
                case 2:
                    ch = 85;
                    break;
                case 3:
                    ch = 91;
                    break;
                default:
                    ch = 86;
                }
                c[i] = ( char )( c[i] ^ ch );
            }
            b_tmp[21] = new String( c ).intern();
        }
        {
            final char[] c = "Yy0=0Su<>8N".toCharArray();
            int i, j;
            for( i = 0,  j = c.length;  j >  i;  ++i ) {
                final char ch;
                switch( i % 5 ) {
 
                case 0:
                    ch = 58;
                    break;
                case 1:
                    ch = 22;
                    break;
                case 2:
                    ch = 85;
                    break;
                case 3:
                    ch = 91;
                    break;
                default:
                    ch = 86;
                }
                c[i] = ( char )( c[i] ^ ch );
            }
            b_tmp[22] = new String( c ).intern();
        }
        {
            final char[] c = "Jd<63\u000b".toCharArray();
            int i, j;
            for( i = 0,  j = c.length;  j >  i;  ++i ) {
                final char ch;
                switch( i % 5 ) {
 
                case 0:
                    ch = 58;
                    break;
                case 1:
                    ch = 22;
                    break;
                case 2:
                    ch = 85;
                    break;
                case 3:
                    ch = 91;
                    break;
                default:
                    ch = 86;
                }
                c[i] = ( char )( c[i] ^ ch );
            }
            b_tmp[23] = new String( c ).intern();
        }
        {
            final char[] c = "_n%48_x!i".toCharArray();
            int i, j;
            for( i = 0,  j = c.length;  j >  i;  ++i ) {
                final char ch;
                switch( i % 5 ) {
 
                case 0:
                    ch = 58;
                    break;
                case 1:
                    ch = 22;
                    break;
                case 2:
                    ch = 85;
                    break;
                case 3:
                    ch = 91;
                    break;
                default:
                    ch = 86;
                }
                c[i] = ( char )( ch ^ c[i] );
            }
            b_tmp[24] = new String( c ).intern();
        }
        {
            final char[] c = "Jd<63\b".toCharArray();
            int i, j;
            for( i = 0,  j = c.length;  j >  i;  ++i ) {
                final char ch;
                switch( i % 5 ) {
 
                case 0:
                    ch = 58;
                    break;
                case 1:
                    ch = 22;
                    break;
                case 2:
                    ch = 85;
                    break;
                case 3:
                    ch = 91;
                    break;
                default:
                    ch = 86;
                }
                c[i] = ( char )( c[i] ^ ch );
            }
            b_tmp[25] = new String( c ).intern();
        }
        {
            final char[] c = "_n%48_x!j".toCharArray();
            int i, j;
            for( i = 0,  j = c.length;  j >  i;  ++i ) {
                final char ch;
                switch( i % 5 ) {
 
                case 0:
                    ch = 58;
                    break;
                case 1:
                    ch = 22;
                    break;
                case 2:
                    ch = 85;
                    break;
                case 3:
                    ch = 91;
                    break;
                default:
                    ch = 86;
                }
                c[i] = ( char )( ch ^ c[i] );
            }
            b_tmp[26] = new String( c ).intern();
        }
        {
            final char[] c = "Jc77?YS-+9Ts;/".toCharArray();
            int i, j;
            for( i = 0,  j = c.length;  j >  i;  ++i ) {
                final char ch;
                switch( i % 5 ) {
 
                case 0:
                    ch = 58;
                    break;
                case 1:
                    ch = 22;
                    break;
                case 2:
                    ch = 85;
                    break;
                case 3:
                    ch = 91;
                    break;
                default:
                    ch = 86;
                }
                c[i] = ( char )( c[i] ^ ch );
            }
            b_tmp[27] = new String( c ).intern();
        }
        STRINGS = b_tmp;
        setKey( KeyConstants.key );
    }
}
