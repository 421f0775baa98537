/*
 * Shows an eight-row highscore table for the table id in the `hs_id` setting, reading the keys
 * `hs_<id>_<row>_name`, `_date` and `_score`. A spinner lists question numbers. Picking one stores
 * a new id, title and mode label in settings and calls `LOAD` again. `RESET` overwrites the
 * current table's rows and reloads.
 */
package com.obdarex.android;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.obdarex.android.chemiebaukasten.R;

import java.util.ArrayList;

public class aToolHighscore extends Activity {

	private TextView[] lab_Name;
	private TextView[] lab_Date;
	private TextView[] lab_Score;
	private TextView   lab_HSName;
	private TextView   lab_HSMode;
	private Spinner    spinner;
	/**
	 * Stays true until the spinner's first selection callback; until then `LOAD` builds the
	 * spinner and selections are not acted on.
	 */
	private boolean initialisiereGerade=true;

	@Override
	public void onCreate(Bundle pSavedInstanceState)
	{
		super.onCreate(pSavedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lay_highscore);
		
		TOOLS.STYLE(this);
				
		// The three arrays hold rows 0 to 7, matching the loops in `LOAD` and `RESET`.
		lab_Name     = new TextView[8];
		lab_Name[0]  = (TextView) findViewById(R.id.lab_HSUser1);
		lab_Name[1]  = (TextView) findViewById(R.id.lab_HSUser2);
		lab_Name[2]  = (TextView) findViewById(R.id.lab_HSUser3);
		lab_Name[3]  = (TextView) findViewById(R.id.lab_HSUser4);
		lab_Name[4]  = (TextView) findViewById(R.id.lab_HSUser5);
		lab_Name[5]  = (TextView) findViewById(R.id.lab_HSUser6);
		lab_Name[6]  = (TextView) findViewById(R.id.lab_HSUser7);
		lab_Name[7]  = (TextView) findViewById(R.id.lab_HSUser8);
		
		lab_Date     = new TextView[8];
		lab_Date[0]  = (TextView) findViewById(R.id.lab_HSDate1);
		lab_Date[1]  = (TextView) findViewById(R.id.lab_HSDate2);
		lab_Date[2]  = (TextView) findViewById(R.id.lab_HSDate3);
		lab_Date[3]  = (TextView) findViewById(R.id.lab_HSDate4);
		lab_Date[4]  = (TextView) findViewById(R.id.lab_HSDate5);
		lab_Date[5]  = (TextView) findViewById(R.id.lab_HSDate6);
		lab_Date[6]  = (TextView) findViewById(R.id.lab_HSDate7);
		lab_Date[7]  = (TextView) findViewById(R.id.lab_HSDate8);

		lab_Score    = new TextView[8];
		lab_Score[0] = (TextView) findViewById(R.id.lab_HSPoints1);
		lab_Score[1] = (TextView) findViewById(R.id.lab_HSPoints2);
		lab_Score[2] = (TextView) findViewById(R.id.lab_HSPoints3);
		lab_Score[3] = (TextView) findViewById(R.id.lab_HSPoints4);
		lab_Score[4] = (TextView) findViewById(R.id.lab_HSPoints5);
		lab_Score[5] = (TextView) findViewById(R.id.lab_HSPoints6);
		lab_Score[6] = (TextView) findViewById(R.id.lab_HSPoints7);
		lab_Score[7] = (TextView) findViewById(R.id.lab_HSPoints8);

		lab_HSName   = (TextView) findViewById(R.id.lab_HSName);
		lab_HSMode   = (TextView) findViewById(R.id.lab_HSMode);
		
		spinner            = (Spinner) findViewById(R.id.spinner1);

				
		LOAD();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu pMenu)
	{
	
	    MenuInflater vInflater = getMenuInflater();
	    vInflater.inflate(R.menu.mnu_highscore, pMenu);
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem pMenuItem)
	{
		switch(pMenuItem.getItemId())
		{
		case R.id.mnu_Quit:      QUIT();                                           break;
		case R.id.mnu_HSReset:   RESET();  	                                       break;
		}	
		return true;
	}
	
	public void onButtonClick(View pObject)
	{
		Button vButton;
		vButton = (Button) pObject;
		
		// Runs for any button before the id check; its body is empty.
		SAVE();
		
		switch(vButton.getId())
		{
		case R.id.but_Back:   finish();            break;
		}
		
	}
	
