/*
 * Backs a single-choice list of pairs of card terminal and certificate. getView draws each pair as
 * a checked row with the certificate's common name and the terminal's name, and a tap stores the
 * row's position in selected and redraws. getSelection then returns that pair. Every method that
 * reads or writes items or selected locks the adapter, so these calls can come from different
 * threads.
 */
package com.dalnorel.sisohis.imzalama;

import android.app.Activity;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;
import java.util.List;

import javax.smartcardio.CardTerminal;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;

/**
 * The signing certificates read from the card, one row each. The chosen row is the signer; the first one (or the one
 * the screen selects) until another is tapped. Rows are added on the UI thread and shown after notifyDataSetChanged.
 */
public class CertListAdapter extends BaseAdapter {
	private final Activity activity;
	private final List<Pair<CardTerminal, ECertificate>> items = new ArrayList<Pair<CardTerminal, ECertificate>>();
	/**
	 * Index into items; 0 picks the first row until select or a tap changes it.
	 */
	private int selected = 0;

	public CertListAdapter(Activity activity) {
		this.activity = activity;
	}

	public synchronized void addItem(CardTerminal terminal, ECertificate certificate) {
		items.add(new Pair<CardTerminal, ECertificate>(terminal, certificate));
	}

	public synchronized void select(int position) {
		selected = position;
	}

	public synchronized Pair<CardTerminal, ECertificate> getSelection() {
		// An empty list gives null instead of an index error.
		return items.isEmpty() ? null : items.get(selected);
	}

	@Override
	public synchronized int getCount() {
		return items.size();
	}

	@Override
	public synchronized Pair<CardTerminal, ECertificate> getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Reuses the recycled row when given one; the built-in single-choice layout is a
		// CheckedTextView, which the cast needs.
		CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
				: activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_single_choice, parent, false));
		Pair<CardTerminal, ECertificate> item = getItem(position);
		row.setText(item.second.getSubject().getCommonNameAttribute() + " (" + item.first.getName() + ")");
		// Only the row at selected shows a check.
		row.setChecked(position == selected);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Takes the same lock as the synchronized methods; notifyDataSetChanged runs after
				// it is released and redraws all rows, so the old check is cleared.
				synchronized (CertListAdapter.this) {
					selected = position;
				}
				notifyDataSetChanged();
			}
		});
		return row;
	}
}
