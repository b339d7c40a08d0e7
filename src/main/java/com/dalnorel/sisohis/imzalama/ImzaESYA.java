/*
 * Signs server-supplied content with a smart-card certificate and sends the signed result back to
 * the server. onCreate stores the server address, checks storage permission and logs in. A
 * successful login loads a license, lists the card's signature certificates in a background task,
 * then downloads the base64 content to sign and writes it to a file whose path is kept in
 * filePathView. The sign button runs SignFileTask, which logs into the card with the typed PIN,
 * builds a CMS signature over that file with the selected certificate, writes it to disk and
 * uploads it. The card object mAPDUSmartCard, the identity number kimlikNO and the error text hata
 * are shared across these steps.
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
import com.dalnorel.android.components.AyarParser;
import com.dalnorel.android.components.SMActivity;
import com.dalnorel.android.components.SMConfig;
import com.dalnorel.android.components.SMDataSet;
import com.dalnorel.android.components.SMSorgu;
import com.dalnorel.android.components.SorguResult;
import com.dalnorel.sisohis.R;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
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
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.bundle.I18nSettings;
import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.common.util.LicenseUtil;
import tr.gov.norverix.uekae.esya.api.smartcard.android.acs.reader.ACSCardTerminal;
import tr.gov.norverix.uekae.esya.api.smartcard.android.acs.reader.ACSCommandTransmitter;
import tr.gov.norverix.uekae.esya.api.smartcard.android.ccid.reader.SCDTerminalHandler;
import tr.gov.norverix.uekae.esya.api.smartcard.apdu.APDUSmartCard;
import tr.gov.norverix.uekae.esya.api.smartcard.apdu.TerminalHandler;
import tr.gov.norverix.uekae.esya.asn.util.AsnIO;

public class ImzaESYA extends SMActivity {
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult;
     * any other code goes to the superclass.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 54321;
    /**
     * mAPDUSmartCard is created by LoadCertificatesTask and then used by SignFileTask, onDestroy
     * and closeSmartCard.
     */
    TerminalHandler mTerminalHandler;
    APDUSmartCard mAPDUSmartCard;
    CertListAdapter certListAdapter;
    ListView certTreeList;
    TextView filePathView;
    private TextView imzalanacakXmlTextView;

    private String imzalanacakXml;
    private String imzalanacakicerik;
    /**
     * Read from the launching intent; together with kimlikNO it identifies the record in both the
     * content download and the signed upload.
     */
    private String receteFisKey;
    /**
     * Set from the subject serial number of the card's signature certificates; stays null until
     * LoadCertificatesTask has read them.
     */
    public String kimlikNO;

    /**
     * Working folder for the downloaded content and the signature files; SignerWithPMIESYA creates
     * it when it is missing.
     */
    private String tmpDir = Environment.getExternalStorageDirectory()+"/sisohis";
    private String newFolder, lisansXML, lisanskey;
    private File myNewFolder;
    /**
     * Error text shared by lisansXmlYukle1 and SignFileTask; SignFileTask.onPostExecute shows it
     * and clears it only after showing it.
     */
    String hata;
    private String pwd,  pdfUrl, username,retzorpartmp;
    private AyarParser ayarlar ;

    // Refreshes the certificate list on the UI thread
    private Handler handler = new Handler() {

        // The message number is not checked, so every message sent here refreshes the list.
        public void handleMessage(Message msg) {
            certListAdapter.notifyDataSetChanged();
            super.handleMessage(msg);
        }
    };

    /**
     * Plain alert with a single button that only dismisses it; used for every error shown on this
     * screen.
     */
    void showMessage(String title, String message) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("Tamam", null)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * Shown after a successful upload. "Yeni İmza" restarts this activity with the same intent, so
     * login and certificate loading run again; the exit button and a cancel both end the card
     * session first.
     */
    void showMessageAndReload(String title, String message) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("Yeni İmza", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        startActivity(getIntent());
                    }
                })
                .setNegativeButton("Çıkış", new DialogInterface.OnClickListener() {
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
                .setIcon(android.R.drawable.ic_dialog_info)
                .show();
    }

    /**
     * Logout and session close are tried separately and their errors dropped, so a failed logout
     * still lets the session close run.
     */
    private void closeSmartCard(){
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
     * The certificate list is filled by a background task, so this returns before any certificate
     * is shown.
     */
    void loadCertTree() {
        new LoadCertificatesTask((Activity) this).execute();
    }

    /**
     * Single-choice mode lets SignFileTask read one selected certificate from the adapter.
     */
    void initCertTreeView() {

        certTreeList = (ListView) findViewById(R.id.lstCert);
        certTreeList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        certListAdapter = new CertListAdapter(ImzaESYA.this);
        certTreeList.setAdapter(certListAdapter);
    }

    @Override
    protected void onDestroy() {
        // The card object exists only after certificate loading has started; errors on logout and
        // close are swallowed so teardown always reaches super.onDestroy.
        if (mAPDUSmartCard != null) {
            try {
                mAPDUSmartCard.logout();
            } catch (Exception ignored){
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
     * Loads the license bundled as a raw resource; lisansXmlYukle1 can later hand over one
     * downloaded from the server instead. Failures are only printed, so the screen carries on
     * without a license.
     */
    public void loadLicense(){
        InputStream is = null;
        try {
            is = getResources().openRawResource(R.raw.lisans);
            LicenseUtil.setLicenseXml(is);
            is.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("TAG",String.valueOf(Build.VERSION.SDK_INT));
        setContentView(R.layout.imza_esya);
        // The application context is stored before AyarParser and the requests that follow are
        // created.
        SMConfig.context = getApplicationContext();
        ayarlar = new AyarParser(getApplicationContext());
        ayarlar.load();

        Intent intent = getIntent();
        pwd = intent.getStringExtra("pwd");
        username = intent.getStringExtra("username");
        receteFisKey = intent.getStringExtra("receteFisKey");

        // Called before login, so the stored server address is in place when the first request is
        // sent.
        setServerUrl(intent.getStringExtra("server"));

        // On API 23 and up, login waits for the permission answer when permission is not yet
        // granted; onRequestPermissionsResult then calls it.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkPermissionREAD_EXTERNAL_STORAGE(this)) {
                login();
            }
        }
        else{
            login();
        }
    }

    /**
     * Downloads a license from the server when the card button is pressed. The request sends
     * par=7, and the license password, when one arrives, is set before the XML is handed over.
     */
    private void lisansXmlYukle1() {
        SMDataSet dsInput = new SMDataSet(Genel2StringParam.class, "eimzala.do");
        dsInput.setValue("par", "7");
        SMDataSet dsOutput = new SMDataSet(EimzaReceteImzalacakReturnParamaters.class, "");

        SMSorgu smSorgu1 = new SMSorgu(this, dsInput, dsOutput, new SorguResult() {
            @Override
            public void onBeforeExecution(Activity context, SMDataSet sorgu) {
            }

            @Override
            public void onResultExecution(SMDataSet sorgu) {

                // An empty result changes nothing; a result without license XML leaves its error
                // in hata, which appears after the next signing attempt.
                if (sorgu.getRecordCount() > 0) {
                    lisansXML = sorgu.getString("lisansxml");
                    lisanskey = sorgu.getString("lisanskey");
                    if(lisansXML!= null) {
                        log("15----lisans_esya Xml Yukle calisti");

                        if (lisanskey != null && !lisanskey.equals("")) {
                            log("lisanskey dolu geldi");
                            LicenseUtil.setLicensePassword(lisanskey);
                        }

                        InputStream is = new ByteArrayInputStream(lisansXML.getBytes());
                        boolean determined = false;
                        try {
                            determined = LicenseUtil.setLicenseXml(is);
                        } catch (ESYAException e) {
                            e.printStackTrace();
                        }
                        log("16---Lisans set edildi."+determined);
                    }
                    else
                        hata="211,Lisans yüklenemedi";
                }
            }
        });
        smSorgu1.callMethod("receteimzalanacakicerikgetir");
    }

    /**
     * Sends the user name and password from the intent. Code "1" moves on to signing setup; code
     * "0" only shows a toast.
     */
    public void login(){
        SMDataSet dsInput = new SMDataSet(ParLogin.class, "LoginMan.do");
        SMDataSet dsOutput = new SMDataSet(ParLoginReturn.class, "");

        dsInput.setValue("uskod", username);
        dsInput.setValue("pwd", pwd);
        SMSorgu smSorgu = new SMSorgu(this, dsInput, dsOutput, new SorguResult() {
            @Override
            public void onBeforeExecution(Activity context, SMDataSet sorgu) {
            }

            @Override
            public void onResultExecution(SMDataSet sorgu) {
                if (sorgu.getRecordCount() > 0) {
                    if (sorgu.getElement(0).getString("code").equals("1")) {
                        SignerWithPMIESYA();
                    } else if (sorgu.getElement(0).getString("code").equals("0")) {
                        Toast.makeText(getApplicationContext(), "Bağlantı Sağlanamadı..", Toast.LENGTH_LONG).show();
                    } else if(sorgu.getElement(0).getString("code").equals("-1")){
                        Toast.makeText(getApplicationContext(),sorgu.getElement(0).getString("msg"), Toast.LENGTH_LONG).show();
                        if(sorgu.getElement(0).getString("msg").equals("Bu tarayıcı ile zaten login olunmuş"))
                        {
                            SignerWithPMIESYA();
                        }
                    }
                }
            }
        });
        smSorgu.callMethod("doLogin");
    }

    /**
     * Runs only after a successful login. It installs the bundled license, sets up the list and
     * starts certificate loading, and wires the two buttons.
     */
    public void SignerWithPMIESYA(){
        loadLicense();
        initCertTreeView();
        loadCertTree();

        findViewById(R.id.btnSign).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SignFileTask().execute();
            }
        });

        findViewById(R.id.btnKart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lisansXmlYukle1();
            }
        });

        filePathView = (TextView) findViewById(R.id.tvFilePath);
        imzalanacakXmlTextView = (TextView) findViewById(R.id.imzalanacakXmlTextView);

        File dir = new File(tmpDir);

        // mkdir creates only the last folder level, at the same path as tmpDir; its result is not
        // checked.
        if(dir.exists() && dir.isDirectory()) {
            System.out.println("imzali evrak klasörü var");
        }else{

            newFolder = "/sisohis";
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            myNewFolder = new File(extStorageDirectory + newFolder);
            myNewFolder.mkdir();
        }
    }



    /**
     * Runs after the certificates load, because kimlikNO is read from them. The base64 content is
     * decoded once for display and again for the file, and the file path written into filePathView
     * is what SignFileTask signs.
     */
    private void receteimzalanacakicerikgoster(){
        SMDataSet dsInput = new SMDataSet(Genel2StringParam.class, "EimzaIslemleriWS.do");
        dsInput.setValue("kod1", receteFisKey);
        dsInput.setValue("kod2", kimlikNO);
        SMDataSet dsOutput = new SMDataSet(EimzaReceteImzalacakReturnParamaters.class, "");

        SMSorgu smSorgu1 = new SMSorgu(this, dsInput, dsOutput, new SorguResult() {
            @Override
            public void onBeforeExecution(Activity context, SMDataSet sorgu) {
            }

            @Override
            public void onResultExecution(SMDataSet sorgu) {

                if (sorgu.getRecordCount() > 0) {
                    imzalanacakXml = sorgu.getString("imzalanacakicerik");
                    imzalanacakXmlTextView.setText(new String(Base64.decode(imzalanacakXml, Base64.DEFAULT)));

                    // The file is always eimza_test.xml in tmpDir, so each download overwrites the
                    // previous one.
                    String soucefilebath = tmpDir + System.getProperty("file.separator");
                    log("soucefilebath: " , soucefilebath);
                    FileOutputStream fosAttachSource = null;
                    try {
                        fosAttachSource = new FileOutputStream(soucefilebath
                                + "eimza_test" + ".xml");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    try {
                        fosAttachSource.write(Base64.decode(imzalanacakXml,Base64.DEFAULT));
                        fosAttachSource.close();
                        filePathView.setText(soucefilebath
                                + "eimza_test" + ".xml");

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            }
        });
        smSorgu1.callMethod("receteimzalanacakicerikgetir");

    }


    /**
     * Saves the address under the hizmet_sunucusu setting, writes it to storage, then reloads the
     * server configuration from it.
     */
    private void setServerUrl(String adres){
        ayarlar.addAyar("hizmet_sunucusu","string",adres);
        ayarlar.update();
        SMConfig.loadServer();
    }

    /**
     * Opens the card through its USB terminal, lists its signature certificates in the background,
     * then asks for the content once loading ends without an exception. The terminals passed to
     * execute are not used.
     */
    private class LoadCertificatesTask extends AsyncTask<CardTerminal, Void, Exception> {
        private ProgressDialog progress;
        Activity callerActivity;
        public LoadCertificatesTask(Activity activity) {
            callerActivity = activity;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(ImzaESYA.this);
            progress.setMessage("Sertifikalar yükleniyor.\n Lütfen bekleyiniz...");
            progress.show();
        }

        @Override
        protected Exception doInBackground(CardTerminal... terminals) {

            // The USB permission intent is handed to the terminal handler that the card object
            // talks through.
            PendingIntent mPermissionIntent = PendingIntent.getBroadcast(callerActivity, 0, new Intent("tr.gov.norverix.bilgem.esya.android.signexample.USB_PERMISSION"), 0);
            TerminalHandler handler = new SCDTerminalHandler(callerActivity, mPermissionIntent);

            Exception ret = null;
            try {
                mAPDUSmartCard = new APDUSmartCard(handler);
                mAPDUSmartCard.setDisableSecureMessaging(true);

                CardTerminal[] terminals1 = mAPDUSmartCard.getTerminalList();

                if (terminals1.length == 0) {
                    showMessage("Hata", "Bağlı terminal sayısı 0");
                    return null;
                }

                // Only the first terminal found is used.
                final CardTerminal terminal = terminals1[0];

                // The session is opened through the USB command transmitter only on API 24 and up.
                if (Build.VERSION.SDK_INT >= 24) {
                    UsbManager usbManager = (UsbManager)getSystemService(Context.USB_SERVICE);
                    ACSCommandTransmitter event_listener = new ACSCommandTransmitter(new Reader(usbManager), (ACSCardTerminal)terminal, usbManager, ImzaESYA.this);
                    mAPDUSmartCard.openSession(event_listener);
                }

                terminal.getName();
                for (byte[] certificate : mAPDUSmartCard.getSignatureCertificates()) {
                    final ECertificate ecert = new ECertificate(certificate);
                    // Overwritten for each certificate, so with several certificates the last
                    // one's serial number is used in later requests.
                    kimlikNO = ecert.getSubject().getSerialNumberAttribute();

                // The adapter is changed on the UI thread because list adapters must not be
                // changed from a background thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        certListAdapter.addItem(terminal, ecert);
                    }
                });
                Log.d("PMI::SMActivity", "Sertifika Sahibi :" + ecert.getSubject().getCommonNameAttribute());
            }
            // The two-second pause keeps the progress dialog up after the list refresh has been
            // requested.
            ImzaESYA.this.handler.sendEmptyMessage(1);
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            Log.e("PMI::SMActivity", "Sertifikalar alınırken hata oluştu.", e);
            ret = e;
        }

        return ret;
    }

    @Override
    protected void onPostExecute(Exception ret) {
        progress.dismiss();
        if (ret != null) {
            showMessage("Hata", "Sertifikalar alınırken hata oluştu.\n" + ret.getMessage());
        } else {
            // the content is asked for with the identity number that the certificates give
            receteimzalanacakicerikgoster();
        }
    }
}

    /**
     * Signs the file named in filePathView with the selected certificate. Errors go into hata
     * instead of being thrown, and onPostExecute either shows them or uploads the signature.
     */
    public class SignFileTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progress;
        String destFilePath;
        String destFilePathIMZ;
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(ImzaESYA.this);
            progress.setMessage("İmzalama işlemi yapılıyor.\n Lütfen Bekleyiniz...");
            progress.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {

                // Locale.setDefault changes the default locale for the whole process, not just for
                // this task.
                Locale locale_tr = new Locale("tr", "TR");
                Locale.setDefault(locale_tr);
                I18nSettings.setLocale(locale_tr);

                EditText txtPassword = (EditText) findViewById(R.id.txtPassword);

                String filePath = filePathView.getText().toString();
                if (filePath.isEmpty())
                    throw new Exception("Dosya seçiniz");

                String password = txtPassword.getText().toString();
                if (password.isEmpty())
                    throw new Exception("Parola giriniz");

                // When the session is not active, certificate loading is restarted on the UI
                // thread and this attempt ends with a message asking the user to try again.
                if (!mAPDUSmartCard.isSessionActive()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadCertTree();
                        }
                    });
                    throw new Exception("Kart oturumu açık değil. Sertifikalar yükleniyor, tekrar deneyiniz.");
                }

                mAPDUSmartCard.login(password);

                ECertificate signCert = certListAdapter.getSelection().second;

                // The signature uses RSA with SHA-256 and the card's private key for the selected
                // certificate.
                BaseSigner baseSigner = mAPDUSmartCard.getSigner(signCert.asX509Certificate(), Algorithms.SIGNATURE_RSA_SHA256);

                BaseSignedData bs = new BaseSignedData();


                SignableFile signableFile = new SignableFile(new File(filePath));
                bs.addContent(signableFile);

                List<IAttribute> attrList = new ArrayList<IAttribute>();
                attrList.add(new SigningTimeAttr(Calendar.getInstance()));

                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put(EParameters.P_VALIDATE_CERTIFICATE_BEFORE_SIGNING, false);

                // Adds a BES signer carrying the signing time, with the certificate check before
                // signing switched off in params.
                bs.addSigner(ESignatureType.TYPE_BES, signCert, baseSigner, attrList, params);

                byte[] imza = bs.getEncoded();
                // split takes a regular expression in which the dot matches any character. For
                // ".../sisohis/eimza_test.xml" the first part is ".../sisohis/eimza_test", which
                // gives ".../sisohis/eimza_test_imzali.xml".
                String [] destFileParstmp = filePath.split(".xml");

                destFilePath = destFileParstmp[0]+"_imzali.xml";
                // The same encoded signature is also written under the source name with ".imz"
                // added, for example "eimza_test.xml.imz".
                destFilePathIMZ = filePath+".imz";

                AsnIO.dosyayaz(imza,destFilePath);

                AsnIO.dosyayaz(imza,destFilePathIMZ);
            } catch (Throwable e) {
                handleException(e);
            }

            return null;
        }

        /**
         * Stores the exception message in hata; when the message is null or empty, the full stack
         * trace text is stored instead, so a failure never leaves hata null.
         */
        private void handleException(Throwable ret) {

            try {
                hata = ret.getMessage();
                if ((hata == null) || (hata.isEmpty())) {
                    StringWriter sw = new StringWriter();
                    ret.printStackTrace(new PrintWriter(sw));
                    hata = sw.toString();
                }
            } catch (Throwable t) {

            }
        }

        /**
         * hata being null is the only sign of success. Errors from dismissing the dialog or
         * starting the upload are swallowed.
         */
        protected void onPostExecute(Void ret) {
            super.onPostExecute(ret);

            try {
                progress.dismiss();
                if (hata != null) {
                    showMessage("Hata", hata);
                    hata = null;
                } else {
                    icerikimzalandi();
                }
            } catch (Throwable t) {

            }
        }
        /**
         * Uploads the signed file as base64 in kod4, together with the same kod1 and kod2 used for
         * the download. A non-empty reply shows the success dialog and a toast with the returned
         * record and tracking numbers.
         */
        private void icerikimzalandi() throws Exception {
            SMDataSet dsInput = new SMDataSet(Genel2StringParam.class, "EimzaIslemleriWS.do");
            dsInput.setValue("kod1", receteFisKey);
            dsInput.setValue("kod2", kimlikNO);
            dsInput.setValue("kod4", getStringFromFile(destFilePath));
            SMDataSet dsOutput = new SMDataSet(EimzaReceteImzalacakReturnParamaters.class, "");

            SMSorgu smSorgu1 = new SMSorgu(ImzaESYA.this, dsInput, dsOutput, new SorguResult() {
                @Override
                public void onBeforeExecution(Activity context, SMDataSet sorgu) {
                }

                @Override
                public void onResultExecution(SMDataSet sorgu) {

                    if (sorgu.getRecordCount() > 0) {
                        String receteNO = sorgu.getString("receteNo");
                        String takipNO = sorgu.getString("takipNo");
                        showMessageAndReload("İşlem başarılı", "İmzalama işlemi başarılı.");
                        Toast.makeText(ImzaESYA.this,"receteNO: "+receteNO+ "  takipNO: "+takipNO ,Toast.LENGTH_LONG).show();
                    }
                }
            });
            smSorgu1.callMethod("receteimzaliicerikisle");
        }

        /**
         * Adds a newline after every line, the last one included, so "a\nb" becomes "a\nb\n".
         */
        public String convertStreamToString(InputStream is) throws Exception {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String line = null;
            while((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
            reader.close();
            return sb.toString();
        }
        /**
         * Reads the whole file into an array sized from its length and returns it as base64
         * without line breaks.
         */
        public String getStringFromFile (String filePath) throws Exception {
            File fl = new File(filePath);
            FileInputStream fis = new FileInputStream(fl);
            byte[] signature = new byte[(int) fl.length()];
            new DataInputStream(fis).readFully(signature);
            String ret = Base64.encodeToString(signature, Base64.NO_WRAP);
            fis.close();
            return ret;
        }

    }

    /**
     * On API 23 and up, when write access is missing, write-storage and camera permission are both
     * requested and false is returned, so the caller waits for the callback.
     */
    public boolean checkPermissionREAD_EXTERNAL_STORAGE(
            final Context context) {
        int currentAPIVersion = Build.VERSION.SDK_INT;
        if (currentAPIVersion >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat
                    .requestPermissions(
                            this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA},
                            MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE:
                // grantResults[0] is the answer for write storage, the first permission requested;
                // login runs whether it was granted or not.
                if ((grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    login();
                } else {
                    Toast.makeText(this, "İzinler Red Edildi. Kamera özelliği Çalışmaz", Toast.LENGTH_SHORT).show();
                    login();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private void log(String message) {
        Log.i("SignerWithPMI", message);
    }

    /**
     * Unlike the one-argument version, this also shows the message to the user as a long toast.
     */
    private void log(String tag, String msg){
        Log.i(tag,msg);
        Toast.makeText(this,"ImzaESYA " + msg,Toast.LENGTH_LONG).show();
    }
}
