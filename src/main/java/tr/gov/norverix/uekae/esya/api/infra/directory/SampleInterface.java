package tr.gov.norverix.uekae.esya.api.infra.directory;

/**
 * Directory settings from the system properties ldap.host (default 127.0.0.1), ldap.port (default 389),
 * ldap.user and ldap.password.
 */
public class SampleInterface implements DirectoryInfo {

    public SampleInterface() {
    }

    public String getHost() {
        return System.getProperty("ldap.host", "127.0.0.1");
    }

    public int getPort() {
        return Integer.parseInt(System.getProperty("ldap.port", "389"));
    }

    public String getUserName() {
        return System.getProperty("ldap.user");
    }

    public String getPassword() {
        return System.getProperty("ldap.password");
    }
}
