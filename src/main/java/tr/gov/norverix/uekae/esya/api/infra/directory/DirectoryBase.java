package tr.gov.norverix.uekae.esya.api.infra.directory;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Locale;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;
import javax.naming.ldap.StartTlsRequest;
import javax.naming.ldap.StartTlsResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.common.bundle.GenelDil;

/**
 * An LDAP connection (JNDI) opened with the given settings, secured by StartTLS before a bind with a user; a failed
 * connection leaves {@link #mConnection} null.
 */
public abstract class DirectoryBase {

    private static final Logger msLogger = LoggerFactory.getLogger(DirectoryBase.class);

    protected DirContext mConnection;
    protected DirectoryInfo mInfo;

    public DirectoryBase(DirectoryInfo aInfo) {
        mInfo = aInfo;
        Hashtable<String, String> env = new Hashtable<String, String>();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(Context.PROVIDER_URL, "ldap://" + aInfo.getHost() + ":" + aInfo.getPort());
        try {
            if (aInfo.getUserName() != null) {
                // StartTLS before the bind, so the password never goes over the wire in clear
                LdapContext ctx = new InitialLdapContext(env, null);
                ((StartTlsResponse) ctx.extendedOperation(new StartTlsRequest())).negotiate();
                ctx.addToEnvironment(Context.SECURITY_AUTHENTICATION, "simple");
                ctx.addToEnvironment(Context.SECURITY_PRINCIPAL, aInfo.getUserName());
                ctx.addToEnvironment(Context.SECURITY_CREDENTIALS, aInfo.getPassword() == null ? "" : aInfo.getPassword());
                ctx.reconnect(null);
                mConnection = ctx;
            } else {
                mConnection = new InitialDirContext(env);
            }
        } catch (NamingException | IOException e) {
            _hataBildir(e, GenelDil.LDAPA_BAGLANTI_BULUNAMADI);
        }
    }

    /** Logs an error with the message of the given key. */
    protected void _hataBildir(Exception aException, String aGenelDilKey) {
        msLogger.error(GenelDil.mesaj(aGenelDilKey), aException);
    }

    /** Attribute names as the directory compares them: trimmed, lower case. */
    public String normalizeAttrName(String aName) {
        return aName.trim().toLowerCase(Locale.ENGLISH);
    }
}
