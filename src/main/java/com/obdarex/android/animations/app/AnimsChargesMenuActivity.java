package com.obdarex.android.animations.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;

import com.obdarex.android.chemiebaukasten.R;

/**
 * Das Menü für die Animationen zur Vermittlung der Ladungsgleichheit bei chemischen Reaktionen.
 */
public class AnimsChargesMenuActivity extends Activity {

	private CheckBox checkBoxDisableComments;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android rejects the window feature.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.anims_activity_charges_menu);
		
		checkBoxDisableComments = (CheckBox) findViewById(R.id.checkBox_disableComments);
	}
	
	
	/**
	 * Click-Listener für die Buttons.
	 * 
	 * @param view Die View, die geklickt wurde und mit ihrem Tag den Klassennamen der gewünschten Animation enthält.
	 */
	public void onAnimationClick(View view) {
		try {
			// The view's tag must hold a fully qualified activity class name. An unknown name is
			// swallowed, so the click then does nothing.
			Intent intent = new Intent(this, Class.forName((String) view.getTag()));
			// The checkbox is read at click time, so its current state goes with each launch.
			intent.putExtra(AnimsAnimationActivity.EXTRA_DISABLE_COMMENTS, checkBoxDisableComments.isChecked());
			startActivity(intent);
		} catch (ClassNotFoundException e) {
		}
	}
	
}
