// Stand-in for the LDAP directory the SDK's directory classes write to: an in-memory server (UnboundID) on loopback.
package standin.ldap;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.sdk.Entry;

import java.net.InetAddress;

public class DirectoryServer {

    private final InMemoryDirectoryServer server;

    /** Starts a schema-less directory holding the entry aBaseDN, on a free loopback port. */
    public DirectoryServer(String aBaseDN) throws Exception {
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(aBaseDN);
        config.setSchema(null);
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("default", InetAddress.getLoopbackAddress(), 0, null));
        server = new InMemoryDirectoryServer(config);
        server.add(new Entry(aBaseDN, new com.unboundid.ldap.sdk.Attribute("objectClass", "top", "domain")));
        server.startListening();
    }

    public int getPort() {
        return server.getListenPort();
    }

    public Entry getEntry(String aDN) throws Exception {
        return server.getEntry(aDN);
    }

    public void stop() {
        server.shutDown(true);
    }

    public static void main(String[] args) throws Exception {
        DirectoryServer s = new DirectoryServer(args.length > 0 ? args[0] : "dc=example,dc=com");
        System.out.println("LDAP on 127.0.0.1:" + s.getPort());
        Thread.currentThread().join();
    }
}
