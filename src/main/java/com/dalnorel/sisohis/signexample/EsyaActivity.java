/*
 * Lets the user pick a file, choose a signing certificate read from a USB smart card, enter a PIN,
 * and write a CMS BES signature of that file next to it. On creation the activity loads the
 * license, then a background task opens a session on the first card terminal and fills the
 * certificate list. The sign button starts a second task that reads the file path label, PIN box
 * and list selection, logs in to the shared card object and writes the encoded signature. Errors
 * from signing travel to the UI through the shared hata field, and both tasks report back through
 * dialogs.
 */
package com.dalnorel.sisohis.signexample;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnorel.sisohis.R;

import java.io.File;
import java.io.InputStream;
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
import tr.gov.norverix.uekae.esya.api.smartcard.apdu.TerminalHandler;
import tr.gov.norverix.uekae.esya.asn.util.AsnIO;

public class EsyaActivity extends Activity  {
    private static final String TAG = "MainActivity";
	private static final int REQUEST_PICK_FILE = 1;
	/**
	 * Declared but never assigned; each card connection is built from a terminal handler local to
	 * the load task.
	 */
	TerminalHandler mTerminalHandler;
	/**
	 * Shared card session, created by the certificate load task and then used by the sign task,
	 * the dialogs and onDestroy; it is null until the first load reaches its constructor.
	 */
	APDUSmartCard mAPDUSmartCard;

	CertListAdapter certListAdapter;
	TextView filePathView;
	private String pdfUrl;
	ListView certTreeList;
	/**
	 * Error text handed from the sign task's background thread to its onPostExecute; null means
	 * the last signing succeeded.
	 */
	String hata;

