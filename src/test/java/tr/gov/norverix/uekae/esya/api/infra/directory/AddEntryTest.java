package tr.gov.norverix.uekae.esya.api.infra.directory;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.unboundid.ldap.sdk.Entry;

import standin.ldap.DirectoryServer;

public class AddEntryTest {

    private DirectoryServer server;

    @Before
    public void start() throws Exception {
        server = new DirectoryServer("dc=test,dc=tr");
        System.setProperty("ldap.host", "127.0.0.1");
        System.setProperty("ldap.port", String.valueOf(server.getPort()));
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void addsAnEntryToTheDirectory() throws Exception {
        AddEntry ae = new AddEntry(new SampleInterface());
        assertTrue(ae.addAttribute(new String[] {"objectClass", " CN ", "sn"}, new Object[] {"person", "Ayse Yilmaz", "Yilmaz"}));
        assertTrue(ae.addAttribute("objectClass", "top"));
        assertTrue(ae.write("cn=Ayse Yilmaz,dc=test,dc=tr"));

        Entry entry = server.getEntry("cn=Ayse Yilmaz,dc=test,dc=tr");
        assertEquals("Yilmaz", entry.getAttributeValue("sn"));
        assertEquals(2, entry.getAttributeValues("objectClass").length);

        assertFalse(new AddEntry(new SampleInterface()).write("cn=Ayse Yilmaz,dc=test,dc=tr"));
    }
}
