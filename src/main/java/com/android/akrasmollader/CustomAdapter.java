/*
 * Feeds an array of Eintrag entries to a list view, one row per entry showing prefix plus name,
 * formula and molar mass on light-blue backgrounds. The item id it reports is the entry's own id
 * field rather than the row position, and the menu's click handler uses that id to index back into
 * its full sorted array.
 */
package com.android.akrasmollader;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdarex.android.chemiebaukasten.R;

public class CustomAdapter extends BaseAdapter {

	private Context con;
	
	private Eintrag[] data;
	
	public CustomAdapter(Context pContext, Eintrag[] pEintraege) {
		con = pContext;
		data = pEintraege;
	}

	/**
	 * Inflates a new row on every call without reusing pConvertView; the formula goes through
	 * Html.fromHtml so HTML tags in it are rendered rather than printed.
	 */
	@Override
	public View getView(int pPosition, View pConvertView, ViewGroup pParent) {
		
		LayoutInflater inflater = (LayoutInflater) con
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.row, pParent, false);
		TextView nameView = (TextView) rowView.findViewById(R.id.name);
		TextView summeView = (TextView) rowView.findViewById(R.id.summe);
		TextView molView = (TextView) rowView.findViewById(R.id.mol);

		nameView.setText(data[pPosition].vorne + data[pPosition].name);
		summeView.setText(Html.fromHtml("Summenformel: " + data[pPosition].summenformel));
		molView.setText("Molmasse: " + data[pPosition].molmasse);
		nameView.setBackgroundResource(R.drawable.style_hellblau_rechteck);
		summeView.setBackgroundResource(R.drawable.style_hellblau_rechteck);
		molView.setBackgroundResource(R.drawable.style_hellblau_rechteck);

		return rowView;
	}

	@Override
	public int getCount() {

		return data.length;
	}

	/**
	 * Returns the entry's id, not pId, so a filtered list still reports each entry's index in the
	 * full sorted array.
	 */
	@Override
	public long getItemId(int pId) {

		return data[pId].id;
	}

	@Override
	public Object getItem(int pId) {

		return data[pId];
	}

}
