/*
 * Robolectric tests that bind SM components on a small test screen to an SMDataSet and check that
 * values flow both ways. HastaEkrani builds seven views with ids 1 to 7, so each component can
 * look up its view by id, and records its init, load and pause callbacks in olaylar. The first
 * test walks text fields, a spinner, a label, a button and an animated button against one dataset.
 * The second checks how a spinner bound to an Integer field handles its items. The main looper is
 * idled after spinner and touch changes so that posted callbacks run before the asserts.
 */
package com.dalnorel.android.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BindersTest {
	/**
	 * Record type the datasets are built on. Its field names are the ones passed to setValue and
	 * setDataField.
	 */
	public static class Hasta {
		public String ad;
		public String sehir;
		public Integer yas;
		public java.util.Date dogum;
	}

	public static class HastaEkrani extends SMPage {
		final List<String> olaylar = new ArrayList<>();

		public void init() {
			LinearLayout kok = new LinearLayout(this);
			kok.setOrientation(LinearLayout.VERTICAL);
			int id = 1;
			// The array order fixes the ids: 1 to 3 are EditText, 4 is the Spinner, 5 the
			// TextView, and 6 and 7 are Buttons. The tests address views by these numbers.
			for (View v : new View[] {new EditText(this), new EditText(this), new EditText(this), new Spinner(this), new TextView(this), new Button(this), new Button(this)}) {
				v.setId(id++);
				kok.addView(v);
			}
			setContentView(kok);
			olaylar.add("init");
		}

		public void load() { olaylar.add("load"); }

		public void pause() { olaylar.add("pause"); }
	}

	@Test
	public void bindersShowAndWriteBackTheDatasetFieldsOfAScreen() throws Exception {
		ActivityController<HastaEkrani> kontrol = Robolectric.buildActivity(HastaEkrani.class).setup();
		HastaEkrani ekran = kontrol.get();
		SMDataSet ds = new SMDataSet(Hasta.class, "HastaWS.do");
		ds.setValue("ad", "Ali");
		ds.setValue("sehir", "İzmir");
		ds.setValue("yas", 40);
		// A one-element array so that the lambda can count changes. The assert after the first
		// field expects exactly one change.
		final int[] degisiklik = {0};
		ds.setOnChange(d -> degisiklik[0]++);

		SMText ad = new SMText(ekran, 1);
		ad.setDataField(ds, "ad");
		ad.setText(ds.getString("ad"));
		assertEquals("Ali", ((TextView) ekran.findViewById(1)).getText().toString());
		// Focus is taken and then cleared around the edit. The asserts right after expect the new
		// value already in the dataset and counted as a single change.
		ad.component.requestFocus();
		ad.component.setText("Veli");
		ad.component.clearFocus();
		assertEquals("Veli", ds.getString("ad"));
		assertEquals(1, degisiklik[0]);

		SMText yas = new SMText(ekran, 2);
		yas.setDataField(ds, "yas");
		yas.setText("41");
		assertEquals(41, (int) ds.getInteger("yas"));

		SimpleDateFormat gun = new SimpleDateFormat("dd.MM.yyyy");
		SMText dogum = new SMText(ekran, 3);
		dogum.setDataField(ds, "dogum");
		// The field is set from a Date. The text is expected as 7/3/1984, with day and month
		// lacking leading zeros, while the dataset keeps the same Date.
		dogum.setText(gun.parse("07.03.1984"));
		assertEquals("7/3/1984", dogum.getText());
		assertEquals(gun.parse("07.03.1984"), ds.getDate("dogum"));

		String[] sehirler = {"Ankara", "İzmir", "Van"};
		SMSpinner sehir = new SMSpinner(ekran, 4);
		sehir.setSpinnerValue(sehirler);
		sehir.setSpinnerItem(sehirler);
		sehir.setDatafield(ds, "sehir");
		// After idling, position 1 is expected, which is the index of the dataset's İzmir in
		// sehirler.
		sehir.geSpinnertValue(ds, "sehir");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ((Spinner) ekran.findViewById(4)).getSelectedItemPosition());
		// Selecting index 2 is expected to write Van back into the dataset once the looper runs.
		sehir.component.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Van", ds.getString("sehir"));

		SMLabel etiket = new SMLabel(ekran, 5);
		etiket.setLabel(ds.getString("ad"));
		assertEquals("Veli", etiket.getLabel());
		etiket.setLabel(ds.getDate("dogum"));
		assertEquals("7/3/1984", etiket.getLabel());

		final SMBaseComponent[] tiklanan = {null};
		SMButton kaydet = new SMButton(ekran, 6);
		kaydet.setOnClickListener(c -> tiklanan[0] = c);
		kaydet.setFocusBackImage(android.R.drawable.btn_default, Color.RED);
		// Touch down is expected to switch the text to the colour given to setFocusBackImage.
		// Touch up should restore white, and the click listener should receive the button itself.
		kaydet.component.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(Color.RED, kaydet.component.getCurrentTextColor());
		kaydet.component.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Color.WHITE, kaydet.component.getCurrentTextColor());
		assertSame(kaydet, tiklanan[0]);

		final List<String> animasyon = new ArrayList<>();
		SMAButton anim = new SMAButton((Button) ekran.findViewById(7), new ButtonListener() {
			public void onAnimationEnd() { animasyon.add("end"); }
			public void onAnimationRepeat() { animasyon.add("repeat"); }
		}, android.R.anim.fade_in);
		anim.getBaseButton().performClick();
		Animation a = anim.getBaseButton().getAnimation();
		long t0 = SystemClock.uptimeMillis();
		// Stepping the animation by hand past its duration makes it end. The listener should then
		// have seen only end, with no repeat.
		a.getTransformation(t0, new Transformation());
		a.getTransformation(t0 + a.getDuration() + 1, new Transformation());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("end"), animasyon);

		// Pausing after setup expects the screen to have recorded init, load and pause, in that
		// order.
		kontrol.pause();
		assertEquals(List.of("init", "load", "pause"), ekran.olaylar);
	}

	@Test
	public void spinnerKeepsAnIntegerWhenTheItemIsNoNumberOrNothingIsSelected() throws Exception {
		HastaEkrani ekran = Robolectric.buildActivity(HastaEkrani.class).setup().get();
		SMDataSet ds = new SMDataSet(Hasta.class, "HastaWS.do");
		ds.setValue("yas", 40);
		// Seçiniz is a non-numeric first item among numeric ones.
		String[] yaslar = {"Seçiniz", "40", "41"};
		SMSpinner yas = new SMSpinner(ekran, 4);
		yas.setSpinnerValue(yaslar);
		yas.setSpinnerItem(yaslar);
		yas.setDatafield(ds, "yas");
		shadowOf(Looper.getMainLooper()).idle();
		// Binding alone must leave 40 as an Integer and not replace it with the item that is
		// shown.
		assertEquals(40, (int) ds.getInteger("yas"));
		yas.component.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(41, (int) ds.getInteger("yas"));

		ds.setValue("yas", 50);
		// 50 matches no item, so nothing can be selected for it, and the field is expected to keep
		// 50.
		yas.geSpinnertValue(ds, "yas");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(50, (int) ds.getInteger("yas"));
	}
}
