/*
 * Signs an XML prescription passed in through the intent, using a certificate on a USB smart card,
 * and hands the result to MyJavaScriptInterface. On API 23 and above, startup first waits for the
 * storage permission. It then loads the license, fills the certificate list in a background task,
 * and writes the XML to eimza_test.xml under tmpDir, putting that path in filePathView. The sign
 * button runs SignFileTask, which reads that path and the PIN and logs in to the card object that
 * LoadCertificatesTask stored in mAPDUSmartCard. It then builds a BES CMS signature and writes it
 * to two files. Errors pass from the task to its UI callback through the hata field; on success
 * the signed file is Base64-encoded into static fields and the activity finishes.
 */
package com.dalnorel.sisohis.imzalama;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.acs.smartcard.Reader;
import com.dalnorel.android.components.SMActivity;
import com.dalnorel.android.components.SMConfig;
import com.dalnorel.sisohis.MyJavaScriptInterface;
import com.dalnorel.sisohis.R;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.smartcardio.CardTerminal;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.SignableFile;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.EParameters;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.IAttribute;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.SigningTimeAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.BaseSignedData;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.ESignatureType;
import tr.gov.norverix.uekae.esya.api.common.bundle.I18nSettings;
import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.common.util.LicenseUtil;
import tr.gov.norverix.uekae.esya.api.smartcard.android.acs.reader.ACSCardTerminal;
import tr.gov.norverix.uekae.esya.api.smartcard.android.acs.reader.ACSCommandTransmitter;
import tr.gov.norverix.uekae.esya.api.smartcard.android.acs.reader.ACSTerminalHandler;
import tr.gov.norverix.uekae.esya.api.smartcard.apdu.APDUSmartCard;
import tr.gov.norverix.uekae.esya.api.smartcard.apdu.TerminalHandler;
import tr.gov.norverix.uekae.esya.asn.util.AsnIO;

public class ImzaReceteXml extends SMActivity {
    private TextView imzalanacakXmlTextView;
    private String lisansSting;
    /**
     * Filled from the selected certificate's subject serial number during signing, and copied to
     * MyJavaScriptInterface on success.
     */
    public String kimlikNO;
    private String imzalanacakXml;
    private String lisansXML;
    private String newFolder;
    private File myNewFolder;
    TextView filePathView;
    /**
     * Resolved once when the activity is constructed; ImzaEsyaInit creates the folder if it is
     * absent, and receteimzalanacakicerikgoster writes eimza_test.xml into it.
     */
    private String tmpDir = Environment.getExternalStorageDirectory() + "/imzalanacak_recete";
    private String lisanskey ;
    /**
     * Request code that onRequestPermissionsResult matches before resuming ImzaEsyaInit.
     */
    private  static  final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 54321;
    ListView certTreeList;
    CertListAdapter certListAdapter;
    /**
     * Error text shared between SignFileTask's background handler and its onPostExecute; non-null
     * means the last signing attempt failed, and it is reset after being shown.
     */
    String hata;
    TerminalHandler mTerminalHandler;
    /**
     * Replaced by a new instance on every certificate load, so SignFileTask and the close helpers
     * always act on the most recent one.
     */
    APDUSmartCard mAPDUSmartCard;

    void showMessage(String baslik, String mesaj) {
        new AlertDialog.Builder(this)
                .setTitle(baslik)
                .setMessage(mesaj)
                .setPositiveButton("Tamam", null)
                .setIcon(android.R.drawable.ic_dialog_alert).show();
    }

