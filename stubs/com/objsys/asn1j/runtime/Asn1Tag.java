// Stand-in for the ASN.1 runtime (com.objsys.asn1j.runtime): a BER tag (class, form, number), mutable.
package com.objsys.asn1j.runtime;

public class Asn1Tag {
    public static final short UNIV = 0, APPL = 0x40, CTXT = 0x80, PRIV = 0xC0;
    public static final short PRIM = 0, CONS = 0x20;
    public static final Asn1Tag EOC = new Asn1Tag(UNIV, PRIM, 0);
    public static final Asn1Tag SEQUENCE = new Asn1Tag(UNIV, CONS, 16);
    public static final Asn1Tag SET = new Asn1Tag(UNIV, CONS, 17);

    public short tagClass;
    public short form;
    public int id;

    public Asn1Tag() { }

    public Asn1Tag(short tagClass, short form, int id) {
        this.tagClass = tagClass;
        this.form = form;
        this.id = id;
    }

    public void set(short tagClass, short form, int id) {
        this.tagClass = tagClass;
        this.form = form;
        this.id = id;
    }


    public boolean equals(short tagClass, short form, int id) {
        return this.tagClass == tagClass && this.form == form && this.id == id;
    }

    public boolean equals(Object o) {
        return o instanceof Asn1Tag && equals(((Asn1Tag) o).tagClass, ((Asn1Tag) o).form, ((Asn1Tag) o).id);
    }

    public int hashCode() { return (tagClass | form) << 24 ^ id; }

    public String toString() {
        String c = tagClass == UNIV ? "UNIVERSAL" : tagClass == APPL ? "APPLICATION" : tagClass == CTXT ? "CONTEXT" : "PRIVATE";
        return "[" + c + " " + id + (form == CONS ? " CONS" : "") + "]";
    }
}
