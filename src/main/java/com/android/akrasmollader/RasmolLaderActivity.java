/*
 * Shows a molecule in a web view by rewriting a bundled JSmol page and loading the result. The
 * file name and script option arrive as intent extras. Once the web view has been laid out, its
 * size is passed to changeHtml, which reads the jsmol.htm asset, patches asset paths, viewer size
 * and the startup script, and writes jsmolmod.htm to the app's private files directory. The same
 * layout callback then loads that written file, so the write has to finish before loadUrl runs.
 */
package com.android.akrasmollader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.widget.Toast;

import com.obdarex.android.chemiebaukasten.R;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class RasmolLaderActivity extends Activity {

	private NoScrollWebView webView;

	private String dateiname;
	private String option;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_rasmol_lader);
		// Either extra may be null; a null option is replaced with a default script in changeHtml.
		dateiname = getIntent().getStringExtra("DATEI");
		option = getIntent().getStringExtra("OPTION");
		
		webView = (NoScrollWebView) findViewById(R.id.NoScrollWebView1);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setInitialScale(100);
		// Allows JavaScript in the page loaded from a file URL to access content from any origin,
		// including the android_asset paths; the setting exists only from Jelly Bean on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
		}
		// Width and height are zero before layout, so the page is built in the first global-layout
		// callback, and the listener removes itself there so the page is written and loaded once.
		final ViewTreeObserver vto = webView.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@SuppressLint("NewApi")
			@Override
			public void onGlobalLayout() {
				final int vHeight = webView.getHeight();
				final int vWidth = webView.getWidth();

				changeHtml(vHeight, vWidth);

				try {
					// removeOnGlobalLayoutListener exists only from Jelly Bean on; older versions
					// use the deprecated name.
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
						webView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					} else {
						webView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
					webView.setWebChromeClient(new 	WebChromeClient());
					String vString = "file://" + getFilesDir() + "/jsmolmod.htm";
					webView.loadUrl(vString);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}

		});

	}

	/**
	 * Sizes the viewer to 80 % of the view; for example, a 720 x 1280 view turns "width: 800" into
	 * "width: 576" and "height: 600" into "height: 1024".
	 */
	private void changeHtml(int pHeight, int pWidth) {
		String vHtml = fileLoad(this, "jsmol.htm");
		vHtml = vHtml.replace("JSmol.min.js", "file:///android_asset/JSmol.min.js");
		vHtml = vHtml.replace("width: 800", "width: " + (int) (pWidth * 0.8));
		vHtml = vHtml.replace("height: 600", "height: " + (int) (pHeight * 0.8));
	
		if(option == null){
			option = "set antialiasDisplay;frank off;load data/caffeine.mol;" +
					"select *;cartoons off;spacefill 23%;wireframe 0.15";
		}
		// The menu's scripts all contain "load data/caffeine.mol", which is swapped for the chosen
		// file under the asset data folder before the script replaces the page's own startup
		// commands.
		option = option.replace("load data/caffeine.mol", "load file:///android_asset/data/" +
				dateiname);
		vHtml = vHtml.replace("set antialiasDisplay;set frank off;load data/caffeine.mol", option).replace("./j2s",
				"file:///android_asset/j2s");
		this.writeFile(vHtml, "jsmolmod.htm");
		
	}

	/**
	 * Writes into the private files directory that the URL built from getFilesDir() points at,
	 * replacing any earlier copy; the bytes use the platform default charset.
	 */
	private void writeFile(String pString, String pFilename) {
		try {
			FileOutputStream fOut = openFileOutput(pFilename, Context.MODE_PRIVATE);
			fOut.write(pString.getBytes());
			fOut.close();
			Toast toastMSG = Toast
					.makeText(getBaseContext(),
							"Modell wird geladen... Bitte warten.",
							Toast.LENGTH_SHORT);
			toastMSG.show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public String fileLoad(Context pContext, String pFile) { // z. B.
																// "data/textdaten.txt"

		AssetManager vAssets = pContext.getAssets();
		InputStream vIn = null;

		try {
			vIn = vAssets.open(pFile);
		} catch (IOException e1) {
		}

		return readTextFile(vIn);
	}

	private String readTextFile(InputStream inputStream) {

		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte buf[] = new byte[1024];
		int len;
		try {
			while ((len = inputStream.read(buf)) != -1) {
				outputStream.write(buf, 0, len);
			}
			outputStream.close();
			inputStream.close();
		} catch (IOException e) {
		}
		return outputStream.toString();
	}
	
	

}
