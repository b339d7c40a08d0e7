package tr.gov.norverix.uekae.esya.api.infra.directory;

/**
 * Connection settings of an LDAP directory.
 */
public interface DirectoryInfo {

    String getHost();

    int getPort();

    /** Bind DN; null for an anonymous connection. */
    String getUserName();

    String getPassword();
}
