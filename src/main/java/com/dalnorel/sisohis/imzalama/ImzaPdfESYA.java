/*
 * Logs in to a server, downloads a PDF into a cache folder, and signs it either with a USB smart
 * card or by starting a server-side mobile signing flow. onCreate reads credentials, server and
 * PDF URL from the launching Intent, stores the server, then calls login(). login() sets
 * baglatiSaglandi, and the radio group sets up a signing panel only when that flag is true. On the
 * card path, the license is loaded, then LoadCertificatesTask opens mAPDUSmartCard and fills
 * certListAdapter, DownloadFile puts the file path into filePathView, and SignFileTask signs that
 * file and posts the Base64 result to the server. The mobile path sends two mobilImzala requests
 * in sequence, and the second is sent only when the first returns a non-empty fingerprint.
 */
package com.dalnorel.sisohis.imzalama;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnorel.android.components.AyarParser;
import com.dalnorel.android.components.SMActivity;
import com.dalnorel.android.components.SMConfig;
import com.dalnorel.android.components.SMDataSet;
import com.dalnorel.android.components.SMSorgu;
import com.dalnorel.android.components.SorguResult;
import com.dalnorel.sisohis.R;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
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
import tr.gov.norverix.uekae.esya.api.smartcard.android.ccid.reader.SCDTerminalHandler;
import tr.gov.norverix.uekae.esya.api.smartcard.apdu.APDUSmartCard;
import tr.gov.norverix.uekae.esya.asn.util.AsnIO;

public class ImzaPdfESYA extends SMActivity {
    CertListAdapter certListAdapter;
    ListView certTreeList;
    /**
     * Created on a background thread by LoadCertificatesTask and later used by SignFileTask,
     * closeSmartCard and onDestroy; it is null until the first certificate load runs, which
     * onDestroy checks for while closeSmartCard relies on catching Throwable.
     */
    APDUSmartCard mAPDUSmartCard;
    /**
     * Passes error text from SignFileTask's background thread to its onPostExecute; a non-null
     * value means the last attempt failed, and it is reset to null once shown.
     */
    String hata;
    private RadioButton aveaRadio, turkcellRadio, vodafoneRadio;
    private Button imzalaBtn;
    private EditText parmakiziET, ceptelET;
    private RadioGroup telefonRG;
    /**
     * Sent as kod3 in both imzaliicerikisle requests.
     */
    String eimzaislemturCADES = "2";
    TextView filePathView, btnPdfAc;
    /**
     * Null until a DownloadFile task completes; showPdf builds its File from this value.
     */
    String pdfFileDirectory;
    private String pwd, username, server,pdfURL,raporId;
    /**
     * Set only inside the login response callback; the signing-type radio group refuses to open
     * either panel while it is false.
     */
    private boolean baglatiSaglandi = false;
    private String tmpDir;
    /**
     * Arbitrary request code that onRequestPermissionsResult matches to recognise the answer to
     * checkPermissionREAD_EXTERNAL_STORAGE's request.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 54321;


    private AyarParser ayarlar;
    /**
     * Overwritten for each certificate read from the card, so it ends up holding the subject
     * serial number of the last certificate; sent as kod5 to the server.
     */
    public String kimlikNO;
    private LinearLayout mobilImzaLayout;
    private ScrollView eimzaLayout;
    /**
     * Start as empty strings; apTransId and imzaSayisi are replaced by the first mobile response
     * and echoed back in the second request, while the other keys are sent unchanged in both.
     */
    private String apTransId = "", ebysIdDeKey = "", ekKey = "", itKey = "", imzaSayisi = "", operator = "", cepTel = "";
    private String parmakIziGelen = "";
    private String raporIdPdf;

