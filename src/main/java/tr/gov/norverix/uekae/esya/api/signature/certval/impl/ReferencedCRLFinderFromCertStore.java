/*
 * Finds CRLs in the local certificate store that match a referenced-CRL search criteria. find
 * turns the criteria into a search template, and locate lists the matching BASE-type store entries
 * and decodes each one into an ECRL. Store errors are logged, and locate then returns null instead
 * of a list.
 */
package tr.gov.norverix.uekae.esya.api.signature.certval.impl;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.util.ItemSource;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.ArgErrorException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.OzetTipi;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.SILTipi;
import tr.gov.norverix.uekae.esya.api.infra.certstore.model.DepoSIL;
import tr.gov.norverix.uekae.esya.api.infra.certstore.ops.CertStoreCRLOps;
import tr.gov.norverix.uekae.esya.api.infra.certstore.template.CRLSearchTemplate;
import tr.gov.norverix.uekae.esya.api.signature.certval.CRLSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.ReferencedCRLFinder;
import tr.gov.norverix.uekae.esya.asn.util.UtilName;
import tr.gov.norverix.uekae.esya.asn.x509.Name;

public class ReferencedCRLFinderFromCertStore implements ReferencedCRLFinder {

	private static final Logger logger = LoggerFactory.getLogger(ReferencedCRLFinderFromCertStore.class);
	
	
	public CRLSearchTemplate createSearchTemplate(CRLSearchCriteria aCriteria){
		
		CRLSearchTemplate template = new CRLSearchTemplate();
		
		//use digest if exists.
		if (aCriteria.getDigestAlg() != null){
			// When a digest algorithm is given, the template matches on the digest alone, and
			// issuer and number are ignored.
			template.setHashType(OzetTipi.fromDigestAlg(aCriteria.getDigestAlg()));
			template.setHash(aCriteria.getDigestValue());
		}
		else
		{
			//otherwise search by issuer and CRL number.
			String issuer = aCriteria.getIssuer();
			if (issuer != null && issuer.length()>0)
			{
				try{
					// An issuer string that fails to parse is logged and left out of the template,
					// so the search goes on without an issuer filter.
					Name name = UtilName.string2Name(issuer, true);
					template.setIssuer(new EName(name));
				}catch(Exception ex){
					logger.error("");
				}
			}
			
			BigInteger number = aCriteria.getNumber();
			// The number is stored as the big-endian two's-complement bytes from toByteArray, so
			// 256 becomes 0x01 0x00; a null number leaves the CRL number unconstrained.
			if (number!= null)
				template.setSILNumber(number.toByteArray());
		}
		
		return template;
		
	}
	@Override
	public List<ECRL> find(CRLSearchCriteria aCriteria) throws ESYAException {
		// A null criteria is rejected with ArgErrorException rather than searched as match-all.
		if (aCriteria != null)
		{
			return locate(createSearchTemplate(aCriteria));
		}
		else
			throw new ArgErrorException("");
	}

	public List<ECRL> locate(CRLSearchTemplate aTemplate) {

		CertStore store;
		try 
		{
			// Each call opens its own store connection; if opening fails, null is returned.
			store = new CertStore(); 
		}
		catch (CertStoreException e)
		{
			logger.error("", e);
			return null;
		}
		
		CertStoreCRLOps org = new CertStoreCRLOps(store);
		
		ItemSource<DepoSIL> sils = null;
		ArrayList<ECRL> ret = new ArrayList<ECRL>();
		try
		{
			sils = org.listStoreCRL(aTemplate, new SILTipi[] { SILTipi.BASE });
			DepoSIL sil;
			while ((sil = sils.nextItem()) != null)
			{
				try {
					// An entry whose bytes fail to decode is logged and skipped, and the rest are
					// still collected.
					ret.add(new ECRL(sil.getValue()));
				} catch (Exception e) {
					logger.warn("", e);
				}
			}
		}		
		catch (CertStoreException e)
		{
			logger.error("", e);
			// Null marks a store failure, unlike the empty list returned when nothing matches.
			return null;
		}
		catch (ESYAException e)
		{
			logger.error("", e);
			return null;
		}
		finally
		{
			// a failure while closing the item source skips closing the connection
			try 
			{
				if (sils != null)
					sils.close();
				store.closeConnection();
			}			
			catch (CertStoreException e)
			{
				logger.error("", e);
			}
		}

		return ret;
	}
}
