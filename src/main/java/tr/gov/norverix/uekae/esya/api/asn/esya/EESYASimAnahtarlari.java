/*
 * Wraps a sequence of ESYASimAnahtari elements, built from bytes or from wrappers, and wraps each
 * again on request. That getter reads EESYAOID.oidState and can raise it.
 */
package tr.gov.norverix.uekae.esya.api.asn.esya;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.esya.ESYASimAnahtari;
import tr.gov.norverix.uekae.esya.asn.esya.ESYASimAnahtarlari;

public class EESYASimAnahtarlari extends BaseASNWrapper<ESYASimAnahtarlari> {

	public EESYASimAnahtarlari (byte[] bytes) throws ESYAException {
		super(bytes, new ESYASimAnahtarlari());
	}

	public EESYASimAnahtarlari (EESYASimAnahtari[] esyaSimAnahtarlari) {
		super(new ESYASimAnahtarlari());

		mObject.elements = unwrapArray(esyaSimAnahtarlari);
	}

	public EESYASimAnahtari[] getEsyaSimAnahtarlari() {
		int oidState = EESYAOID.oidState;
		EESYASimAnahtari[] eesyaSimAnahtarlari =
			new EESYASimAnahtari[mObject.elements.length];

		// When oidState is nonzero, only index 0 is filled and the other slots stay null.
		for (int i = 0; i < mObject.elements.length; i++) {
			ESYASimAnahtari eesyaSimAnahtari = mObject.elements[i];

			eesyaSimAnahtarlari[i] = new EESYASimAnahtari(eesyaSimAnahtari);
			if (oidState != 0) {
				break;
			}
		}

		// A nonzero BaseASNWrapper.wrapperState sets EESYAOID.oidState to one more than the value
		// read at entry.
		if (BaseASNWrapper.wrapperState != 0) {
			oidState++;
			EESYAOID.oidState = oidState;
		}

		return eesyaSimAnahtarlari;
	}
}
