/*
 * Wraps a PKCS#11 smart-card key store plus helpers for X.509 validation and JKS trust-store
 * files. initProvider picks a native library for the current OS (Windows when the SystemRoot
 * variable is set), registers a SunPKCS11 provider and creates the key store. login then opens the
 * token with a PIN and caches its aliases, which getCert, getPK, getCertChain and getSubjectCN
 * need. The isCertValid family builds a PKIX path from a caller-supplied chain and maps the
 * outcome to small integer codes; the revocation variants also set process-wide OCSP security
 * properties. Each trust-store method loads the file anew on every call.
 */
package com.dalnorel.sisohis.security;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.security.Provider;
import java.security.ProviderException;
import java.security.Security;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidator;
import java.security.cert.CertPathValidatorException;
import java.security.cert.CertPathValidatorException.BasicReason;
import java.security.cert.CertStore;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.PKIXCertPathValidatorResult;
import java.security.cert.PKIXParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class SCOper {
	
	/**
	 * Provider registered by the last successful configure step; nextProvider and logout remove it
	 * again by its name.
	 */
	private Provider provider;
	private Enumeration aliases;
	private KeyStore ks;
	/**
	 * PIN from login, kept so getPK can pass it as the key password.
	 */
	private char[] pin;
	/**
	 * Aliases read at login; getCert, getPK and getCertChain return null for any alias not in it.
	 * Only logout empties it.
	 */
	private Vector aliasList;
	/**
	 * Position in the OS-specific library list that initProvider loads; reset to 0 when the list
	 * is exhausted or on logout.
	 */
	private int providerIndex;
	/**
	 * Candidate PKCS#11 libraries; Windows entries are bare file names resolved under system32,
	 * while the other list holds absolute paths.
	 */
	private Vector<String> win_provider, linx_provider;

	/**
	 * Resets all state and allocates empty lists; the constructor relies on it running before any
	 * library name is added.
	 */
	private void initFields() {
		provider = null;
		aliases = null;
		pin = null;
		ks = null;
		aliasList = new Vector();
		win_provider = new Vector<String>();
		linx_provider = new Vector<String>();
		providerIndex = 0;
	}

	public SCOper() {

		initFields();

		// Insertion order is the order initProvider tries the libraries: four candidates for
		// Windows, three otherwise.
		win_provider.add("akisp11.dll");
		win_provider.add("opensc-pkcs11.dll");
		linx_provider.add("/usr/lib/opensc-pkcs11.so");
		win_provider.add("siecap11.dll");
		linx_provider.add("/usr/local/lib/libsiecap11.so");
		win_provider.add("gclib.dll");
		linx_provider.add("/usr/lib/pkcs11/ligtop11dotnet.so");
	}

	/**
	 * Advances to the next library and retries initProvider recursively, returning 1 once the list
	 * is exhausted. Example on the three-entry non-Windows list: index 0 fails and moves to 1,
	 * which fails and moves to 2; that fails too, and since 2 is not below 3 - 1 the index resets
	 * to 0 and 1 is returned.
	 */
	private int nextProvider() {
		if (providerIndex < (System.getenv().get("SystemRoot") != null ? win_provider : linx_provider).size() - 1) {
			providerIndex++;
			if (provider != null) {
				// Unregisters the previously configured provider, if any, so failed attempts don't
				// pile up in the Security provider list.
				Security.removeProvider(provider.getName());
			}

			return initProvider();
		} else {
			providerIndex = 0;
			return 1;
		}
	}

	/**
	 * Returns 0 when a provider and key store were created, and 1 after every library in the list
	 * has failed. Each caught failure hands over to nextProvider, so one call may try the whole
	 * list.
	 */
	public int initProvider() {
		int retVal = 1;
		try {
			String ld;

			String OS = System.getenv().get("SystemRoot");
			String libName = null;
			if (OS != null) { // Win
				libName = win_provider.get(providerIndex);
				// Example: with SystemRoot set to C:\Windows, the first candidate becomes
				// C:\Windows\system32\ followed by the first library name.
				libName = OS + "\\system32\\" + libName;
			} else {
				libName = linx_provider.get(providerIndex);
			}
			File lib = new File(libName);
			if (!lib.exists()) {
				// A missing library file is treated like a load failure and moves on to the next
				// candidate.
				throw new IOException("Library not found.");
			}
			// Inline SunPKCS11 configuration: the library path plus a provider name, description
			// and compatibility attributes.
			ld = "library=" + libName + "\n" + "name=CardProvider" + "\n"
					+ "description=CardProvider" + "\n"
					+ "attributes=compatibility" + "\n";

			// The leading -- tells SunPKCS11.configure that the argument is configuration text
			// rather than a file path; configure returns a new provider instance bound to that
			// library.
			Provider tmp_provider = Security.getProvider("SunPKCS11").configure(
					"--" + ld);
			provider = tmp_provider;
			if (provider == null) {
				throw new ProviderException("Provider null");
			}
			Security.addProvider(provider);

			// Creates the token key store but does not open it; login must call load before any
			// aliases or keys are available.
			ks = KeyStore.getInstance("PKCS11", provider);
			retVal = 0;
		} catch (ProviderException | java.security.InvalidParameterException e) {
			retVal = nextProvider();
		} catch (IOException e) {
			retVal = nextProvider();
		} catch (KeyStoreException e) {
			retVal = nextProvider();
		}
		return retVal;
	}

	/**
	 * Opens the token key store with the PIN. Returns 0 on success, 1 when no key store exists or
	 * a KeyStoreException occurs, 2 for certificate errors, 3 for a missing algorithm and 4 for
	 * I/O errors.
	 */
	public int login(String pin_str) {
		int retVal = 4;
		// The PIN is stored even when the key store is missing and the method returns early.
		pin = pin_str.toCharArray();
		if (ks == null) {
			return 1;
		}
		try {
			// A null stream is passed because the PKCS#11 key store reads from the token, not from
			// a file.
			ks.load(null, pin);
			aliases = ks.aliases();
			retVal = 0;
		} catch (KeyStoreException e) {
			retVal = 1;
		} catch (CertificateException e) {
			retVal = 2;
		} catch (NoSuchAlgorithmException e) {
			retVal = 3;
		} catch (IOException e) {
			retVal = 4;
		}

		// Aliases are copied only on success, and they are appended to whatever the list already
		// holds.
		if (retVal < 1) {
			while (aliases.hasMoreElements()) {
				String alias = (String) aliases.nextElement();
				aliasList.add(alias);
			}
		}

		return retVal;
	}

	public void logout() {
		try {
			// The cast expects an AuthProvider, which SunPKCS11 is. Any failure here, including
			// having no provider, is printed, and the cleanup steps after it are skipped.
			java.security.AuthProvider tmp_provider = (java.security.AuthProvider) provider;
			tmp_provider.logout();
			Security.removeProvider(provider.getName());
			aliasList.clear();
			providerIndex = 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public X509Certificate getCert(String alias) {
		X509Certificate userCert = null;
		// Returns null unless the alias was collected at login, and also on a KeyStoreException.
		if (aliasList.contains(alias)) {
			try {
				userCert = (X509Certificate) ks.getCertificate(alias);
			} catch (KeyStoreException e) {
				userCert = null;
				System.out.println(e.getMessage());
			}
		} else {
			userCert = null;
		}
		return userCert;
	}

	public java.security.PrivateKey getPK(String alias) {
		java.security.PrivateKey pk = null;
		if (aliasList.contains(alias)) {
			try {
				// Uses the login PIN as the key password; any failure, including a key that is not
				// a PrivateKey, yields null.
				pk = (java.security.PrivateKey) ks.getKey(alias, pin);
			} catch (Exception e) {
				pk = null;
				System.out.println(e.getMessage());
			}
		} else {
			pk = null;
		}
		return pk;
	}

	public java.security.cert.Certificate[] getCertChain(String alias) {
		java.security.cert.Certificate chain[] = null;
		if (aliasList.contains(alias)) {
			try {
				// Returns the stored chain with the user certificate first, or null for unknown
				// aliases and on errors.
				chain = ks.getCertificateChain(alias);
			} catch (KeyStoreException e) {
				chain = null;
				System.out.println(e.getMessage());
			}
		} else {
			chain = null;
		}
		return chain;
	}

	private void exportCertToFile(X509Certificate cert, String fileName) {
		try {
			FileOutputStream out = new FileOutputStream(new File(fileName));
			// Writes the DER encoding; each failure is printed and not reported to the caller.
			out.write(cert.getEncoded());
			out.flush();
			out.close();
		} catch (FileNotFoundException fnfe) {
			System.out.println(fnfe.getMessage());
		} catch (IOException ioe) {
			System.out.println(ioe.getMessage());
		} catch (CertificateEncodingException cee) {
			System.out.println(cee.getMessage());
		}

	}

	public X509Certificate getCertFromFile(String filePath) {
		X509Certificate cert = null;
		File inFile;
		FileInputStream in = null;
		try {
			inFile = new File(filePath);
			in = new FileInputStream(inFile);
			// CertificateFactory accepts DER or PEM input; only the first certificate in the file
			// is read.
			cert = (X509Certificate) CertificateFactory
					.getInstance("X.509").generateCertificate(in);
			in.close();
		} catch (Exception fnfe) {
			// Any failure, including a missing file or a certificate that is not X.509, gives
			// null.
			cert = null;
			System.out.println(fnfe.getMessage());
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ioe) {
				}
			}
		}

		return cert;
	}

	/**
	 * Checks cert's validity dates against now, then PKIX-validates cert_chain against one trust
	 * anchor with revocation checking on. Codes: 5 for a null anchor, cert or chain; 1 for dates;
	 * 0 for valid; 2 when the first chain element fails for a reason other than revocation or a
	 * bad signature; 3 for other located failures; -1 otherwise. This variant never returns 4.
	 */
	public int isCertValidWithRevoc(X509Certificate trustAnchorCert,
			X509Certificate ocspCert, X509Certificate cert,
			X509Certificate[] cert_chain) {
		int retval = -1;
		// SUCCESS 0
		// INVALID DATE 1
		// FAILED TO CHECK WITH CRL 2
		// NOT TRUSTED 3
		// CRL BUT NO RESPONDER 4
		// INVALID PARAMS 5

		
		
		if (trustAnchorCert == null || cert == null || cert_chain == null)
			return 5;

		// Both bounds are inclusive. PKIX validates the first element of cert_chain as the target,
		// so cert itself is used only for this date check.
		boolean valid = ((new Date()).compareTo(cert.getNotBefore()) >= 0)
				&& ((new Date()).compareTo(cert.getNotAfter()) <= 0);

		if (!valid) {
			return 1;
		}

		try {
			List certificates = Arrays.asList(cert_chain);
			
			CertificateFactory certFactory = CertificateFactory
					.getInstance("X.509");
			CertPath thePath = certFactory.generateCertPath(certificates);

			CertPathValidator cpv = CertPathValidator.getInstance("PKIX");

			Set<TrustAnchor> trustAnchorSet = new HashSet<TrustAnchor>();
			trustAnchorSet.add(new TrustAnchor(trustAnchorCert, null));
			
			Set ocspcerts = new HashSet<X509Certificate>();
			// Hands the responder certificate to the validator through a Collection CertStore.
			ocspcerts.add(ocspCert);

			CertStore store = CertStore.getInstance("Collection",
					new CollectionCertStoreParameters(ocspcerts));

			PKIXParameters params = new PKIXParameters(trustAnchorSet);
			params.addCertStore(store);

			params.setRevocationEnabled(true);

			// ocsp.enable and ocsp.responderCertSubjectName are JVM-wide security properties, so
			// they stay set after this call and affect every later revocation check in the
			// process.
			Security.setProperty("ocsp.enable", "true");

			if (ocspCert != null) {
				Security.setProperty("ocsp.responderCertSubjectName",ocspCert.getSubjectX500Principal().getName());
			}

			try {

				PKIXCertPathValidatorResult result = (PKIXCertPathValidatorResult) cpv
						.validate(thePath, params);

				retval = 0;

			} catch (CertPathValidatorException cpe) {
				try {

					int index = cpe.getIndex();
					// getIndex is the position in the path where validation failed, or -1 when
					// unknown. Example: index 0 with UNDETERMINED_REVOCATION_STATUS gives 2, index
					// 0 with REVOKED gives 3, and index -1 leaves -1.
					if (index == 0 && cpe.getReason() != BasicReason.REVOKED && cpe.getReason() != BasicReason.INVALID_SIGNATURE) {
						retval = 2;
					} else if (index >= 0) {
						retval = 3;
					}
				} catch (Exception e) {
					// error
					retval = -1;
				}
			}
		} catch (CertificateException e) {
			// error
			retval = -1;
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			retval = -1;
			// error
			e.printStackTrace();
		} catch (Exception e) {
			retval = -1;
			// error
			e.printStackTrace();
		}
		return retval;
	}
	
	/**
	 * Same checks as the single-anchor version, but with several anchors and several candidate
	 * OCSP certificates, of which at most one is used. Adds code 4 when the first element fails
	 * for a reason other than revocation or a bad signature and no OCSP certificate matched the
	 * issuer.
	 */
	public int isCertValidWithRevoc(X509Certificate[] trustAnchorCerts, X509Certificate[] ocspCerts, X509Certificate cert,
			X509Certificate[] cert_chain) {
		int retval = -1;
		// SUCCESS 0
		// INVALID DATE 1
		// FAILED TO CHECK WITH CRL 2
		// NOT TRUSTED 3
		// CRL BUT NO RESPONDER 4
		// INVALID PARAMS 5

		
		
		if (trustAnchorCerts == null || trustAnchorCerts.length == 0 || cert == null || cert_chain == null) return 5;

		boolean valid = ((new Date()).compareTo(cert.getNotBefore()) >= 0)
				&& ((new Date()).compareTo(cert.getNotAfter()) <= 0);

		if (!valid) {
			return 1;
		}

		try {
			
			List certificates = Arrays.asList(cert_chain);
			
			CertificateFactory certFactory = CertificateFactory
					.getInstance("X.509");
			CertPath thePath = certFactory.generateCertPath(certificates);

			CertPathValidator cpv = CertPathValidator.getInstance("PKIX");
			
			Set<TrustAnchor> trustAnchorSet = new HashSet<TrustAnchor>();
			
			// Each certificate becomes its own anchor; the path is accepted if it chains to any
			// one of them.
			for (int tac_i = 0; tac_i < trustAnchorCerts.length; tac_i++) {
				trustAnchorSet.add(new TrustAnchor(trustAnchorCerts[tac_i], null));
			}
			
			Set ocspcerts = new HashSet<X509Certificate>();
			X509Certificate ocspCert = null;
			
			// Use the first OCSP certificate issued by the same issuer as the certificate
			for (int ocsp_i = 0; ocsp_i < ocspCerts.length; ocsp_i++) {
				// Matches on issuer DN equality. Example: with three candidates where only the
				// second shares cert's issuer, the second is used and the loop stops. A null
				// ocspCerts array throws here, and the outer catch turns that into -1.
				if (cert.getIssuerDN().equals(ocspCerts[ocsp_i].getIssuerDN())) {
					ocspCert = ocspCerts[ocsp_i];
					ocspcerts.add(ocspCerts[ocsp_i]);
					// When nothing matches, this property is left untouched and keeps whatever
					// value a previous call set.
					Security.setProperty("ocsp.responderCertSubjectName",ocspCert.getSubjectX500Principal().getName());
					break;
				}
			}

			CertStore store = CertStore.getInstance("Collection",
					new CollectionCertStoreParameters(ocspcerts));

			PKIXParameters params = new PKIXParameters(trustAnchorSet);
			params.addCertStore(store);

			params.setRevocationEnabled(true);
			// With no match the store is empty, but revocation checking still stays enabled.
			Security.setProperty("ocsp.enable", "true");
			
			
			
			try {

				PKIXCertPathValidatorResult result = (PKIXCertPathValidatorResult) cpv.validate(thePath, params);

				retval = 0;

			} catch (CertPathValidatorException cpe) {
				try {

					int index = cpe.getIndex();
					if (index == 0 && cpe.getReason() != BasicReason.REVOKED && cpe.getReason() != BasicReason.INVALID_SIGNATURE) {
						retval = 2;
						// Separates a failed revocation check that had no matching responder
						// certificate from one that did.
						if (ocspCert == null) {
							retval = 4;
						}
					} else if (index >= 0) {
						retval = 3;
					}
				} catch (Exception e) {
					// error
					retval = -1;
				}
			}
		} catch (CertificateException e) {
			// error
			retval = -1;
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			retval = -1;
			// error
			e.printStackTrace();
		} catch (Exception e) {
			retval = -1;
			// error
			e.printStackTrace();
		}
		return retval;
	}
	

	/**
	 * Offline check at a given date: first cert's dates, then PKIX validation of cert_chain
	 * against one anchor with revocation off. Returns 0, 1 for dates, 2 when the first element
	 * fails, 3 when a later one fails, and -1 on errors or an unknown index. A null date or cert
	 * throws, since the date check runs outside the try.
	 */
	public int isCertValid(X509Certificate trustAnchorCert,
			X509Certificate cert, X509Certificate[] cert_chain, Date date) {
		int retval = -1;
		// -1 error
		// 0 success
		// 1 invalid date
		// 2 failed at index 0
		// 3 not verifiable by CA

		boolean valid = (date.compareTo(cert.getNotBefore()) >= 0)
				&& (date.compareTo(cert.getNotAfter()) <= 0);

		if (!valid) {
			return 1;
		}

		try {
			List certificates = Arrays.asList(cert_chain);
			CertificateFactory certFactory = CertificateFactory
					.getInstance("X.509");
			CertPath thePath = certFactory.generateCertPath(certificates);

			CertPathValidator cpv = CertPathValidator.getInstance("PKIX");

			TrustAnchor certTrust = new TrustAnchor(trustAnchorCert, null);
			PKIXParameters pkixparams = new PKIXParameters(Collections
					.singleton(certTrust));
			pkixparams.setRevocationEnabled(false);
			// setDate makes PKIX check every certificate in the path at date instead of at the
			// current time.
			pkixparams.setDate(date);

			try {
				PKIXCertPathValidatorResult result = (PKIXCertPathValidatorResult) cpv
						.validate(thePath, pkixparams);

				retval = 0;
			} catch (CertPathValidatorException cpe) {
				try {
					int index = cpe.getIndex();
					// Unlike the revocation variants, any failure at index 0 maps to 2, whatever
					// the reason.
					if (index == 0) {
						retval = 2;
					} else if (index >= 0) {
						retval = 3;
					}
				} catch (Exception e) {
					// error
					retval = -1;
				}
			}
		} catch (CertificateException e) {
			// error
			retval = -1;
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			retval = -1;
			// error
			e.printStackTrace();
		} catch (Exception e) {
			retval = -1;
			// error
			e.printStackTrace();
		}
		return retval;
	}

	public int isCertValid(X509Certificate trustAnchorCert,
			X509Certificate cert, X509Certificate[] cert_chain) {
		// Uses the current time as the validation date.
		return this.isCertValid(trustAnchorCert, cert, cert_chain, new Date());
	}

	/**
	 * Tries each certificate of a JKS trust store as the single anchor. Returns 0 on the first
	 * success and -1 when none validates or the store is empty; codes 1 to 5 report file and load
	 * errors.
	 */
	public int isCertValidTrustStore(String trustStorePath,
			String trustStorePassword, X509Certificate cert,
			X509Certificate[] cert_chain) {
		int retval = -1;
		// -1:CERT_INVALID
		// 0:SUCCESS
		// 1:FILE_NOT_FOUND
		// 2:KEYSTORE_ERROR
		// 3:CERT_EXCEPTION
		// 4:NO_SUCH_ALGO
		// 5:IOEXCEPTION

		File tsFile = new File(trustStorePath);
		try (FileInputStream is = new FileInputStream(tsFile)) {
			KeyStore trustStore = KeyStore.getInstance("JKS");
			trustStore.load(is, trustStorePassword.toCharArray());
			Enumeration aliases = trustStore.aliases();
			while (aliases.hasMoreElements()) {

				String alias = (String) aliases.nextElement();
				X509Certificate certificateHavuzu = (X509Certificate) trustStore
						.getCertificate(alias);
				// Any non-zero code, including 1 for dates, is replaced by -1 before the next
				// alias is tried. Example: with anchors A then B, A yields 3 and sets -1, then B
				// yields 0 and the loop stops with 0.
				retval = isCertValid(certificateHavuzu, cert, cert_chain);
				if (retval == 0) {
					retval = 0;
					break;
				} else {
					retval = -1;
					continue;
				}
			}

			is.close();
		} catch (FileNotFoundException e) {
			// FileNotFoundException is caught before its superclass IOException, which would
			// otherwise map it to 5.
			retval = 1;
		} catch (KeyStoreException e) {
			retval = 2;
		} catch (CertificateException e) {
			retval = 3;
		} catch (NoSuchAlgorithmException e) {
			retval = 4;
		} catch (IOException e) {
			retval = 5;
		}
		return retval;
	}

	/**
	 * Searches the Windows-ROOT key store for an anchor that validates cert_chain at the current
	 * time. Returns 0 on the first success and -1 otherwise, including where that key store type
	 * is absent and getInstance throws.
	 */
	public int isCertValidMSCAPI(X509Certificate cert,
			X509Certificate[] cert_chain, boolean showPrettyPrint) {
		int retval = -1;
		try {
			KeyStore winStore = KeyStore.getInstance("Windows-ROOT");
			// This store type is loaded without a stream or password.
			winStore.load(null, null);
			Enumeration aliases = winStore.aliases();
			while (aliases.hasMoreElements()) {
				String alias = (String) aliases.nextElement();
				X509Certificate certificateHavuzu = (X509Certificate) winStore
						.getCertificate(alias);
				if (isCertValid(certificateHavuzu, cert, cert_chain) == 0) {
					retval = 0;
					break;
				}
			}
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}
		return retval;
	}

	/**
	 * Loads the JKS file, adds cert under alias and writes the whole store back to the same path
	 * with the same password.
	 */
	public int addToTrustStore(String trustStorePath, String trustStorePassword,
			X509Certificate cert, String alias) {
		int retval = 5;
		// 0:SUCCESS
		// 1:FILE_NOT_FOUND
		// 2:KEYSTORE_ERROR
		// 3:CERT_EXCEPTION
		// 4:NO_SUCH_ALGO
		// 5:IOEXCEPTION

		File tsFile = new File(trustStorePath);
		try (FileInputStream is = new FileInputStream(tsFile)) {
			KeyStore trustStore = KeyStore.getInstance("JKS");
			trustStore.load(is, trustStorePassword.toCharArray());

			// An existing trusted-certificate entry with the same alias is replaced.
			trustStore.setCertificateEntry(alias, cert);

			// The input stream is closed before the output stream truncates the same file.
			is.close();

			try (FileOutputStream fos = new FileOutputStream(tsFile)) {

				trustStore.store(fos, trustStorePassword.toCharArray());

				fos.flush();
				fos.close();
			}
			// Success is set only after the store has been fully written.
			retval = 0;

		} catch (FileNotFoundException e) {
			retval = 1;
		} catch (KeyStoreException e) {
			retval = 2;
		} catch (CertificateException e) {
			retval = 3;
		} catch (NoSuchAlgorithmException e) {
			retval = 4;
		} catch (IOException e) {
			retval = 5;
		}
		return retval;
	}

	/**
	 * Same load, change and rewrite cycle as addToTrustStore, but deleting the alias instead of
	 * adding one.
	 */
	public int removeFromTrustStore(String trustStorePath,
			String trustStorePassword, String alias) {
		int retval = 5;
		// 0:SUCCESS
		// 1:FILE_NOT_FOUND
		// 2:KEYSTORE_ERROR
		// 3:CERT_EXCEPTION
		// 4:NO_SUCH_ALGO
		// 5:IOEXCEPTION

		File tsFile = new File(trustStorePath);
		try (FileInputStream is = new FileInputStream(tsFile)) {
			KeyStore trustStore = KeyStore.getInstance("JKS");
			trustStore.load(is, trustStorePassword.toCharArray());

			trustStore.deleteEntry(alias);

			is.close();

			try (FileOutputStream fos = new FileOutputStream(tsFile)) {

				trustStore.store(fos, trustStorePassword.toCharArray());

				fos.flush();
				fos.close();
			}
			retval = 0;

		} catch (FileNotFoundException e) {
			retval = 1;
		} catch (KeyStoreException e) {
			retval = 2;
		} catch (CertificateException e) {
			retval = 3;
		} catch (NoSuchAlgorithmException e) {
			retval = 4;
		} catch (IOException e) {
			retval = 5;
		}
		return retval;
	}

	/**
	 * Returns one TrustStoreEntry per alias. On any error it returns what was collected so far,
	 * which is empty when the file is missing or the password is wrong.
	 */
	public Vector getTrustStoreEntries(String trustStorePath,
			String password)  {
		Vector entries = new Vector();
		File tsFile = new File(trustStorePath);

		try (FileInputStream is = new FileInputStream(tsFile)) {
			KeyStore trustStore = KeyStore.getInstance("JKS");
			trustStore.load(is, password.toCharArray());

			Enumeration e = trustStore.aliases();

			while (e.hasMoreElements()) {
				String alias = (String) e.nextElement();
				// For a key entry, getCertificate returns the first certificate of its chain.
				X509Certificate cert = (X509Certificate) trustStore
						.getCertificate(alias);
				TrustStoreEntry tse = new TrustStoreEntry(alias, cert);

				entries.add(tse);
			}
			is.close();

		} catch (KeyStoreException kse) {

		} catch (CertificateException ce) {

		} catch (NoSuchAlgorithmException nsae) {

		} catch (IOException ioe) {

		}
		return entries;
	}

	public X509Certificate[] getTrustStoreEntriesAsArray(String trustStorePath,
			String password) {
		Vector entries = new Vector();
		File tsFile = new File(trustStorePath);
		try (FileInputStream is = new FileInputStream(tsFile)) {
			KeyStore trustStore = KeyStore.getInstance("JKS");
			trustStore.load(is, password.toCharArray());

			Enumeration e = trustStore.aliases();

			while (e.hasMoreElements()) {
				String alias = (String) e.nextElement();
				X509Certificate cert = (X509Certificate) trustStore
						.getCertificate(alias);

				entries.add(cert);
			}
			is.close();

		} catch (KeyStoreException kse) {

		} catch (CertificateException ce) {

		} catch (NoSuchAlgorithmException nsae) {

		} catch (IOException ioe) {

		}

		// Sized to the count actually read, so the array is empty after a load failure.
		X509Certificate[] returnArr = new X509Certificate[entries.size()];

		for (int fori = 0; fori < entries.size(); fori++) {
			returnArr[fori] = (X509Certificate) entries.get(fori);
		}

		return returnArr;
	}

	public Vector getAliases() {
		// Returns the internal list itself, so changes made by the caller affect later alias
		// lookups.
		return aliasList;
	}

	/**
	 * Returns the value after the first = of the first comma-separated component containing CN, or
	 * an empty string if none does. Example: CN=Test User,O=Org gives Test User. The match is by
	 * substring, not by attribute name.
	 */
	public String getSubjectCN(Principal subj) {
		String dn = subj.getName();
		String[] dns = dn.split(",");
		String period = "";
		for (int fori = 0; fori < dns.length; fori++) {
			String str = dns[fori];
			if (!str.contains("CN"))
				continue;
			String[] nv = str.split("=");
			period = nv[1];
			break;
		}
		return period;
	}

	public String getSubjectCN() {
		
		
		// Without an alias from login there is no certificate to read.
		if (this.aliasList == null || aliasList.size() <= 0) return "";
		
		Vector aliases = this.getAliases();
		// Only the first alias found at login is used.
		String alias = (String) aliases.get(0);
		X509Certificate cert = this.getCert(alias);
		
		if (cert == null) return "";
		
		String dn = cert.getSubjectDN().getName();
		String[] dns = dn.split(",");
		String period = "";
		for (int fori = 0; fori < dns.length; fori++) {
			String str = dns[fori];
			if (!str.contains("CN")) continue;
			String[] nv = str.split("=");
			period = nv[1];
			break;
		}
		return period;
	}

	/**
	 * Same parsing as getSubjectCN, but for the SERIALNUMBER attribute; for example,
	 * SERIALNUMBER=123,CN=Test gives 123.
	 */
	public String getSubjectSN(Principal subj) {
		String dn = subj.getName();
		String[] dns = dn.split(",");
		String period = "";
		for (int fori = 0; fori < dns.length; fori++) {
			String str = dns[fori];
			if (!str.contains("SERIALNUMBER"))
				continue;
			String[] nv = str.split("=");
			period = nv[1];
			break;
		}
		return period;
	}

	/**
	 * Example run: loads the first working library and logs in, then prints the common name. It
	 * then validates the first alias's certificate with revocation against an anchor and an OCSP
	 * certificate read from files, printing one message per result code.
	 */
	public static void main(String[] args) {

		SCOper smartCard = new SCOper();

		smartCard.initProvider();
		System.out.println("Smart Card'a Login"
				+ ((smartCard.login("12345") == 0) ? " Basarili"
						: " Basarisiz"));

		String str = smartCard.getSubjectCN();
		System.out.println(str);

		X509Certificate cert = smartCard.getCert((String) smartCard.aliasList
				.get(0));
		X509Certificate[] cert_chain = (X509Certificate[]) smartCard.getCertChain((String) smartCard.aliasList
				.get(0));

		X509Certificate trusted_root_cert_new = smartCard
				.getCertFromFile("/home/user/turktrust/TURKTRUST_Nitelikli_Elektronik_Sertifika_Hizmetleri_s2.crt");
		X509Certificate ocsp_cert = smartCard.getCertFromFile("/home/user/turktrust/TURKTRUST_Sertifika_Durum_Protokolu_Hizmetleri_2007.crt");

		int isCertValid1 = smartCard.isCertValidWithRevoc(
				new X509Certificate[] { trusted_root_cert_new },
				new X509Certificate[] { ocsp_cert }, cert, cert_chain);

		switch (isCertValid1) {
		case 0:
			System.out
					.println("Sertifika Guvenilen Yayimciya ait ve CRL listesinden DOGRULANDI!");
			break;
		case 1:
			System.out.println(" Sertifika Tarihi Geçersiz!");
			break;
		case 2:
			System.out.println("Sertifika Guvenilen Yayimciya ait! Ancak CRL liste kontrolu yapilamadi");
			break;
		case 3:
			System.out.println("Sertifika Yayimci tarafindan Dogrulanamiyor");
			break;
		case 4:
			System.out.println("Sertifika Guvenilen Yayimciya ait! Ancak CRL Liste kontrolu icin Uygun OCSP Hizmet Sertifikasi Bulunamadi! ");
			break;
		
		case 5:
			System.out.println("Yetersiz Parametre! Dogrulama Yapilamaz. ");
			break;
		default:
			System.out.println("Tanimlanmayan hata");
			break;
		}
	}

	/**
	 * Null until initProvider succeeds, and not yet opened until login succeeds.
	 */
	public KeyStore getKs() {
		return ks;
	}
	/**
	 * Parses a decimal int and returns 0 for null, non-numeric or out-of-range input; for example,
	 * 42 gives 42 and 4x gives 0.
	 */
	public int StrToInt(String data) {
		int retval = 0;
		
		
		try {
			retval = Integer.parseInt(data);
			
		} catch (Exception e) {
			retval = 0;
		}
		
		return retval;
	}

}
