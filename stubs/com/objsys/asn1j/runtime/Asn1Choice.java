// Stand-in for the ASN.1 runtime (com.objsys.asn1j.runtime): base of CHOICE types.
package com.objsys.asn1j.runtime;

import java.io.PrintStream;
import java.util.Objects;

public abstract class Asn1Choice extends Asn1Type {
    private static final long serialVersionUID = 1L;

    protected int choiceID;
    protected Asn1Type element;

    public int getChoiceID() { return choiceID; }

    public Asn1Type getElement() { return element; }

    public void setElement(int id, Asn1Type element) {
        this.choiceID = id;
        this.element = element;
    }

    public abstract String getElemName();

    public void print(PrintStream out, String name, int indentLevel) {
        indent(out, indentLevel);
        out.println(name + " {");
        if (element != null) element.print(out, getElemName(), indentLevel + 1);
        indent(out, indentLevel);
        out.println("}");
    }

    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && choiceID == ((Asn1Choice) o).choiceID
                && Objects.equals(element, ((Asn1Choice) o).element);
    }

    public int hashCode() { return choiceID * 31 + Objects.hashCode(element); }
}
