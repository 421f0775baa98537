/*
 * Start screen for the animations: a grid of eight fixed entries, each showing an icon and an HTML
 * label and opening its own activity when tapped. MENU_ITEMS is filled once in a static block, and
 * MenuAdapter reads it by grid position, so the array order is the on-screen order. onItemClick
 * looks up the tapped entry through the same adapter before starting that entry's activity class.
 */
package com.obdarex.android.animations.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.android.TOOLS;
import com.obdarex.android.chemiebaukasten.R;

public class AnimsMenuActivity extends Activity implements OnItemClickListener {

	/**
	 * Array index equals grid position and item id. The size set below must match the number of
	 * slots filled in, since an unfilled slot would be null and fail in getView.
	 */
	private static final MenuItem[] MENU_ITEMS;
	static {
		MENU_ITEMS = new MenuItem[8];
		MENU_ITEMS[0] = new MenuItem(R.drawable.anims_ladung, R.string.anims_ladung, AnimsChargesMenuActivity.class);
		MENU_ITEMS[1] = new MenuItem(R.drawable.anims_hcl, R.string.anims_hcl, AnimsHclH2oAnimationActivity.class);
		MENU_ITEMS[2] = new MenuItem(R.drawable.anims_hac, R.string.anims_hac, AnimsHacH2oAnimationActivity.class);
		MENU_ITEMS[3] = new MenuItem(R.drawable.anims_autoprotolyse, R.string.anims_autoprotolyse,
		        AnimsAutoprotolyseAnimationActivity.class);
		MENU_ITEMS[4] = new MenuItem(R.drawable.anims_neutralisation, R.string.anims_neutralisation,
		        AnimsNeutralisationActivity.class);
		MENU_ITEMS[5] = new MenuItem(R.drawable.anims_faellung, R.string.anims_faellung, AnimsFaellungActivity.class);
		MENU_ITEMS[6] = new MenuItem(R.drawable.anims_log, R.string.anims_log, AnimsLog10Activity.class);
		MENU_ITEMS[7] = new MenuItem(R.drawable.anims_lf, R.string.anims_lf, AnimsLeitfaehigkeitActivity.class);
	}

	// GUI-Elemente
	private GridView gridViewMenuItems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Titelleiste entfernen
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Content View setzen
		setContentView(R.layout.anims_activity_menu);

		// Views
		gridViewMenuItems = (GridView) this.findViewById(R.id.gridView_menuItems);
		gridViewMenuItems.setAdapter(new MenuAdapter());
		gridViewMenuItems.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The grid only reports positions 0 to getCount() - 1, so this array lookup stays in
		// range.
		final MenuItem menuItem = (MenuItem) gridViewMenuItems.getAdapter().getItem(position);

		// Activity starten
		if (menuItem.activity != null) {
			// An entry with a null activity would be shown but do nothing when tapped; all eight
			// current entries name a class.
			startActivity(new Intent(this, menuItem.activity));
		}
	}

	public void onInfoClick(View v) {
		TOOLS.HELP(this, "animationen");
	}

	private static class MenuItem {
		private final int iconResId;
		private final int labelResId;
		private final Class<?> activity;

		public MenuItem(int iconResId, int labelResId, Class<?> activity) {
			this.iconResId = iconResId;
			this.labelResId = labelResId;
			this.activity = activity;
		}
	}

	private class MenuAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return MENU_ITEMS.length;
		}

		@Override
		public Object getItem(int position) {
			return MENU_ITEMS[position];
		}

		@Override
		public long getItemId(int position) {
			// Ids are simply array positions, since the list never changes.
			return position;
		}

		/**
		 * Reuses convertView when the grid supplies one. Only a fresh inflation runs findViewById;
		 * on reuse the Holder stored in the view's tag provides both child views. Inflating with
		 * attachToRoot false applies the grid's layout params but leaves adding the view to the
		 * grid.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// View und Holder erstellen/holen
			ViewGroup view = (ViewGroup) convertView;
			final Holder holder;
			if (view == null) {
				// View erstellen
				view = (ViewGroup) getLayoutInflater().inflate(R.layout.anims_item_menu, parent, false);

				// Holder erstellen
				holder = new Holder();
				holder.imageViewIcon = (ImageView) view.findViewById(R.id.imageView_icon);
				holder.textViewLabel = (TextView) view.findViewById(R.id.textView_label);

				// Holder speichern
				view.setTag(holder);
			} else {
				// Holder laden
				holder = (Holder) view.getTag();
			}

			// MenuItem laden
			final MenuItem menuItem = (MenuItem) getItem(position);

			// Icon und Label setzen
			holder.imageViewIcon.setImageResource(menuItem.iconResId);
			// Labels go through Html.fromHtml, so markup in the string resources is rendered
			// rather than shown as literal text.
			holder.textViewLabel.setText(Html.fromHtml(getString(menuItem.labelResId)));

			return view;
		}

		/**
		 * Keeps the two child views found at inflation so that getView can refill a recycled cell
		 * without searching it again.
		 */
		private class Holder {
			public ImageView imageViewIcon;
			public TextView textViewLabel;
		}
	}
}
