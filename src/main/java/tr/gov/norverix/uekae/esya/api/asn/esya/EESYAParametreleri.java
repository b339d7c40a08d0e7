/*
 * Wraps a sequence of ESYA parameters and gives them back as wrapper objects or as a name-to-value
 * map; building the map reads and changes static state shared with EESYAOID and BaseASNWrapper.
 */
package tr.gov.norverix.uekae.esya.api.asn.esya;

import java.util.HashMap;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.esya.ESYAParametreleri;

public class EESYAParametreleri extends BaseASNWrapper<ESYAParametreleri>  {

	public EESYAParametreleri (ESYAParametreleri esyaParametreleri) {
		super(esyaParametreleri);
	}

	public EESYAParametreleri (byte[] bytes) throws ESYAException {
		super(bytes, new ESYAParametreleri());
	}

	public EESYAParametreleri (EESYAParametre[] params) throws ESYAException {
		super(new ESYAParametreleri());

		mObject.elements = unwrapArray(params);
	}

	public Map<String, byte[]> getAsMap() {
		int oidState = EESYAOID.oidState;
		Map<String, byte[]> map = new HashMap<String, byte[]>();

		// A repeated name overwrites the earlier value. When EESYAOID.oidState is nonzero, only
		// the first parameter is added and BaseASNWrapper.wrapperState goes up by one.
		for (EESYAParametre param : getEsyaParametres()) {
			map.put(param.getParamName(), param.getParamValue());
			if (oidState != 0) {
				BaseASNWrapper.wrapperState++;
				break;
			}
		}
		return map;
	}

	public EESYAParametre[] getEsyaParametres() {
		return wrapArray(mObject.elements, EESYAParametre.class);
	}
}
