/*
 * Shows a help page in a full-screen WebView. The topic comes from settings and the HTML from
 * `help/<topic>.htm`. Before loading, the stylesheet is inlined and each `[du/Sie]` token is
 * replaced according to the address-form setting. Clicked http or https links go to `TOOLS.URL`;
 * other links are reduced to a file name without `.htm` and opened as a new help topic via
 * `TOOLS.HELP`.
 */
package com.obdarex.android;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdarex.android.chemiebaukasten.R;

public class aToolHelp extends Activity {

	
	private WebView vWebHelp;  
	
	
	@Override
	public void onCreate(Bundle pSavedInstanceState)
	{
		super.onCreate(pSavedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.lay_help);

				
		vWebHelp = (WebView) findViewById(R.id.web_Help);
		
		// Without a stored topic the page help/about.htm is loaded.
		String vHelpTopic   = GLOBAL.SETTINGS.GET("help_topic", "about");
		String vHTML        = TOOLS.FILELOAD(this, "help/" + vHelpTopic + ".htm");
		
		vHTML = cssErgaenzen(vHTML);
		vHTML = duSieFormatierung(vHTML);
		
		vWebHelp.setWebViewClient(new WebViewClient()
		{
		    @Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) 
		    {
		    	int vI                   = url.length();
		    	String vChar             = "";
		    	String vReverseFileName  = "";
		    	
		    	if (url.indexOf("http://") >= 0 || url.indexOf("https://") >= 0)
		    	{
		    		TOOLS.URL(aToolHelp.this, url);	    	
		    		return true;
		    	}
		    	else
		    	{
		    		if (url.indexOf("/") != -1) // Dateiname von hinten bis zum letzten "/" auslesen
		    		{
					    while (vChar.equals("/") == false)
					    {
						    vChar            = "" + url.charAt(vI-1);
						    vReverseFileName = vChar + vReverseFileName;
						    vI--;
					    }
					    vReverseFileName = vReverseFileName.substring(1);
		    		}
		    			
		    		// A URL with no '/' or ending in '/' leaves an empty name, and false lets the
		    		// WebView load it itself.
		    		if (vReverseFileName.equals("") == true)
		    			return false;

	    			vReverseFileName = vReverseFileName.replace(".htm", "");
					TOOLS.HELP(aToolHelp.this, vReverseFileName);
					return true;
	    		}
		    }
		});
		// The asset base URL lets relative references in the page resolve inside the help folder.
		vWebHelp.loadDataWithBaseURL("file:///android_asset/help/", vHTML, "text/html", "utf-8", null);

		vWebHelp.getSettings().setLoadWithOverviewMode(true);
		vWebHelp.getSettings().setUseWideViewPort(true);
		vWebHelp.getSettings().setJavaScriptEnabled(true);
		
		vWebHelp.setInitialScale(100);
		vWebHelp.getSettings().setBuiltInZoomControls(true);
	}
	
	private String cssErgaenzen(String pHTML)
	{
		String vStyles = "<style type=\"text/css\">" + TOOLS.FILELOAD(this, "help/aklabor.css") + "</style>";

		// Only this exact link tag is replaced; any other spelling leaves the page without the
		// inlined styles.
		return pHTML.replace("<link rel=\"stylesheet\" type=\"text/css\" href=\"aklabor.css\">", vStyles);
		
	}
	
	/**
	 * Replaces the first bracket token `[a/b]` with b when the Sie setting is on, otherwise with
	 * a, then recurses until no pair remains. Example: [dein/Ihr] becomes Ihr with the setting on.
	 * `replace` swaps every copy of that token at once. A ']' before the first '[' is logged and
	 * ends processing with the brackets left in.
	 */
	private String duSieFormatierung(String pHTML)
	{
		String vReturn="";
		vReturn=pHTML;
		
		int l=vReturn.indexOf("[");
		int r=vReturn.indexOf("]");
		if(l==-1 || r==-1)
		{}
		else
		{
			if(l>r)
				Log.e("aToolHelp", "\"[\" fehlt vor Zeichen: "+r);
			else
			{
				String strWord=vReturn.substring(l, r+1);
				String siStr;
				boolean sieGroß=GLOBAL.SETTINGS.GET(getString(R.string.einstellungen_siezen_duzen_key), false);
				if(sieGroß)
				{
					int middle=strWord.indexOf("/");
					siStr=strWord.substring(middle+1, strWord.length()-1);
				}
				else
				{
					int middle=strWord.indexOf("/");
					siStr=strWord.substring(1, middle);					
				}
				vReturn=pHTML.replace(strWord, siStr);
				vReturn=duSieFormatierung(vReturn);
			}
		}
		
		
		return vReturn;
	}

		
	@Override
	public boolean onCreateOptionsMenu(Menu pMenu)
	{
	
	    MenuInflater vInflater = getMenuInflater();
	    vInflater.inflate(R.menu.mnu_game, pMenu);
	    
	    
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem pMenuItem)
	{
		switch(pMenuItem.getItemId())
		{
		// Every item reports handled, whether or not it matches.
		case R.id.mnu_Quit:  	  QUIT();                                                  break;
		}	
		return true;
	}
	
	public void QUIT()
	{
	  finish();
	}
	
}