	// handler refreshes the certificate list on the UI thread.
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Runs on the main thread because the handler is created during activity construction,
			// so the refresh is queued behind the addItem runnables posted earlier by the load
			// task.
			certListAdapter.notifyDataSetChanged();
			super.handleMessage(msg);
		}
	};

	// basic method for displaying a message to the user.
	void showMessage(String title, String message) {

		new AlertDialog.Builder(EsyaActivity.this).setTitle(title)
				.setMessage(message).setPositiveButton("Tamam", null)
				.setIcon(android.R.drawable.ic_dialog_alert).show();
	}

	// method for displaying a message and recalling the activity
	void showMessageAndReload(String title, String message) {
		new AlertDialog.Builder(EsyaActivity.this).setTitle(title)
				.setMessage(message)
				.setPositiveButton("Yeni İmza", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Finishing and restarting with the same intent keeps the pdfUrl extra,
						// and the new instance reloads the license and certificates from scratch.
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
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface arg0) {
						closeSmartCard();
						finish();
					}
				}).setIcon(android.R.drawable.ic_dialog_info).show();
	}

	// basic method for closing smart card session.
	private void closeSmartCard() {
		// Logout and closeSession sit in separate try blocks so the session is still closed when
		// logout fails; a null card object only raises a swallowed exception here.
		try {
			mAPDUSmartCard.logout();
		} catch (Throwable e) {
		}
		try {
			mAPDUSmartCard.closeSession();
		} catch (Throwable e) {
		}
	}

	// basic method for loading cert tree from card.
	void loadCertTree() {
		 LoadCertificatesTask task = new LoadCertificatesTask(this);
		 task.execute();
	}

	// basic method for initializing CertTree view.
	void initCertTreeView() {
		certTreeList = (ListView) findViewById(R.id.lstCert);
		certTreeList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		certListAdapter = new CertListAdapter(this);
		certTreeList.setAdapter(certListAdapter);
	}

	@Override
	protected void onDestroy() {
		// The card object is null if the activity is destroyed before the load task created it.
		if (mAPDUSmartCard != null) {
			try {
				mAPDUSmartCard.logout();
			} catch (Exception e) {
			}
			try {
				mAPDUSmartCard.closeSession();
			} catch (Throwable e1) {
				e1.printStackTrace();
			}
		}
		super.onDestroy();
	}

	public void loadLicense(){
		try {
			InputStream inputStream = getResources().openRawResource(
					R.raw.lisans);
			// Failures are only printed, so onCreate goes on to load certificates even without a
			// license.
			LicenseUtil.setLicenseXml(inputStream);
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		loadLicense();
		initCertTreeView();
		loadCertTree();

		// add an Onclick listener to sign button.
		Button signButton = (Button) findViewById(R.id.btnSign);
		signButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SignFileTask signTask = new SignFileTask();
				signTask.execute();
			}
		});

		filePathView = (TextView) findViewById(R.id.tvFilePath);
        // The initial file comes from the launching intent; the label text, not this field, is
        // what the sign task later reads.
        pdfUrl = getIntent().getStringExtra("pdfUrl");
	    filePathView.setText(pdfUrl);
		Button select_file = (Button) findViewById(R.id.btnSelectFile);
		select_file.requestFocus();
		select_file.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(EsyaActivity.this, FilePickerActivity.class);
				startActivityForResult(intent, REQUEST_PICK_FILE);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result, such as a cancelled picker or another request code, leaves the current
		// path label unchanged.
		if (resultCode != RESULT_OK || requestCode != REQUEST_PICK_FILE || !data.hasExtra("file_path")) {
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		File selectedFile = new File(data.getStringExtra("file_path"));
		// The label is the only place the chosen path is kept for signing.
		filePathView.setText(selectedFile.getPath());
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * AsyncTask to Load Certificates from smart card.
	 */
	private class LoadCertificatesTask extends AsyncTask<CardTerminal, Void, Exception> {
		Activity callerActivity;
		private ProgressDialog progress;

		public LoadCertificatesTask(Activity activity) {
			callerActivity = activity;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress = new ProgressDialog(EsyaActivity.this);
			progress.setMessage("Sertifikalar yükleniyor.\n Lütfen bekleyiniz...");
			progress.show();
		}

		@Override
		protected Exception doInBackground(CardTerminal... arg0) {
			// The broadcast intent is passed to the terminal handler for the USB permission
			// request on the reader; the task's CardTerminal arguments are ignored.
			PendingIntent permissionIntent = PendingIntent.getBroadcast(callerActivity, 0, new Intent("tr.gov.norverix.bilgem.esya.android.signexample.USB_PERMISSION"), 0);
			SCDTerminalHandler tmpTerminalHandler = new SCDTerminalHandler(callerActivity, permissionIntent);
			Exception ecr = null;
			try {
				mAPDUSmartCard = new APDUSmartCard(tmpTerminalHandler);
				mAPDUSmartCard.setDisableSecureMessaging(true);

				CardTerminal[] terminalList = mAPDUSmartCard.getTerminalList();

				// Returning null rather than an exception means onPostExecute shows no second
				// error dialog after this one.
				if(terminalList.length ==0){
					// dialogs must be shown from the UI thread
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showMessage("Hata", "Bağlı terminal sayısı 0");
						}
					});
					return null;
				}

				// Only the first terminal is used when several readers are attached.
				final CardTerminal cardTerminal = terminalList[0];
				mAPDUSmartCard.openSession(cardTerminal);

				cardTerminal.getName();

				// Each certificate is added to the adapter on the UI thread, since the list
				// adapter is also read there by the ListView.
				for (byte[] certBytes : mAPDUSmartCard.getSignatureCertificates()) {
					final ECertificate cer = new ECertificate(certBytes);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							certListAdapter.addItem(cardTerminal, cer);
						}
					});
					Log.d(TAG, "Sertifika Sahibi :" + cer.getSubject().getCommonNameAttribute());
				}
				// Certificates are added on the UI thread, and the adapter is told to refresh on
				// the UI thread through the handler.
				handler.sendEmptyMessage(1);
				try {
					// Keeps the progress dialog open two more seconds after the refresh is queued,
					// before onPostExecute dismisses it.
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
			} catch (Exception e) {
				// The exception is returned so onPostExecute, on the UI thread, can show its
				// message.
				ecr = e;
				Log.e(TAG, "Sertifikalar alınırken hata oluştu.", e);
			}
			return ecr;
		}

		@Override
		protected void onPostExecute(Exception re) {
			progress.dismiss();
			if (re != null) {
				showMessage("Hata", "Sertifikalar alınırken hata oluştu.\n" + re.getMessage());
			}
		}
	}

	/**
	 * AsyncTask for signing file.
	 */
	public class SignFileTask extends AsyncTask<Void, Void, Void> {
		String destFilePath;
		private ProgressDialog progress;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progress = new ProgressDialog(EsyaActivity.this);
			progress.setMessage("İmzalama işlemi yapılıyor.\n Lütfen Bekleyiniz...");
			progress.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				Locale trLocale = new Locale("tr", "TR");
				// Sets both the JVM default locale and the library's locale to Turkish before any
				// library call in this task.
				Locale.setDefault(trLocale);
				{
					I18nSettings.setLocale(trLocale);
				}
				// take password
				EditText txtPin = (EditText) findViewById(R.id.txtPassword);

				// take file path.
				String srcFilePath = filePathView.getText().toString();

				// Checks run in this order: file path, then PIN, then card session; the first
				// failure becomes the error dialog text.
				if (srcFilePath.isEmpty()) {
					throw new Exception("Dosya seçiniz");
				}

				// take pin.
				String pin = txtPin.getText().toString();

				if (pin.isEmpty()) {
					throw new Exception("Parola giriniz");
				}

				// create a signer
				if (!mAPDUSmartCard.isSessionActive()) {
					// An inactive session starts a fresh certificate load on the UI thread, and
					// the user is told to try again after it finishes.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							loadCertTree();
						}
					});
					throw new Exception("Kart oturumu açık değil. Sertifikalar yükleniyor, tekrar deneyiniz.");
				}
				// A wrong PIN throws here, before any signer or signed data is created.
				mAPDUSmartCard.login(pin);

				// The signing certificate is the one currently selected in the list.
				ECertificate signerCert = certListAdapter.getSelection().second;
				BaseSigner baseSigner = null;
				// The signer computes RSA signatures with SHA-256 on the card using the key that
				// matches the selected certificate.
				baseSigner = mAPDUSmartCard.getSigner(signerCert.asX509Certificate(), Algorithms.SIGNATURE_RSA_SHA256);

				// create a signed data object.
				BaseSignedData bs = new BaseSignedData();

				// add content to signed data object
				SignableFile toBeSigned = new SignableFile(new File(srcFilePath));
				bs.addContent(toBeSigned);

				// add signed attributes to signer
				List<IAttribute> signedAttrs = new ArrayList<IAttribute>();
				// The signing time is taken from the device clock when signing starts.
				signedAttrs.add(new SigningTimeAttr(Calendar.getInstance()));

				// add signer.
				HashMap<String, Object> parameters = new HashMap<String, Object>();
				// Certificate validation before signing is turned off, so no revocation or chain
				// check runs before the card signs.
				parameters.put(EParameters.P_VALIDATE_CERTIFICATE_BEFORE_SIGNING, false);

				// BES is the basic signature form: signer certificate, signed attributes and
				// signature, with no timestamp.
				bs.addSigner(ESignatureType.TYPE_BES, signerCert, baseSigner, signedAttrs, parameters);

				byte[] result = bs.getEncoded();
				destFilePath = srcFilePath.split(".pdf")[0] + "_imzali.pdf";
				// The output is the source path with ".imz" appended, for example "/sdcard/a.pdf"
				// becomes "/sdcard/a.pdf.imz".
				destFilePath = srcFilePath + ".imz";
				// save signed data to disk.
				AsnIO.dosyayaz(result, destFilePath);
				
			} catch (Throwable e) {
				try {
					hata = e.getMessage();
					// When the throwable has no message, the full stack trace text becomes the
					// error, so the dialog is never empty.
					if (hata == null || hata.isEmpty()) {
						final StringWriter result = new StringWriter();
						final PrintWriter printWriter = new PrintWriter(result);
						e.printStackTrace(printWriter);

						hata = result.toString();
					}
				} catch (Throwable e2) {
					// no op
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				progress.dismiss();
				// Clearing hata after showing it makes sure the next signing attempt is not
				// reported as a failure because of this one.
				if(hata != null){
					showMessage("Hata", hata);
					hata = null;
				} else {
					// On success the dialog offers a new signature, which restarts the activity,
					// or exit, which closes the card session.
					showMessageAndReload("işlem başarılı", "İmzalama işlemi başarılı.");
				}
			} catch (Throwable e) {
				// no op
			}
		}
	}

}
