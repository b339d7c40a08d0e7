package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import tr.gov.norverix.uekae.esya.api.asn.cms.EContentInfo;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.cmssignature.SignableFile;
import tr.gov.norverix.uekae.esya.api.cmssignature.TestPki;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.EParameters;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.BaseSignedData;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.ESignatureType;

public class MessageDigestAttrCheckerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static boolean check(BaseSignedData aSignedData, CheckerResult aResult) {
        MessageDigestAttrChecker checker = new MessageDigestAttrChecker();
        Map<String, Object> params = new HashMap<String, Object>();
        // the checker's parameter keys are hidden strings, left empty: the signed data goes under the one key they share
        params.put("", aSignedData.getSignedData());
        checker.setParameters(params);
        return checker.check(ESignatureType.createSigner(ESignatureType.TYPE_BES, aSignedData,
                aSignedData.getSignedData().getSignerInfo(0)), aResult);
    }

    @Test
    public void acceptsTheSignedContentAndRejectsAnAlteredOne() throws Exception {
        File file = tmp.newFile("icerik.txt");
        Files.write(file.toPath(), "imzalanan icerik".getBytes("UTF-8"));
        BaseSignedData bs = new BaseSignedData();
        bs.addContent(new SignableFile(file));
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(EParameters.P_VALIDATE_CERTIFICATE_BEFORE_SIGNING, false);
        bs.addSigner(ESignatureType.TYPE_BES, TestPki.ecert(TestPki.SIGNER), TestPki.signer("SHA1withRSA"), null, params);
        byte[] der = bs.getEncoded();

        CheckerResult good = new CheckerResult();
        assertTrue(check(new BaseSignedData(new EContentInfo(der)), good));

        BaseSignedData altered = new BaseSignedData(new EContentInfo(der));
        ESignedData sd = altered.getSignedData();
        sd.getObject().encapContentInfo.eContent.value = "imzalanan ICERIK".getBytes("UTF-8");
        CheckerResult bad = new CheckerResult();
        assertFalse(check(altered, bad));
    }
}
