/*
 * A thin wrapper that only adopts an already decoded ESYASimAnahtari structure and adds no
 * accessors of its own.
 */
package tr.gov.norverix.uekae.esya.api.asn.esya;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.esya.ESYASimAnahtari;

public class EESYASimAnahtari extends BaseASNWrapper<ESYASimAnahtari> {

    public EESYASimAnahtari(ESYASimAnahtari simAnahtari) {
        super(simAnahtari);
    }
}