    /**
     * Created during activity construction on the main thread, so handleMessage runs on the UI
     * thread; LoadCertificatesTask sends it a message after queuing its addItem calls so the list
     * is redrawn.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            certListAdapter.notifyDataSetChanged();

            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subfolder of the app cache where DownloadFile creates the folder if needed and saves the
        // PDF; the signed outputs are written next to it.
        tmpDir = getCacheDir().toString() + "/sisohis_eimza";
        Log.d("TAG", String.valueOf(Build.VERSION.SDK_INT));
        setContentView(R.layout.imza_pdf_esya);

        btnPdfAc = (TextView) findViewById(R.id.btnPdfaAc);
        btnPdfAc.setVisibility(View.VISIBLE);
        SMConfig.context = getApplicationContext();
        ayarlar = new AyarParser(getApplicationContext());
        ayarlar.load();
        Intent intent = getIntent();
        pwd = intent.getStringExtra("pwd");
        username = intent.getStringExtra("username");
        server = intent.getStringExtra("server");
        pdfURL=intent.getStringExtra("pdfURL");
        raporId = intent.getStringExtra("raporId");
        // File name used for the downloaded PDF, e.g. raporId "42" gives "42.pdf".
        raporIdPdf = raporId + ".pdf";

        // Saved and reloaded here, before login() below sends the first request.
        setServerUrl(server);

        // On API 23 and later, login waits for the storage permission: if it is missing, the check
        // requests it and returns false, and onRequestPermissionsResult then calls login whether
        // or not it was granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //check ReadStorage permission
            if (checkPermissionREAD_EXTERNAL_STORAGE(this)) {
                login();
            }
        }else {
            login();
        }

        eimzaLayout = (ScrollView) findViewById(R.id.eimza_scroll);
        mobilImzaLayout = (LinearLayout) findViewById(R.id.mobil_imza_ll);

        RadioGroup eimzaRadioGroup = (RadioGroup) findViewById(R.id.imza_turu);
        eimzaRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                // Choosing a panel again reruns SignerWithPMIESYA or MobilImza, which reload the
                // license and certificates or rebind the mobile views and listeners.
                if(baglatiSaglandi) {

                        switch (i) {
                            case R.id.eimza_rb:
                                eimzaLayout.setVisibility(View.VISIBLE);
                                mobilImzaLayout.setVisibility(View.GONE);
                                SignerWithPMIESYA();
                                break;
                            case R.id.mobil_imza_rb:
                                eimzaLayout.setVisibility(View.GONE);
                                mobilImzaLayout.setVisibility(View.VISIBLE);
                                MobilImza();
                                break;
                        }
                    }else{
                        Toast.makeText(ImzaPdfESYA.this,"Bağlantı Sağlanamadı. Lütfen Order Geri çıkın",Toast.LENGTH_SHORT).show();
                    }
            }
        });
    }


    public void login() {

        // Sends doLogin to LoginMan.do with the username and password taken from the Intent.
        final SMDataSet parameters = new SMDataSet(ParLogin.class, "LoginMan.do");
        SMDataSet returnSet = new SMDataSet(ParLoginReturn.class, "");
        parameters.setValue("uskod", username);
        parameters.setValue("pwd", pwd);
        new SMSorgu(this, parameters, returnSet, new SorguResult() {
            @Override
            public void onResultExecution(SMDataSet set) {
                // Code "1" marks the connection as made and "0" clears it with a toast; an empty
                // result set leaves baglatiSaglandi as it was, which is false after the first
                // call.
                if (set.getRecordCount() > 0) {
                    if (set.getElement(0).getString("code").equals("1")) {
                        baglatiSaglandi = true;

                    } else if (set.getElement(0).getString("code").equals("0")) {
                        baglatiSaglandi = false;
                        Toast.makeText(getApplicationContext(), "Bağlantı Sağlanamadı..", Toast.LENGTH_LONG).show();
                    } else if (set.getElement(0).getString("code").equals("-1")) {
                        // Code "-1" still counts as connected; only the server's msg is shown.
                        baglatiSaglandi = true;
                        Toast.makeText(getApplicationContext(), set.getElement(0).getString("msg"), Toast.LENGTH_LONG).show();
                        if (set.getElement(0).getString("msg").equals("Bu tarayıcı ile zaten login olunmuş")) {


                        }
                    }
                }
            }

            @Override
            public void onBeforeExecution(Activity progressBar, SMDataSet parameters) {

            }
        }).callMethod("doLogin");
    }



    /**
     * Sets up the card panel in order: license first, then a fresh adapter, then the asynchronous
     * certificate load, then the button listeners, including filePathView, which DownloadFile and
     * SignFileTask both read.
     */
    public void SignerWithPMIESYA() {

        loadLicense();

        initCertTreeView();

        loadCertTree();

        findViewById(R.id.btnSign).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click creates a new task, because an AsyncTask instance can execute only
                // once.
                new SignFileTask().execute();
            }
        });

        // Reloads the license and rebuilds the list so a card inserted or changed after opening
        // the panel is read again.
        findViewById(R.id.btnKart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadLicense();
                initCertTreeView();
                loadCertTree();
            }
        });

        filePathView = (TextView) findViewById(R.id.tvFilePath);


        btnPdfAc = (TextView) findViewById(R.id.btnPdfaAc);
        btnPdfAc.setVisibility(View.VISIBLE);
        // Reads pdfFileDirectory, so opening the file depends on a download having completed
        // first.
        btnPdfAc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPdf();
            }
        });
        // Starts the download into tmpDir; when it completes, the path of the file to sign is
        // shown in filePathView.
        findViewById(R.id.btnPdfIndir).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Download file from url

                imzalanacakPdfGetir(pdfURL,raporIdPdf);


            }
        });


    }

    private void imzalanacakPdfGetir(String pdfURL,String raporIdPdf) {
       // Arguments are passed as URL then file name, matching strings[0] and strings[1] in
       // doInBackground; the log line runs right away, before the background download ends.
       new DownloadFile().execute(pdfURL,raporIdPdf);
        Log.d("Download complete", "----------");
    }


    /**
     * Wraps the local file in a content URI and asks any installed PDF viewer to open it;
     * FLAG_GRANT_READ_URI_PERMISSION lets that app read the URI, and a missing viewer produces a
     * toast instead of a crash.
     */
    public void showPdf()
    {
        //check to make sure pdf viewer is installed on device


            File file = new File(pdfFileDirectory);
            // The authority must match a FileProvider declared for the app, and the file must lie
            // under one of its configured paths, otherwise getUriForFile throws
            // IllegalArgumentException.
            Uri path = FileProvider.getUriForFile(this, "com.dalnorel.sisohis.fileprovider", file);

            Intent pdfOpenintent = new Intent(Intent.ACTION_VIEW);

            pdfOpenintent.setDataAndType(path, "application/pdf");

            pdfOpenintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try
            {
                startActivity(pdfOpenintent);
            }
            catch (ActivityNotFoundException e)
            {
                Toast.makeText(ImzaPdfESYA.this, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
            }

    }

    /**
     * Runs the download off the UI thread and publishes the resulting path to the UI in
     * onPostExecute.
     */
    private class DownloadFile extends AsyncTask<String,Void,Void> {

        private File myNewFolder;

        @Override
        protected Void doInBackground(String... strings) {

            String fileUrl=strings[0];
            String fileName=strings[1];

            // mkdir creates only the last level, which is enough because the cache directory
            // itself already exists.
            File myFolder = new File(tmpDir);
            if (myFolder.exists() && myFolder.isDirectory()) {
                System.out.println("imzali evrak klasörü var");
            } else {
                myNewFolder = new File(tmpDir);
                myNewFolder.mkdir();
            }
            // Target file is tmpDir/fileName; createNewFile does nothing if the file already
            // exists, and an IOException is only printed.
            File sprDIR = new File(myFolder, fileName);
            try {
                sprDIR.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Hands the URL and the target file to Downloader.DownloadFile on this background
            // thread; the task returns no result.
            Downloader.DownloadFile(fileUrl, sprDIR);
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Rebuilds the path from the raporIdPdf field rather than the argument, which is the
            // same value when started from imzalanacakPdfGetir; e.g. raporId "42" gives tmpDir +
            // "/42.pdf". The text set here is what SignFileTask signs.
            pdfFileDirectory=tmpDir+ File.separator+raporIdPdf;
            filePathView.setText(pdfFileDirectory);
        }
    }



    /**
     * Writes the server into the hizmet_sunucusu setting, persists it, then has SMConfig reload
     * its server value.
     */
    private void setServerUrl(String server) {
        ayarlar.addAyar("hizmet_sunucusu", "string", server);
        ayarlar.update();
        SMConfig.loadServer();

    }

    /**
     * Logout and session close each have their own try, so a failed logout still lets the session
     * close; all errors are discarded.
     */
    private void closeSmartCard() {
        try {
            mAPDUSmartCard.logout();
        } catch (Throwable e) {
        }
        try {
            mAPDUSmartCard.closeSession();
        } catch (Throwable e) {
        }
    }


    /**
     * Creates a new task on each call because an AsyncTask executes once.
     */
    void loadCertTree() {
        LoadCertificatesTask sertifikaYukle = new LoadCertificatesTask(this);
        sertifikaYukle.execute();
    }

    /**
     * Replaces the adapter, so certificates from an earlier load are dropped before the next load
     * adds rows.
     */
    void initCertTreeView() {

        certTreeList = (ListView) findViewById(R.id.lstCert);
        certTreeList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        certListAdapter = new CertListAdapter(this);
        certTreeList.setAdapter(certListAdapter);

    }

    /**
     * Releases the card only if a certificate load ever created it; a logout failure is ignored,
     * and a close failure is printed.
     */
    @Override
    protected void onDestroy() {
        if (mAPDUSmartCard != null) {
            try {
                mAPDUSmartCard.logout();
            } catch (Exception e) {
            }
            try {
                mAPDUSmartCard.closeSession();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    /**
     * Feeds the bundled license XML to LicenseUtil before each certificate load; any failure is
     * only printed and the flow continues.
     */
    public void loadLicense() {
        try {
            InputStream in = getResources().openRawResource(R.raw.lisans);
            LicenseUtil.setLicenseXml(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a session on the first attached reader and lists the card's signature certificates
     * while a progress dialog is shown; an Exception result is reported in onPostExecute.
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
            progress = new ProgressDialog(ImzaPdfESYA.this);
            progress.setMessage("Sertifikalar yükleniyor.\n Lütfen bekleyiniz...");
            progress.show();
        }

        @Override
        protected Exception doInBackground(CardTerminal... voids) {
            // SCDTerminalHandler uses this broadcast PendingIntent when asking for USB access to
            // the reader.
            PendingIntent permissionIntent = PendingIntent.getBroadcast(callerActivity, 0, new Intent("tr.gov.norverix.bilgem.esya.android.signexample.USB_PERMISSION"), 0);
            SCDTerminalHandler terminalHandler = new SCDTerminalHandler(callerActivity, permissionIntent);

            try {

                mAPDUSmartCard = new APDUSmartCard(terminalHandler);
                mAPDUSmartCard.setDisableSecureMessaging(true);


                CardTerminal[] terminals = mAPDUSmartCard.getTerminalList();

                // With no reader attached, the task shows a dialog on the UI thread and returns
                // null, so onPostExecute only dismisses the progress dialog.
                if (terminals.length == 0) {
                    // dialogs can only be shown from the UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showMessage("Hata", "Bağlı terminal sayısı 0");
                        }
                    });
                    return null;
                }

                // Only the first reader is used, and its session stays open for SignFileTask.
                final CardTerminal terminal = terminals[0];
                mAPDUSmartCard.openSession(terminal);
                final String cardName = terminal.getName();

                List<byte[]> signerCerts = mAPDUSmartCard.getSignatureCertificates();

                for (byte[] cert : signerCerts) {
                    final ECertificate eCertificate = new ECertificate(cert);
                    kimlikNO = eCertificate.getSubject().getSerialNumberAttribute();
                    // Adapter changes are posted to the UI thread because the adapter backs the
                    // ListView.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            certListAdapter.addItem(terminal, eCertificate);
                        }
                    });

                    Log.d("PMI::SMActivity", "Sertifika Sahibi :" + eCertificate.getSubject().getCommonNameAttribute());
                }


            } catch (Exception e) {
                Log.e("PMI::SMActivity", "Sertifikalar alınırken hata oluştu.", e);
                return e;
            }


            // The message goes to the same main looper queue after the addItem runnables, so
            // notifyDataSetChanged runs after all rows are added; the 2 s sleep keeps the progress
            // dialog up longer.
            handler.sendEmptyMessage(1);
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Exception exception) {
            progress.dismiss();
            if (exception != null) {
                showMessage("Hata", "Sertifikalar alınırken hata oluştu.\n" + exception.getMessage());
            }
        }
    }


    /**
     * Signs the file named in filePathView with the selected card certificate, writes the encoded
     * signed data to two files, and in onPostExecute either shows the error or posts the result to
     * the server.
     */
    private class SignFileTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progress;
        String destFilePath, destFilePathIMZ;


        private String eimzaS;

        @Override

        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(ImzaPdfESYA.this);
            progress.setMessage("İmzalama işlemi yapılıyor.\n Lütfen Bekleyiniz...");
            progress.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {

                // Sets Turkish as the process default and for the signing library's messages
                // before any exception text is produced.
                Locale locale = new Locale("tr", "TR");
                Locale.setDefault(locale);
                I18nSettings.setLocale(locale);

                final EditText etP = (EditText) findViewById(R.id.txtPassword);

                // Validation failures are thrown as Exceptions whose messages become hata and are
                // shown as dialogs in onPostExecute.
                final String filePath = filePathView.getText().toString();
                if (filePath.isEmpty())
                    throw new Exception("Dosya seçiniz");

                final String password = etP.getText().toString();
                eimzaS = password;
                if (password.isEmpty())
                    throw new Exception("Parola giriniz");

                // If the card session is gone, certificates are reloaded on the UI thread and this
                // attempt ends with a retry message.
                if (!mAPDUSmartCard.isSessionActive()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadCertTree();
                        }
                    });
                    throw new Exception("Kart oturumu açık değil. Sertifikalar yükleniyor, tekrar deneyiniz.");
                }

                // The PIN typed by the user opens the card for the signing operation.
                mAPDUSmartCard.login(password);

                // Uses the certificate from the adapter's current selection, which holds a reader
                // and certificate pair.
                final ECertificate cert = certListAdapter.getSelection().second;
                final BaseSigner baseSigner = mAPDUSmartCard.getSigner(cert.asX509Certificate(), Algorithms.SIGNATURE_RSA_SHA256);

                SignableFile signableFile = new SignableFile(new File(filePath));

                // Builds a BES signed data structure over the file, with a signing-time attribute
                // set to now and certificate validation before signing turned off.
                BaseSignedData signableData = new BaseSignedData();
                signableData.addContent(signableFile);

                List<IAttribute> attrs = new ArrayList<>();
                attrs.add(new SigningTimeAttr(Calendar.getInstance()));

                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put(EParameters.P_VALIDATE_CERTIFICATE_BEFORE_SIGNING, false);

                signableData.addSigner(ESignatureType.TYPE_BES, cert, baseSigner, attrs, params);

                byte[] imza = signableData.getEncoded();

                // For example, "/c/42.pdf" gives "/c/42_imzali.pdf" and "/c/42.pdf.imz"; both
                // files receive the same encoded bytes.
                destFilePath = filePath.split(".pdf")[0]+"_imzali.pdf"; //burada kontrol edilmesi lazım
                destFilePathIMZ = filePath + ".imz";

                AsnIO.dosyayaz(imza, destFilePath);
                AsnIO.dosyayaz(imza, destFilePathIMZ);


            } catch (Throwable e) {
                // Catches Throwable so any failure, including errors raised by the card library,
                // ends up in hata instead of ending the task.
                handleException(e);
            }

            return null;
        }

        /**
         * Keeps the exception message, or the full stack trace text when the message is null or
         * empty, so the dialog always has something to show.
         */
        private void handleException(Throwable e) {
            try {
                hata = e.getMessage();
                if (hata == null || hata.isEmpty()) {
                    StringWriter sw = new StringWriter();
                    PrintWriter pw = new PrintWriter(sw);
                    e.printStackTrace(pw);
                    hata = sw.toString();
                }
            } catch (Throwable e1) {
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                progress.dismiss();
                if (hata != null) {
                    showMessage("Hata", hata);
                    hata = null;
                } else {



                    icerikimzalandi();

                }
            } catch (Throwable e) {
            }

        }


        /**
         * Builds and sends the same imzaliicerikisle request as icerikimzalandi below.
         */
        private void imzalanacakicerikgetir() throws Exception {

            SMDataSet parameters = new SMDataSet(Genel2StringParam.class, "EimzaIslemleriWS.do");

            parameters.setValue("kod1", "0");
            parameters.setValue("kod2", "0");
            parameters.setValue("kod3", eimzaislemturCADES);
            parameters.setValue("kod4", getStringFromFile(destFilePath));
            parameters.setValue("kod5", kimlikNO);

            SMDataSet returnSet = new SMDataSet(EimzaReceteImzalacakReturnParamaters.class, "");

            new SMSorgu(ImzaPdfESYA.this, parameters, returnSet, new SorguResult() {
                @Override
                public void onResultExecution(SMDataSet set) {
                    if (set.getRecordCount() > 0) {
                        String receteNO = set.getString("receteNo");
                        String takipNO = set.getString("takipNo");
                        showMessageAndReload("işlem başarılı","İmzalama işlemi başarılı.");
                        Toast.makeText(ImzaPdfESYA.this, "receteNO: " + receteNO + "  takipNO: " + takipNO, Toast.LENGTH_LONG).show();
                    }


                }

                @Override
                public void onBeforeExecution(Activity progressBar, SMDataSet parameters) {

                }
            }).callMethod("imzaliicerikisle");
        }

        /**
         * Posts the Base64 text of the signed file as kod4 and kimlikNO as kod5 to
         * EimzaIslemleriWS.do; any returned record shows the success dialog and a toast with
         * receteNo and takipNo.
         */
        private void icerikimzalandi() throws Exception {

            SMDataSet parameters = new SMDataSet(Genel2StringParam.class, "EimzaIslemleriWS.do");

            parameters.setValue("kod1", "0");
            parameters.setValue("kod2", "0");
            parameters.setValue("kod3", eimzaislemturCADES);
            parameters.setValue("kod4", getStringFromFile(destFilePath));
            parameters.setValue("kod5", kimlikNO);

            SMDataSet returnSet = new SMDataSet(EimzaReceteImzalacakReturnParamaters.class, "");

            new SMSorgu(ImzaPdfESYA.this, parameters, returnSet, new SorguResult() {
                @Override
                public void onResultExecution(SMDataSet set) {
                    if (set.getRecordCount() > 0) {
                        String receteNO = set.getString("receteNo");
                        String takipNO = set.getString("takipNo");
                        // The dialog lets the user restart the activity for a new signature or
                        // exit, which closes the card.
                        showMessageAndReload("işlem başarılı","İmzalama işlemi başarılı.");
                        Toast.makeText(ImzaPdfESYA.this, "receteNO: " + receteNO + "  takipNO: " + takipNO, Toast.LENGTH_LONG).show();
                    }


                }

                @Override
                public void onBeforeExecution(Activity progressBar, SMDataSet parameters) {

                }
            }).callMethod("imzaliicerikisle");

        }

        /**
         * Reads line by line and appends "\n" after each line, so line endings become "\n" and a
         * non-empty result ends with one; it closes the stream through the reader.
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
         * Reads the whole file into an array sized from its length and Base64-encodes it with
         * NO_WRAP, so the result has no line breaks; e.g. 3 bytes give 4 characters.
         */
        public String getStringFromFile(String filePath) throws Exception {
            File fl = new File(filePath);
            FileInputStream fin = new FileInputStream(fl);
            byte[] signature = new byte[(int) fl.length()];
            // readFully throws EOFException if the file turns out shorter than the length read
            // just before.
            new DataInputStream(fin).readFully(signature);
            String ret = Base64.encodeToString(signature, Base64.NO_WRAP);
            //Make sure you close all streams.
            fin.close();
            return ret;
        }
    }



    /**
     * Binds the mobile panel's views and sets up a click listener that maps the chosen operator to
     * a code, checks the phone number, and starts the first request.
     */
    private void MobilImza() {

        Log.v("dekey", ebysIdDeKey);
        Log.v("dekey", ekKey);
        Log.v("dekey", itKey);
        imzalaBtn = (Button) findViewById(R.id.btnMobImzaImzala);
        aveaRadio = (RadioButton) findViewById(R.id.radioMobImzaTurkTelekom);
        turkcellRadio = (RadioButton) findViewById(R.id.radioMobImzaTurkcell);
        vodafoneRadio = (RadioButton) findViewById(R.id.radioMobImzaVodafone);
        parmakiziET = (EditText) findViewById(R.id.etmobilParmakizi);
        ceptelET = (EditText) findViewById(R.id.etMobilimzaCeptel);
        telefonRG = (RadioGroup) findViewById(R.id.telefonRG);

        ceptelET.requestFocus();

        imzalaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Codes are "1", "2" and "3" for the three operator buttons; with none checked,
                // operator keeps its previous value, which is "" at first.
                switch(telefonRG.getCheckedRadioButtonId()){
                    case R.id.radioMobImzaTurkcell:
                        operator="1";
                        break;
                    case R.id.radioMobImzaTurkTelekom:
                        operator="2";
                        break;
                    case R.id.radioMobImzaVodafone:
                        operator="3";
                        break;
                }
                Log.v("MobilImza",ceptelET.getText().toString());
                // The phone field must not be empty before any request is sent.
                if(ceptelET.getText().toString().equals("")||ceptelET==null)
                    Toast.makeText(getApplicationContext(), "Mobil İmza İçin Telefon Numarası Belirtilmelidir. ", Toast.LENGTH_SHORT).show();
                else{
                    isakisiBaslat();
                }
            }
        });
    }

    /**
     * First mobilImzala call to belgeIslemWS.do; the response provides apTransId, imzaSayisi and a
     * fingerprint, which are stored and shown, and a non-empty fingerprint triggers imzaAt.
     */
    private void isakisiBaslat() {

        final SMDataSet parameters = new SMDataSet(ParMobimzaParmakiziAlSorgu.class, "belgeIslemWS.do");
        SMDataSet returnSet = new SMDataSet(ParMobimzaParmakiziAlReturn.class, "");
        parameters.setValue("apTransId", apTransId);
        parameters.setValue("ebysid", ebysIdDeKey);
        parameters.setValue("ek_key", ekKey);
        parameters.setValue("imzaSayisi", imzaSayisi);
        parameters.setValue("it_key", itKey);
        parameters.setValue("operator", operator);
        parameters.setValue("raporid", "");
        parameters.setValue("telefon", ceptelET.getText().toString());
        new SMSorgu(this, parameters, returnSet, new SorguResult() {
            @Override
            public void onResultExecution(SMDataSet set) {
                if (set.getRecordCount() > 0) {
                    apTransId = set.getActiveElement().getString("apTransId");
                    imzaSayisi = set.getActiveElement().getString("imzaSayisi");
                    parmakiziET.setText(set.getActiveElement().getString("parmakIzi").toString());
                    parmakIziGelen = set.getActiveElement().getString("parmakIzi");
                    if(parmakIziGelen!=null&&!parmakIziGelen.equals("")){
                        imzaAt();
                    }else{
                        Toast.makeText(getApplicationContext(), "Hata oluştu. Lütfen Tekrar Deneyin", Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onBeforeExecution(Activity progressBar, SMDataSet parameters) {

            }
        }).callMethod("mobilImzala");
    }

    /**
     * Sends the same parameters again, now including the apTransId and imzaSayisi stored from the
     * first response; only CODE "0" produces feedback, a success toast.
     */
    private void imzaAt() {
        final SMDataSet parameters = new SMDataSet(ParMobimzaParmakiziAlSorgu.class, "belgeIslemWS.do");
        SMDataSet returnSet = new SMDataSet(ParMobimzaParmakiziAlReturn.class, "");
        parameters.setValue("apTransId", apTransId);
        parameters.setValue("ebysid", ebysIdDeKey);
        parameters.setValue("ek_key", ekKey);
        parameters.setValue("imzaSayisi", imzaSayisi);
        parameters.setValue("it_key", itKey);
        parameters.setValue("operator", operator);
        parameters.setValue("raporid", "");
        parameters.setValue("telefon", ceptelET.getText().toString());
        new SMSorgu(this, parameters, returnSet, new SorguResult() {
            @Override
            public void onResultExecution(SMDataSet set) {
                if (set.getRecordCount() > 0) {
                    if (set.getActiveElement().getString("CODE").equals("0")) {
                        Toast.makeText(getApplicationContext(), "İmzalama İşlemi Başaralı", Toast.LENGTH_SHORT).show();
                    }

                }

            }

            @Override
            public void onBeforeExecution(Activity progressBar, SMDataSet parameters) {

            }
        }).callMethod("mobilImzala");
    }

    /**
     * Single-button alert used for errors from both background tasks; it must be called on the UI
     * thread.
     */
    void showMessage(String baslik, String mesaj) {
        AlertDialog dlgAlert = new AlertDialog.Builder(this)
                .setTitle(baslik)
                .setMessage(mesaj)
                .setPositiveButton("Tamam", null)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * "Yeni İmza" finishes and relaunches with the same Intent, so credentials and URL carry over,
     * and the old instance's onDestroy logs out of the card; exit and cancel close the card first.
     */
    void showMessageAndReload(String baslik, String mesaj) {
        AlertDialog dlgAlert = new AlertDialog.Builder(this)
                .setTitle(baslik)
                .setMessage(mesaj)
                .setPositiveButton("Yeni İmza", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ImzaPdfESYA.this.finish();
                        startActivity(getIntent());
                    }
                })
                .setNegativeButton("Çıkış", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        closeSmartCard();
                        ImzaPdfESYA.this.finish();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        closeSmartCard();
                        ImzaPdfESYA.this.finish();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_info)
                .show();

    }

    /**
     * Checks only WRITE_EXTERNAL_STORAGE but requests it together with CAMERA; it returns false
     * when a request was launched, and the answer arrives in onRequestPermissionsResult. Below API
     * 23 it returns true.
     */
    public boolean checkPermissionREAD_EXTERNAL_STORAGE(final Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            int currentAPIVersion = Build.VERSION.SDK_INT;

            if (currentAPIVersion >= Build.VERSION_CODES.M) {

                if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    String[] permissions = new String[]{
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.CAMERA,
                    };

                    ActivityCompat.requestPermissions(this, permissions, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                    return false;
                } else
                    return true;
            } else
                return true;
        }else {
            return true;}
    }
   @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE:
                if (grantResults.length > 0 && grantResults[ 0 ] == PackageManager.PERMISSION_GRANTED)
                    login();
                else {
                    Toast.makeText(this, "İzinler Red Edildi. Kamera özelliği Çalışmaz", Toast.LENGTH_SHORT).show();
                    login();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * The one-argument form only logs, while the two-argument form also shows the message in a
     * long toast and must therefore run on the UI thread.
     */
    private void log(String message) {
        Log.i("SignerWithPMI", message);
    }

    private void log(String tag, String message) {
        Log.i(tag, message);
        Toast.makeText(this, "ImzaESYA "+message, Toast.LENGTH_LONG).show();
    }

}