	public void SAVE()
	{
	}
	
	
	public void LOAD()
	{
		String vID;

		// With no stored id the keys become hs__0_name and so on.
		vID = GLOBAL.SETTINGS.GET("hs_id", "");

		lab_HSName.setText(GLOBAL.SETTINGS.GET("hs_name", ""));
		lab_HSMode.setText(GLOBAL.SETTINGS.GET("hs_mode", ""));
		
		int vScore;
		for (int vI=0; vI < 8; vI++)
		{
			lab_Name[vI].setText (GLOBAL.SETTINGS.GET("hs_" + vID + "_" + vI + "_name", "-/-"));
			lab_Date[vI].setText (GLOBAL.SETTINGS.GET("hs_" + vID + "_" + vI + "_date", "-/-"));
			vScore = GLOBAL.SETTINGS.GET("hs_" + vID + "_" + vI + "_score", 0);
			// A stored 0 and a missing score both show as -/-.
			if (vScore == 0)
			  lab_Score[vI].setText ("-/-");
			else
				lab_Score[vI].setText (" " + vScore + " ");
			
		}
		
		// LEICHT gives 35, otherwise 36; the loop runs from 1 up to one less, so 34 or 35 entries,
		// such as " Frage: 1" to " Frage: 34".
		int vAnzahlFragen=36;
		// Anzahl der Fragen hängt vom Modus ab
		if(GLOBAL.SETTINGS.GET("CHEMIEBAUKASTEN_MODUS", "LEICHT").equals("LEICHT"))
        	vAnzahlFragen=35;
        else
           	vAnzahlFragen=36;
        if(initialisiereGerade)
        {
    		ArrayList<String> bausteineListe    = new ArrayList<String>();
            
            for(int i=1;i<vAnzahlFragen;i++)
            {
            	bausteineListe.add(" Frage: "+i);
            }
            
            ArrayAdapter<String> adp1 = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, bausteineListe){
            	@Override
            	public View getView(int position, View convertView,
            			 ViewGroup parent) {
            		 TextView tv;
            		
            		 View vu = convertView;
            		 // Nur neu erzeugte Views werden gestaltet
            		 if (vu == null) {
            		  vu = super.getView(position, null, parent);
            		  if (vu!=null) {
            		   tv = (TextView) vu;
            		   tv.setTextColor(Color.WHITE);
            		   // The two gravity flags share no bits, so adding them equals combining
            		   // them.
            		   tv.setGravity(Gravity.CENTER_HORIZONTAL+Gravity.CENTER_VERTICAL);
            		   tv.setTextAppearance(aToolHighscore.this, android.R.attr.textAppearanceMedium);
            		   // Set after the text appearance so this size wins.
            		   tv.setTextSize(16.0f); 
            		  }
            		 }
            		 return vu;
            		}
            };

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                        int position, long id) {
                	
                	// The first callback, which the Spinner delivers for its initial position,
                	// only clears the flag.
                	if (initialisiereGerade == false)
                	{
	                	// ArrayAdapter row ids equal positions, so the third entry gives
	                	// chemiebaukasten_highscore_LEICHT_frage3 in LEICHT mode.
	                	String vID = "chemiebaukasten_highscore_" + GLOBAL.SETTINGS.GET("CHEMIEBAUKASTEN_MODUS","LEICHT") + "_frage" + (1+id);
	
	                	GLOBAL.SETTINGS.SET("hs_name", "Chemie Baukasten");                    	
	                	GLOBAL.SETTINGS.SET("hs_id",   vID);
	                	GLOBAL.SETTINGS.SET("hs_mode", (GLOBAL.SETTINGS.GET("CHEMIEBAUKASTEN_MODUS", "LEICHT").equalsIgnoreCase("LEICHT")==true ? "Modus: Baumeister" : "Modus: Chemiker"));
	                	
	                	// Reloads with the new hs_id; the spinner is not rebuilt because the flag
	                	// is now false.
	                	LOAD();
                	}
                	else
                		initialisiereGerade=false;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            spinner.setAdapter(adp1);
        }
	}
	
	
	/**
	 * Writes placeholders and a score of 0 into all eight rows of the current table, which `LOAD`
	 * then shows as -/-.
	 */
	public void RESET()
	{
		String vID;
		
		vID = GLOBAL.SETTINGS.GET("hs_id", "");
		
		for (int vI=0; vI < 8; vI++)
		{
			GLOBAL.SETTINGS.SET("hs_" + vID + "_" + vI + "_name",  "-/-");
			GLOBAL.SETTINGS.SET("hs_" + vID + "_" + vI + "_date",  "-/-");
			GLOBAL.SETTINGS.SET("hs_" + vID + "_" + vI + "_score", 0   );
		}
		
		LOAD(); 
		
	}
	
	public void QUIT()
	{
	  finish();
	}
	
}
