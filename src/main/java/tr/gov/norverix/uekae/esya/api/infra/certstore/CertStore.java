package tr.gov.norverix.uekae.esya.api.infra.certstore;

import java.io.File;

/**
 * The local certificate store: a directory holding one file per item. The default directory is the system
 * property {@value #STORE_DIRECTORY_PROPERTY}, else ".certstore" in the user's home.
 */
public class CertStore {

    public static final String STORE_DIRECTORY_PROPERTY = "certstore.dir";

    private File mDirectory;

    public CertStore() throws CertStoreException {
        this(System.getProperty(STORE_DIRECTORY_PROPERTY, new File(System.getProperty("user.home"), ".certstore").getPath()));
    }

    public CertStore(String aDirectory) throws CertStoreException {
        File dir = new File(aDirectory);
        if (!dir.isDirectory() && !dir.mkdirs())
            throw new CertStoreException("Certificate store can not be opened: " + aDirectory);
        mDirectory = dir;
    }

    public File getDirectory() throws CertStoreException {
        if (mDirectory == null)
            throw new CertStoreException("Certificate store is closed");
        return mDirectory;
    }

    public void closeConnection() throws CertStoreException {
        mDirectory = null;
    }
}
