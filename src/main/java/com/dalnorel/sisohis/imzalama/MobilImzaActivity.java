/*
 * Runs a mobile-signature workflow for one document through two calls to the mobilImzala method of
 * belgeIslemWS.do. The user picks an operator and enters a phone number. The first call returns a
 * transaction id, signature count and fingerprint, which are stored in fields and shown on screen.
 * A non-empty fingerprint triggers the second call, which sends the same parameters plus those
 * returned values. Document keys come from the DE_KEY and EK_KEY intent extras, and it_key is
 * fixed.
 */
package com.dalnorel.sisohis.imzalama;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.dalnorel.android.components.SMActivity;
import com.dalnorel.android.components.SMDataSet;
import com.dalnorel.android.components.SMSorgu;
import com.dalnorel.android.components.SorguResult;
import com.dalnorel.sisohis.R;

public class MobilImzaActivity extends SMActivity {

	/**
	 * Empty until the first reply fills it; imzaAt sends it back so the second call refers to the
	 * same transaction.
	 */
	private String apTransId="";
	private String ebysIdDeKey="";
	private String ekKey="";
	private String itKey="";
	/**
	 * Filled from the first reply together with apTransId, and sent with both calls.
	 */
	private String imzaSayisi="";
	private String operator="";
	private String cepTel="";
	/**
	 * Fingerprint from the first reply; an empty value stops the flow before imzaAt.
	 */
	private String parmakIziGelen="";

	private EditText ceptelET;
	private RadioGroup telefonRG;
	private EditText parmakiziET;
	private RadioButton aveaRadio;
	private RadioButton turkcellRadio;
	private RadioButton vodafoneRadio;
	private Button imzalaBtn;




	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobilimza);


		// Expects the launching intent to carry extras; if getExtras() returned null, this line
		// would throw.
		Bundle extras=getIntent().getExtras();
		ebysIdDeKey=extras.getString("DE_KEY");
		ekKey=extras.getString("EK_KEY");
		itKey="24";

		Log.v("dekey",ebysIdDeKey);
		Log.v("dekey",ekKey);
		Log.v("dekey",itKey);

		imzalaBtn=(Button)findViewById(R.id.btnMobImzaImzala);
		aveaRadio=(RadioButton)findViewById(R.id.radioMobImzaTurkTelekom);
		turkcellRadio=(RadioButton)findViewById(R.id.radioMobImzaTurkcell);
		vodafoneRadio=(RadioButton)findViewById(R.id.radioMobImzaVodafone);
		parmakiziET=(EditText) findViewById(R.id.etmobilParmakizi);
		ceptelET=(EditText) findViewById(R.id.etMobilimzaCeptel);
		telefonRG=(RadioGroup) findViewById(R.id.telefonRG);
		ceptelET.requestFocus();

		imzalaBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each operator radio button maps to its own code string; with nothing checked,
				// operator keeps its previous value, which is initially empty.
				switch (telefonRG.getCheckedRadioButtonId()) {
					case R.id.radioMobImzaTurkTelekom:
						operator="2";
						break;
					case R.id.radioMobImzaTurkcell:
						operator="1";
						break;
					case R.id.radioMobImzaVodafone:
						operator="3";
						break;
				}

				Log.v("MobilImza", ceptelET.getText().toString());

				// Only an empty phone field blocks the request; the number is sent exactly as
				// typed.
				if (ceptelET.getText().toString().equals("") || ceptelET==null) {
					Toast.makeText(getApplicationContext(), "Mobil İmza İçin Telefon " +
							"Numarası Belirtilmelidir. ", Toast.LENGTH_SHORT).show();
				}else{

					isakisiBaslat();
				}

			}
		});

	}



	/**
	 * web service ile isakisi baslatiliyor. Donen parmakizi parmakiziET'e
	 * konuyor ve aldigimiz apTransId ile imzaAt cagriliyor.
	 */
	private void isakisiBaslat(){

		// The parameter keys match the ParMobimzaParmakiziAlSorgu fields; on this first call
		// apTransId and imzaSayisi are still empty unless an earlier reply filled them.
		SMDataSet paramDS=new SMDataSet(ParMobimzaParmakiziAlSorgu.class,"belgeIslemWS.do");
		SMDataSet returnDS=new SMDataSet(ParMobimzaParmakiziAlReturn.class,"");

		paramDS.setValue("apTransId",this.apTransId);
		paramDS.setValue("ebysid",this.ebysIdDeKey);
		paramDS.setValue("ek_key",this.ekKey);
		paramDS.setValue("imzaSayisi",this.imzaSayisi);
		paramDS.setValue("it_key",this.itKey);
		paramDS.setValue("operator",this.operator);
		paramDS.setValue("raporid", "");
		paramDS.setValue("telefon", this.ceptelET.getText().toString());

		new SMSorgu(this,paramDS,returnDS,new SorguResult() {

			@Override
			public void onBeforeExecution(Activity activity, SMDataSet paramDS) {

			}

			@Override
			public void onResultExecution(SMDataSet resultDS) {
				// A reply with no records is ignored without a message; the active element
				// supplies the values stored for the second call.
				if (resultDS.getRecordCount()>0) {
					apTransId=resultDS.getActiveElement().getString("apTransId");
					imzaSayisi=resultDS.getActiveElement().getString("imzaSayisi");

					parmakiziET.setText(resultDS.getActiveElement().getString("parmakIzi").toString());
					parmakIziGelen=resultDS.getActiveElement().getString("parmakIzi");

					// The second call is made only when a fingerprint arrived.
					if (parmakIziGelen==null || parmakIziGelen.equals("")) {
						Toast.makeText(getApplicationContext(),
								"Hata oluştu. Lütfen Tekrar Deneyin",
								Toast.LENGTH_SHORT).show();
					}else{
						imzaAt();
					}

				}


			}
		}).callMethod("mobilImzala");
	}


	/**
	 * Makes the same service call with the same parameter set, now carrying the transaction id and
	 * signature count from the first reply; only CODE "0" is reported, and any other code produces
	 * no message.
	 */
	private void imzaAt(){

		SMDataSet paramDS=new SMDataSet(ParMobimzaParmakiziAlSorgu.class,"belgeIslemWS.do");
		SMDataSet returnDS=new SMDataSet(ParMobimzaParmakiziAlReturn.class,"");

		paramDS.setValue("apTransId",this.apTransId);
		paramDS.setValue("ebysid",this.ebysIdDeKey);
		paramDS.setValue("ek_key",this.ekKey);
		paramDS.setValue("imzaSayisi",this.imzaSayisi);
		paramDS.setValue("it_key",this.itKey);
		paramDS.setValue("operator",this.operator);
		paramDS.setValue("raporid", "");
		paramDS.setValue("telefon", this.ceptelET.getText().toString());

		new SMSorgu(this,paramDS,returnDS,new SorguResult() {

			@Override
			public void onBeforeExecution(Activity activity, SMDataSet paramDS) {

			}

			@Override
			public void onResultExecution(SMDataSet resultDS) {
				if (resultDS.getRecordCount()>0) {
					if (resultDS.getActiveElement().getString("CODE").equals("0")) {
						Toast.makeText(getApplicationContext(),
								"İmzalama İşlemi Başarıalı",
								Toast.LENGTH_SHORT).show();

					}

				}


			}
		}).callMethod("mobilImzala");
	}



}