    /**
     * Offers a new signing round, which restarts this activity, or exit, which releases the card
     * first; dismissing the dialog is treated the same as exit.
     */
    void showMessageAndReload(String baslik, String mesaj) {
        new AlertDialog.Builder(this)
                .setTitle(baslik)
                .setMessage(mesaj)
                .setPositiveButton("Yeni İmza", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Finishing before restarting leaves a single instance, and reusing the
                        // same intent keeps the XML and preferred-signer extras.
                        finish();
                        startActivity(getIntent());

                    }
                })
                .setNegativeButton("Çıkış", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        closeSmartCard();
                        finish();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        closeSmartCard();
                        finish();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_info).show();

    }

    /**
     * Each step has its own catch, so closeSession still runs when logout fails; catching
     * Throwable also absorbs the case where no card object was created yet.
     */
    private void closeSmartCard() {
        try {
            mAPDUSmartCard.logout();
        } catch (Throwable ignored) {
        }
        try {
            mAPDUSmartCard.closeSession();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Each call creates a new card object in the task, replacing mAPDUSmartCard.
     */
    void loadCertTree() {
        new LoadCertificatesTask(this)
                .execute();
    }

    /**
     * Installs a fresh empty adapter, so a reload drops the entries of the previous load before
     * new certificates arrive.
     */
    void initCertTreeView() {
        certTreeList = (ListView) findViewById(R.id.lstCert);
        certTreeList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        certListAdapter = new CertListAdapter(this);
        certTreeList.setAdapter(certListAdapter);
    }

    @Override
    protected void onDestroy() {

        // Stays null when the certificate task never reached card creation; a logout failure is
        // ignored so the session is still closed.
        if ( mAPDUSmartCard != null )
        {
            try {
                mAPDUSmartCard.logout();
            } catch (Exception ignored) {

            }
            try {
                mAPDUSmartCard.closeSession();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        super.onDestroy();
    }
    /**
     * Feeds the bundled raw license resource to the signing library; a failure is only printed, so
     * certificate loading continues regardless.
     */
    public void loadLicense() {
        try {
            InputStream inputStream = getResources().openRawResource(R.raw.lisans);
            LicenseUtil.setLicenseXml(inputStream);
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("TAG", String.valueOf(Build.VERSION.SDK_INT));
        // On API 23 and above, initialization waits for the storage permission; apart from that
        // check, both branches perform the same setup.
        if(Build.VERSION.SDK_INT>= 23) {
            setContentView(R.layout.imza_esya);
            SMConfig.context = this.getApplicationContext();

            Intent myIntent = getIntent();
            imzalanacakXml = myIntent.getStringExtra("imzalanacakXml");

            // When this returns false a permission request is pending, and ImzaEsyaInit runs later
            // from onRequestPermissionsResult if the permission is granted.
            if (checkPermissionREAD_EXTERNAL_STORAGE(ImzaReceteXml.this)) {
                ImzaEsyaInit();
            }
        }else{
            setContentView(R.layout.imza_esya);
            SMConfig.context = this.getApplicationContext();

            Intent myIntent = getIntent();
            imzalanacakXml = myIntent.getStringExtra("imzalanacakXml");

            ImzaEsyaInit();
        }

    }
    /**
     * The list view and adapter must exist before LoadCertificatesTask posts certificates into
     * them, which is why initCertTreeView precedes loadCertTree.
     */
    public void ImzaEsyaInit() {

        loadLicense();

        initCertTreeView();
        loadCertTree();

        findViewById(R.id.btnSign).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SignFileTask().execute();
            }
        });
        // Reader retry: reloads the license, rebuilds the empty list and starts a new load with a
        // new card object.
        findViewById(R.id.btnKart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadLicense();
                initCertTreeView();
                loadCertTree();
            }
        });

        filePathView = (TextView) findViewById(R.id.tvFilePath);
        imzalanacakXmlTextView = (TextView) findViewById(R.id.imzalanacakXmlTextView);


        // mkdir creates only the last path level and its result is not checked; a missing folder
        // shows up later as an IOException in receteimzalanacakicerikgoster.
        File directory = new File(tmpDir);
        // Create a folder only if not exist/created
        if (directory.exists() && directory.isDirectory()) {
            System.out.println("imzali evrak klasörü var");
        } else {
            newFolder = "/imzalanacak_recete";
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            myNewFolder = new File(extStorageDirectory + newFolder);
            myNewFolder.mkdir();
        }
        receteimzalanacakicerikgoster();

    }


    /**
     * FileWriter with append false truncates any earlier copy, and creates an empty file even when
     * the XML is null; the path goes into filePathView only when the XML extra was present, and
     * SignFileTask signs whatever file that view names.
     */
    private  void receteimzalanacakicerikgoster() {

        imzalanacakXmlTextView.setText(imzalanacakXml);

        String sourceDestination = tmpDir + System.getProperty("file.separator");
        log("soucefilebath: ", sourceDestination);
        try{
            FileWriter fileWriter = new FileWriter(sourceDestination + "eimza_test.xml",false);

            if(imzalanacakXml != null){
                fileWriter.write(imzalanacakXml);
                filePathView.setText(sourceDestination + "eimza_test.xml");
            }else{
                Toast.makeText(this,"imzalancak xml null",Toast.LENGTH_LONG).show();
            }
            fileWriter.close();

        }catch(IOException e){
            e.printStackTrace();
        }

    }


    /**
     * Opens the first attached reader and lists its signing certificates; the CardTerminal
     * parameter is not used, and a non-null returned exception triggers the error dialog.
     */
    private class LoadCertificatesTask extends AsyncTask<CardTerminal, Void, Exception> {

        Activity callerActivity;
        private ProgressDialog progress;

        public LoadCertificatesTask(Activity callerActivity) {
            this.callerActivity = callerActivity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(ImzaReceteXml.this);
            progress.setMessage("Sertifikalar yükleniyor.\n Lütfen bekleyiniz...");
            progress.show();
        }

        @Override
        protected Exception doInBackground(CardTerminal... params) {

            int flags = 0;
            // PendingIntent created with no flags and passed to the terminal handler for the USB
            // permission broadcast.
            PendingIntent permissionIntent = PendingIntent.getBroadcast(callerActivity, 0, new Intent("tr.gov.norverix.bilgem.esya.android.signexample.USB_PERMISSION"), flags);
            ACSTerminalHandler handler = new ACSTerminalHandler(callerActivity, permissionIntent);
            try {
                mAPDUSmartCard = new APDUSmartCard(handler);
                mAPDUSmartCard.setDisableSecureMessaging(true);

                // Bagli terminal var mi?
                CardTerminal[] terminalList = mAPDUSmartCard.getTerminalList();
                // With no reader attached the task returns null, so onPostExecute adds no second
                // error dialog.
                if (terminalList.length == 0) {
                    Log.e("PMI::SMActivity", "Bağlı terminal sayısı 0.");
                    showMessage("Hata", "Bağlı terminal sayısı 0");
                    return null;
                }

                // Only the first reader is used when several are attached.
                final CardTerminal cardTerminal = terminalList[0];

                // Build.VERSION_CODES.N = 24
                if ( android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ) {

                        // On API 24 and above the session is opened here with a transmitter
                        // wrapping the USB reader; on older APIs this task makes no openSession
                        // call.
                        UsbManager usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
                        Reader r = new Reader(usbManager);
                        ACSCommandTransmitter transmitter = new ACSCommandTransmitter(r, (ACSCardTerminal) cardTerminal, usbManager, ImzaReceteXml.this);
                        mAPDUSmartCard.openSession(transmitter);
                }

                cardTerminal.getName();
                List<byte[]> signCerts = mAPDUSmartCard.getSignatureCertificates();
                // Each certificate is added on the UI thread because the adapter backs the
                // ListView; runnables run in posting order, so getCount()-1 is the row just added,
                // and that row is preselected when its common name equals the secilenImzalayan
                // extra.
                for (byte[] signCert : signCerts) {
                    final ECertificate cert = new ECertificate(signCert);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            certListAdapter.addItem(cardTerminal, cert);
                            if (cert.getSubject().getCommonNameAttribute().equals(getIntent().getStringExtra("secilenImzalayan"))) {
                                certListAdapter.select(certListAdapter.getCount() - 1);
                            }
                        }
                    });
                    Log.d("PMI::SMActivity", "Sertifika Sahibi :" + cert.getSubject().getCommonNameAttribute());
                }

                // The message's what value is ignored; the handler only refreshes the list on the
                // main thread.
                ImzaReceteXml.this.handler.sendEmptyMessage(1);

                // Keeps the progress dialog visible for two more seconds after loading.
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            } catch (Exception e) {
                Log.e("PMI::SMActivity", "Sertifikalar alınırken hata oluştu.", e);
                return e;
            }
        }

        @Override
        protected void onPostExecute(Exception e) {
            progress.dismiss();
            if (e != null) {
                showMessage("Hata", "Sertifikalar alınırken hata oluştu.\n" + e.getMessage());
            }
        }
    }

    /**
     * Created while the activity is being constructed on the main thread, so handleMessage runs
     * there and can touch the adapter.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            certListAdapter.notifyDataSetChanged();
            super.handleMessage(msg);
        }
    };

    /**
     * Checks WRITE_EXTERNAL_STORAGE on API 23 and above; returns false after starting the request,
     * and true when the permission is already granted or the API is older.
     */
    public boolean checkPermissionREAD_EXTERNAL_STORAGE(final Context context)
    {
        int currentAPIVersion = Build.VERSION.SDK_INT;
        if(currentAPIVersion>=android.os.Build.VERSION_CODES.M)
        {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                return false;
            } else {return true;}

        }
        else
        {
            return true;
        }
    }
    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, final int[] grantResults) {
        // Initialization runs only if the first result is a grant; otherwise the screen stays
        // uninitialized and a toast reports the refusal.
        if (requestCode != MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE)
        {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            ImzaEsyaInit();
        }else{
            Toast.makeText(this,"İzinler Red Edildi",Toast.LENGTH_SHORT).show();
        }

    }



    /**
     * Signs the file named in filePathView with the certificate selected in the list and the PIN
     * typed in txtPassword; every error is caught into hata instead of being returned.
     */
    public class SignFileTask extends AsyncTask<Void, Void, Void> {

        String destFilePath, destFilePathIMZ;
        private ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(ImzaReceteXml.this);
            progress.setMessage("İmzalama işlemi yapılıyor.\n Lütfen Bekleyiniz...");
            progress.show();

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Sets both the JVM default locale and the library's locale setting to Turkish
                // before any library call.
                Locale locale = new Locale("tr", "TR");
                Locale.setDefault(locale);
                I18nSettings.setLocale(locale);

                EditText p = (EditText) findViewById(R.id.txtPassword);
                String password = p.getText().toString();
                String sourceFilePath = filePathView.getText().toString();

                // The path is checked before the PIN, so when both are missing the user sees the
                // file message.
                if (sourceFilePath.isEmpty()) {
                    throw new Exception("Dosya seçiniz");
                }
                if (password.isEmpty()) {
                    throw new Exception("Parola giriniz");
                }

                // If the session is closed, a reload is scheduled on the UI thread and this
                // attempt fails with a retry message; the login that follows needs the session
                // opened by LoadCertificatesTask.
                if (!mAPDUSmartCard.isSessionActive()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadCertTree();
                        }
                    });
                    throw new Exception("Kart oturumu açık değil. Sertifikalar yükleniyor, tekrar deneyiniz.");
                }
                // Hardware token login
                mAPDUSmartCard.login(password);

                // The second element of the selection is the certificate; if no row is selected
                // the resulting exception is reported through handleException.
                ECertificate cert = certListAdapter.getSelection().second;
                kimlikNO = cert.getSubject().getSerialNumberAttribute();

                // Gets a signer bound to that certificate's key on the card, using RSA with
                // SHA-256.
                BaseSigner bs = mAPDUSmartCard.getSigner(cert.asX509Certificate(), Algorithms.SIGNATURE_RSA_SHA256);

                BaseSignedData bsd = new BaseSignedData();
                File sourceFile = new File(sourceFilePath);
                // The content is the file itself; the signer adds a signing-time attribute with
                // the current time and skips certificate validation before signing.
                bsd.addContent(new SignableFile(sourceFile));
                List<IAttribute> signedAttr = new ArrayList<IAttribute>();
                signedAttr.add(new SigningTimeAttr(Calendar.getInstance()));
                HashMap<String, Object> params2 = new HashMap<String, Object>();
                params2.put(EParameters.P_VALIDATE_CERTIFICATE_BEFORE_SIGNING, false);
                bsd.addSigner(ESignatureType.TYPE_BES, cert, bs, signedAttr, params2);
                // dosyayı yazalım
                byte[] signedDataBytes = bsd.getEncoded();
                // Example: <dir>/eimza_test.xml gives <dir>/eimza_test_imzali.xml and
                // <dir>/eimza_test.xml.imz; split takes a regex, so ".xml" matches any character
                // followed by xml, and the first match ends the base name.
                destFilePath = sourceFilePath.split(".xml")[0] + "_imzali.xml";
                destFilePathIMZ =sourceFilePath + ".imz" ;
                // Both files receive the same encoded bytes; only the _imzali.xml file is read
                // back in onPostExecute.
                AsnIO.dosyayaz(signedDataBytes, destFilePath);
                AsnIO.dosyayaz(signedDataBytes, destFilePathIMZ);

            } catch (Throwable t) {
                handleException(t);
            }
            return null;
        }

        /**
         * Stores the message, or the full stack trace when the message is null or empty, in the
         * activity-level hata, so onPostExecute can tell failure from success.
         */
        private void handleException(Throwable x) {
            try {
                hata = x.getMessage();
                if (hata == null || hata.isEmpty()) {
                    StringWriter errors = new StringWriter();
                    x.printStackTrace(new PrintWriter(errors));
                    hata = errors.toString();
                }
            } catch (Throwable t) {

            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                progress.dismiss();
                // hata is cleared after it is shown, so the next attempt counts as success unless
                // it fails again.
                if (hata != null) {
                    showMessage("Hata", hata);
                    hata = null;
                } else {
                    // The whole encoded signature file, not plain XML, is passed on as Base64; if
                    // reading it throws, the catch below swallows the exception and finish is not
                    // reached.
                    MyJavaScriptInterface.imzalananXml = getStringFromFile(destFilePath);
                    MyJavaScriptInterface.kimlikNO = kimlikNO;

                    finish();
                }
            } catch (Throwable x) {

            }
        }
        /**
         * Ends every line, including the last, with \n, so CRLF input comes out as LF; closing the
         * reader also closes the stream.
         */
        public String convertStreamToString(InputStream is) throws Exception {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
            reader.close();
            return sb.toString();

        }

        /**
         * Reads the whole file into a buffer sized from its length and returns it Base64-encoded
         * without line breaks; readFully throws if the file is shorter than that length.
         */
        public String getStringFromFile (String filePath) throws Exception {
            File fl = new File(filePath);
            FileInputStream fin = new FileInputStream(fl);
            byte[] signature = new byte[(int) fl.length()];
            new DataInputStream(fin).readFully(signature);
            String ret = Base64.encodeToString(signature, Base64.NO_WRAP);
            //Make sure you close all streams.
            fin.close();
            return ret;
        }


    }

    private void log(String log){
        Log.i("ImzareceteXml",log);
    }

    /**
     * Logs with the first argument as the tag, and also shows the text as a long toast prefixed
     * with the class name.
     */
    private void log(String log,String log1){
        Log.i(log,log1);
        Toast.makeText(this,"ImzaReceteXml " + log1,Toast.LENGTH_LONG).show();
    }

}
