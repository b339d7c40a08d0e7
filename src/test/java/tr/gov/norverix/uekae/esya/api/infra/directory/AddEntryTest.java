/*
 * Runs AddEntry against local directory servers, which it reaches through the system properties
 * ldap.host, ldap.port, ldap.user and ldap.password. The first test adds an entry to a plain test
 * server and checks that a second write of the same DN fails. The second test starts an in-memory
 * server that requires a bind for adds and offers StartTLS, puts a byte-copying relay in front of
 * it, and checks that the password never crosses the relay in readable form. ldap.port is
 * rewritten for each test, and the TLS test clears the credentials it sets.
 */
package tr.gov.norverix.uekae.esya.api.infra.directory;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.OperationType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import standin.ldap.DirectoryServer;

public class AddEntryTest {

    /**
     * A new server for each test, created in start() and stopped in stop().
     */
    private DirectoryServer server;

    @Before
    public void start() throws Exception {
        server = new DirectoryServer("dc=test,dc=tr");
        // AddEntry is pointed at this server only through these properties.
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
        // Names and values pair up by index; the cn name is written with spaces around it and in
        // upper case, and the add must still succeed.
        assertTrue(ae.addAttribute(new String[] {"objectClass", " CN ", "sn"}, new Object[] {"person", "Ayse Yilmaz", "Yilmaz"}));
        // A second objectClass value goes onto the same attribute, so two values are expected
        // below.
        assertTrue(ae.addAttribute("objectClass", "top"));
        assertTrue(ae.write("cn=Ayse Yilmaz,dc=test,dc=tr"));

        Entry entry = server.getEntry("cn=Ayse Yilmaz,dc=test,dc=tr");
        assertEquals("Yilmaz", entry.getAttributeValue("sn"));
        assertEquals(2, entry.getAttributeValues("objectClass").length);

        // A fresh AddEntry that holds no attributes returns false when it writes the DN that now
        // exists.
        assertFalse(new AddEntry(new SampleInterface()).write("cn=Ayse Yilmaz,dc=test,dc=tr"));
    }

    @Test
    public void bindsWithAUserOnlyAfterStartTls() throws Exception {
        KeyPair kp = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        X500Name name = new X500Name("CN=127.0.0.1");
        X509Certificate cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name,
                BigInteger.ONE, new Date(0), new Date(System.currentTimeMillis() + 86400000L), name, kp.getPublic())
                .addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName(GeneralName.iPAddress, "127.0.0.1")))
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(kp.getPrivate())));
        // One PKCS12 store serves as both key store and trust store, so the client trusts exactly
        // this self-signed certificate.
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(null, null);
        ks.setKeyEntry("ldap", kp.getPrivate(), "x".toCharArray(), new X509Certificate[] {cert});
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "x".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=test,dc=tr");
        // A null schema turns off schema checking, so entries are stored without schema
        // validation.
        config.setSchema(null);
        config.addAdditionalBindCredentials("cn=admin", "Gizli.123");
        // Adds need a bound user, so the write below succeeds only after the credentials are
        // accepted.
        config.setAuthenticationRequiredOperationTypes(OperationType.ADD);
        // The listener speaks plain LDAP on a free loopback port (port 0) and uses the given
        // socket factory for StartTLS.
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("tls", InetAddress.getLoopbackAddress(), 0, tls.getSocketFactory()));
        InMemoryDirectoryServer tlsServer = new InMemoryDirectoryServer(config);
        // The base entry has to exist before an entry can be added under it.
        tlsServer.add(new Entry("dc=test,dc=tr", new com.unboundid.ldap.sdk.Attribute("objectClass", "top", "domain")));
        tlsServer.startListening();
        // the directory is reached through a relay that keeps what the client sends
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        // The relay listens on a free loopback port with a backlog of one and accepts a single
        // client.
        ServerSocket relay = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // For the one connection, this thread copies client-to-directory bytes into sent, and a
        // second thread copies replies into a buffer that is thrown away.
        Thread accept = new Thread(() -> {
            try (Socket client = relay.accept(); Socket directory = new Socket(InetAddress.getLoopbackAddress(), tlsServer.getListenPort())) {
                new Thread(() -> pump(directory, client, new ByteArrayOutputStream())).start();
                // Copying ends when the client closes or the relay shuts down; try-with-resources
                // then closes both sockets.
                pump(client, directory, sent);
            } catch (IOException e) {
            }
        });
        accept.start();
        // The default SSLContext is replaced with one that trusts the self-signed certificate, and
        // the old one is restored in finally.
        SSLContext before = SSLContext.getDefault();
        SSLContext.setDefault(tls);
        // From here on, AddEntry connects to the relay instead of to the directory.
        System.setProperty("ldap.port", String.valueOf(relay.getLocalPort()));
        System.setProperty("ldap.user", "cn=admin");
        System.setProperty("ldap.password", "Gizli.123");
        try {
            AddEntry ae = new AddEntry(new SampleInterface());
            ae.addAttribute(new String[] {"objectClass", "cn", "sn"}, new Object[] {"person", "Ayse Yilmaz", "Yilmaz"});
            assertTrue(ae.write("cn=Ayse Yilmaz,dc=test,dc=tr"));
            assertEquals("Yilmaz", tlsServer.getEntry("cn=Ayse Yilmaz,dc=test,dc=tr").getAttributeValue("sn"));
            // sent is locked the same way pump locks it while writing, so the read sees a
            // consistent buffer.
            synchronized (sent) {
                // ISO-8859-1 maps each byte to one char, so the password would show up in this
                // string if it were sent in the clear; after StartTLS it travels encrypted.
                assertFalse(new String(sent.toByteArray(), StandardCharsets.ISO_8859_1).contains("Gizli.123"));
            }
        } finally {
            // Credentials and the default context are reset even if an assertion fails, so later
            // tests do not run with them.
            System.clearProperty("ldap.user");
            System.clearProperty("ldap.password");
            SSLContext.setDefault(before);
            relay.close();
            tlsServer.shutDown(true);
        }
    }

    /**
     * Copies bytes from one socket to the other until end of stream or an I/O error, mirroring
     * each chunk into copy; an error quietly ends the copy.
     */
    private static void pump(Socket from, Socket to, ByteArrayOutputStream copy) {
        byte[] buf = new byte[4096];
        try {
            for (int n; (n = from.getInputStream().read(buf)) > 0; ) {
                to.getOutputStream().write(buf, 0, n);
                // The copy is locked for each write because the test thread reads it at the same
                // time.
                synchronized (copy) {
                    copy.write(buf, 0, n);
                }
            }
        } catch (IOException e) {
        }
    }
}
