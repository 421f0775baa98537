/*
 * Holds one chemistry-kit question in static fields, fills them by parsing a line-based text
 * asset, and keeps the user's own solutions for that question in GLOBAL.SETTINGS. getQuestion
 * resets everything, finds the block for the requested number and reads each key line into a
 * field, the atom counts, the structure and the list of alternatives; getJustQuestion reads only
 * the question texts. updateQuestion lays a chosen Alternative over the current values. Saved
 * solutions sit in numbered slots under keys built from question number, slot and field name, and
 * loesungSpeichern takes the question number from the static fragenr, so a question must be loaded
 * before saving.
 */
package com.obdarex.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * All state is static, so there is a single current question per process and every method reads
 * and writes these shared fields rather than an instance.
 */
public class ChemieBaukastenQuestion {
	/**
	 * Parsed from the UNENDLICH line as an integer; each getQuestion resets it to 0 first.
	 */
	public static int unendlich;
	/**
	 * Text values of the current question; apart from the question texts they are parsed with
	 * spaces and tabs stripped, and names and terms may later be replaced by an alternative's
	 * non-empty values.
	 */
	public static String name, name2, term1, term2, term3, term4,
			term5, term6, term7, type, rasmol, plainname, 
			question, question2, questioneasy, questioneasy2;
	/**
	 * Integer properties read from their key lines; getQuestion resets them to 0, so a key missing
	 * from the block leaves 0.
	 */
	public static int hydrogen, dipol, vanderwaal, conductivity, thermalconductivity,
			hardness;
	/**
	 * Parsed with a comma accepted as the decimal mark, so 78,3 in the file gives 78.3.
	 */
	public static float boilingpoint;
	/**
	 * Element symbol to count from the ATOMS line; a new map is made only when the file loads, and
	 * the constructor does not clear it.
	 */
	public static HashMap<String,Integer> atomMap;
	public static Struktur struktur = new Struktur();
	/**
	 * fragenr is -1 until a question is loaded and is the number loesungSpeichern writes under;
	 * alternative is the index last passed to updateQuestion, 0 after a reset.
	 */
	public static int fragenr, alternative;
	/**
	 * Alternatives in file order; the constructor clears it, so it holds the entries of the last
	 * question read by getQuestion.
	 */
	public static ArrayList<Alternative> alternatives = new ArrayList<Alternative>();
	/**
	 * The user's saved solutions for one question, refilled by ladeLoesungen; getQuestion does not
	 * clear it.
	 */
	public static ArrayList<Loesung> eigeneLoesungen = new ArrayList<Loesung>();
	
	/**
	 * Private and called only for its side effect: creating an instance resets the static fields
	 * so values from the previous question cannot leak into the next one.
	 */
	private ChemieBaukastenQuestion() {
		unendlich = 0;
		name = "";
		name2 = "";
		term1 = "";
		term2 = "";
		term3 = "";
		term4 = "";
		term5 = "";
		term6 = "";
		term7 = "";
		type = "";
		rasmol = "";
		plainname = "";
		question = "";
		question2 = "";
		questioneasy = "";
		questioneasy2 = "";
		hydrogen = 0;
		dipol = 0;
		vanderwaal = 0;
		conductivity = 0;
		thermalconductivity = 0;
		hardness = 0;
		boilingpoint = 0;
		fragenr = -1;
		alternative = 0;
		struktur = new Struktur();
		alternatives.clear();
	}
	
	public static void getQuestion(Context con, int frageNr) {
		new ChemieBaukastenQuestion();
		fragenr = frageNr;
		// If the asset is null, nothing is parsed and the fields keep the values the constructor
		// just set; only an error is logged.
		String vData = TOOLS.FILELOAD(con, "chemiebaukasten/fragen.dat");
		 if (vData != null) {
			 // The regex escapes a literal carriage return and line feed, so lines must end with
			 // CR LF; a file with bare line feeds would come through as a single line.
			 String[] vLines = vData.split("\\\r\\\n");
			 // A new map per successful load replaces the previous question's atom counts.
			 ChemieBaukastenQuestion.atomMap = new HashMap<String, Integer>();
			 for (int i = 0; i < vLines.length; i++) {
				 // The marker is found with contains, so the header line may carry other text
				 // around it; for frageNr 4 it looks for Q4 {.
				 if (vLines[i].contains("Q" + frageNr + " {")) {
					 // The block runs to the line holding the next number's marker or to the end
					 // of the file, so numbers must be consecutive for a block to end where the
					 // next one starts.
					 for (int j = i+1; j < vLines.length && !vLines[j].contains("Q" + (frageNr + 1) + " {"); j++) {
						 String entry = vLines[j];
						 // Keys are matched with contains against the raw line and the first
						 // matching branch wins, so the order of these tests matters.
						 if (vLines[j].contains("UNENDLICH")) {
							 entry = entry.replace("UNENDLICH = ", "");
							 unendlich = Integer.parseInt(entry.replace("\t", ""));
						 } else if (vLines[j].contains("QUESTIONEASY")) {
							 // QUESTIONEASY is tested before QUESTION because its key contains
							 // QUESTION.
							 entry = entry.replace("QUESTIONEASY = \"", "");
							 // Text before the first bar becomes questioneasy and the rest, minus
							 // the closing quote, questioneasy2; QUESTIONEASY = "A|B" gives A and
							 // B. A line with no bar makes substring throw.
							 int index = entry.indexOf("|");
							 questioneasy = entry.substring(0, index);
							 questioneasy2 = entry.substring(index + 1, entry.length()-1);
						 } else if (vLines[j].contains("QUESTION")) {
							 // Same split for the full question; spaces inside the text survive
							 // because this branch runs before the whitespace stripping below.
							 entry = entry.replace("QUESTION = \"", "");
							 int index = entry.indexOf("|");
							 question = entry.substring(0, index);
							 question2 = entry.substring(index + 1, entry.length()-1);
						 } else {
							 // From here on all spaces and tabs are removed, so names lose inner
							 // spaces and each key is matched as KEY= directly followed by its
							 // value.
							 entry = entry.replace(" ", "");
							 entry = entry.replace("\t", "");
							 if (vLines[j].contains("ATOMS")) {
								 entry = entry.replace("ATOMS=\"", "");
								 // Trace for ATOMS = "C=2,H=6,O=1": after stripping the entry is
								 // C=2,H=6,O=1 plus a quote; the loop stores C as 2 and H as 6,
								 // cutting each pair off after its comma, and leaves O=1 plus the
								 // quote.
								 int index = entry.indexOf(",");
								 while (index > -1) {
									 int index2 = entry.indexOf("=");
									 atomMap.put(entry.substring(0, index2),
											 Integer.valueOf(entry.substring(index2 + 1, index)));
									 entry = entry.substring(index + 1, entry.length());
									 index = entry.indexOf(",");
								 }
								 // The last pair has no comma; its value ends before the closing
								 // quote, hence length - 1, so the trace stores O as 1.
								 int index2 = entry.indexOf("=");
								 atomMap.put(entry.substring(0, index2),
										 Integer.parseInt(entry.substring(index2 + 1, entry.length() - 1)));
							 } else if (vLines[j].contains("PLAINNAME")) {
								 // PLAINNAME and NAME2 are tested before NAME because both keys
								 // contain NAME.
								 entry = entry.replace("PLAINNAME=\"", "");
								 ChemieBaukastenQuestion.plainname = entry.substring(0, entry.length() - 1);
							 } else if (vLines[j].contains("NAME2")) {
								 entry = entry.replace("NAME2=\"", "");
								 ChemieBaukastenQuestion.name2 = entry.substring(0, entry.length() - 1);
							 } else if (vLines[j].contains("NAME")) {
								 entry = entry.replace("NAME=\"", "");
								 ChemieBaukastenQuestion.name = entry.substring(0, entry.length() - 1);
							 } else if (vLines[j].contains("TERM7")) {
								 entry = entry.replace("TERM7=\"", "");
								 ChemieBaukastenQuestion.term7 = entry.substring(0, entry.length() - 1);
							 } else if (vLines[j].contains("TERM6")) {
								 entry = entry.replace("TERM6=\"", "");
								 ChemieBaukastenQuestion.term6 = entry.substring(0, entry.length() - 1);
							 } else if (vLines[j].contains("TERM5")) {
								 entry = entry.replace("TERM5=\"", "");
								 ChemieBaukastenQuestion.term5 = entry.substring(0, entry.length() - 1);
							 } else if (vLines[j].contains("TERM4")) {
								 entry = entry.replace("TERM4=\"", "");
								 ChemieBaukastenQuestion.term4 = entry.substring(0, entry.length() - 1);
							 } else if (vLines[j].contains("TERM3")) {
								 entry = entry.replace("TERM3=\"", "");
								 ChemieBaukastenQuestion.term3 = entry.substring(0, entry.length() - 1);
							 } else if (vLines[j].contains("TERM2")) {
								 entry = entry.replace("TERM2=\"", "");
								 ChemieBaukastenQuestion.term2 = entry.substring(0, entry.length() - 1);
							 } else if (vLines[j].contains("TERM1")) {
								 entry = entry.replace("TERM1=\"", "");
								 ChemieBaukastenQuestion.term1 = entry.substring(0, entry.length() - 1);
							 } else if (vLines[j].contains("TYPE")) {
								 entry = entry.replace("TYPE=\"", "");
								 ChemieBaukastenQuestion.type = entry.substring(0, entry.length() - 1);
							 } else if (vLines[j].contains("HYDROGEN")) {
								 entry = entry.replace("HYDROGEN=", "");
								 // Numeric keys have no quotes, so everything after = is parsed; a
								 // non-number throws NumberFormatException out of getQuestion,
								 // leaving fields filled only up to that line.
								 hydrogen = Integer.parseInt(entry.substring(0, entry.length()));
							 } else if (vLines[j].contains("DIPOL")) {
								 entry = entry.replace("DIPOL=", "");
								 dipol = Integer.parseInt(entry.substring(0, entry.length()));
							 } else if (vLines[j].contains("VANDERWAAL")) {
								 entry = entry.replace("VANDERWAAL=", "");
								 vanderwaal = Integer.parseInt(entry.substring(0, entry.length()));
							 } else if (vLines[j].contains("CONDUCTIVITY")) {
								 entry = entry.replace("CONDUCTIVITY=", "");
								 conductivity = Integer.parseInt(entry.substring(0, entry.length()));
							 } else if (vLines[j].contains("BOILINGPOINT")) {
								 entry = entry.replace("BOILINGPOINT=", "");
								 entry = entry.replace(",", ".");
								 boilingpoint = Float.parseFloat(entry.substring(0, entry.length()));
							 } else if (vLines[j].contains("THERMALCONDUCITVITY")) {
								 // The key is matched in exactly this spelling; as it does not
								 // contain CONDUCTIVITY, the earlier conductivity branch does not
								 // catch it.
								 entry = entry.replace("THERMALCONDUCITVITY=", "");
								 thermalconductivity = Integer.parseInt(entry.substring(0, entry.length()));
							 } else if (vLines[j].contains("HARDNESS")) {
								 entry = entry.replace("HARDNESS=", "");
								 hardness = Integer.parseInt(entry.substring(0, entry.length()));
							 } else if (vLines[j].contains("RASMOL")) {
								 entry = entry.replace("RASMOL=\"", "");
								 rasmol = entry.substring(0, entry.length()-1);
								 // A single dash in the file means no value and is stored as an
								 // empty string.
								 rasmol = (rasmol.equalsIgnoreCase("-")? "" : rasmol);
							 } else if (vLines[j].contains("STRUCTURE") && struktur.getAtomMitVerbindungen().isEmpty()) {
								 // Atoms are separated by '|', the last one ends with the closing quote
								 entry = entry.replace("STRUCTURE=\"", "");
								 // Each bar-terminated segment yields one AtomMitVerbindungen: for
								 // a segment like CxHHO| the label is C, the second character x is
								 // skipped and H, H, O form its list. Each segment needs at least
								 // two characters before its bar or substring throws.
								 int index = entry.indexOf("|");
								 // This branch is entered only while
								 // struktur.getAtomMitVerbindungen() is empty; the constructor's
								 // new Struktur lets the first STRUCTURE line of the block
								 // qualify.
								 struktur = new Struktur();
								 while (index != -1) {
									 String row = entry.substring(0, index+1);
									 // The AtomView only carries the one-character label into
									 // AtomMitVerbindungen; this method does not keep the view.
									 AtomView av = new AtomView(con);
									 av.setBezeichnung(row.substring(0, 1));
									 row = row.substring(2,row.length());
									 String character = row.substring(0, 1);
									 ArrayList<String> list = new ArrayList<String>();
									 while(!character.equals("|")) {
										 list.add(character);
										 row = row.substring(1, row.length());
										 character = row.substring(0, 1);
									 }
									 AtomMitVerbindungen akv = new AtomMitVerbindungen(av.getBezeichnung(), list);
									 struktur.addAtomMitVerbindungen(akv);
									 // Drop the parsed segment together with its bar and look for
									 // the next bar.
									 entry = entry.substring(index+1,entry.length());
									 index = entry.indexOf("|"); 
								 }
								 // The last segment has no bar and ends at the closing quote
								 // instead; if no quote remains, no final atom is added.
								 index = entry.indexOf("\"");
								 if (index != -1) {
									 String row = entry.substring(0, index+1);
									 AtomView av = new AtomView(con);
									 av.setBezeichnung(row.substring(0, 1));
									 row = row.substring(2,row.length());
									 String character = row.substring(0, 1);
									 ArrayList<String> list = new ArrayList<String>();
									 while(!character.equals("\"")) {
										 list.add(character);
										 row = row.substring(1, row.length());
										 character = row.substring(0, 1);
									 }
									 AtomMitVerbindungen akv = new AtomMitVerbindungen(av.getBezeichnung(), list);
									 struktur.addAtomMitVerbindungen(akv);
								 }
							 } else if (vLines[j].contains("ALTERNATIVES")) {
								 // Skip the ALTERNATIVES header line, which contains ALT and would
								 // otherwise start an empty alternative.
								 j++;
								 Alternative alt = null;
								 // The loop stops at the ALTERNATIVES} line before the ALT test
								 // sees it, and the outer loop's j++ then steps past it; it does
								 // not stop at the next question's marker, so the closing line
								 // must be present.
								 while (j < vLines.length && !vLines[j].contains("ALTERNATIVES}")) {
										 entry = vLines[j];
										 entry = entry.replace(" ", "");
										 entry = entry.replace("\t", "");
										 // Each line containing ALT starts a new alternative that
										 // the following property lines fill, so a property line
										 // before the first ALT line would meet a null alt.
										 if (vLines[j].contains("ALT")) {
											alt = new Alternative();
											alternatives.add(alt);
										 } else if (vLines[j].contains("PLAINNAME")) {
											 entry = entry.replace("PLAINNAME=\"", "");
											 alt.plainname = entry.substring(0, entry.length() - 1);
										 } else if (vLines[j].contains("NAME2")) {
											 entry = entry.replace("NAME2=\"", "");
											 alt.name2 = entry.substring(0, entry.length() - 1);
										 } else if (vLines[j].contains("NAME")) {
											 entry = entry.replace("NAME=\"", "");
											 alt.name = entry.substring(0, entry.length() - 1);
										 } else if (vLines[j].contains("TERM7")) {
											 entry = entry.replace("TERM7=\"", "");
											 alt.term7 = entry.substring(0, entry.length() - 1);
										 } else if (vLines[j].contains("TERM6")) {
											 entry = entry.replace("TERM6=\"", "");
											 alt.term6 = entry.substring(0, entry.length() - 1);
										 } else if (vLines[j].contains("TERM5")) {
											 entry = entry.replace("TERM5=\"", "");
											 alt.term5 = entry.substring(0, entry.length() - 1);
										 } else if (vLines[j].contains("TERM4")) {
											 entry = entry.replace("TERM4=\"", "");
											 alt.term4 = entry.substring(0, entry.length() - 1);
										 } else if (vLines[j].contains("TERM3")) {
											 entry = entry.replace("TERM3=\"", "");
											 alt.term3 = entry.substring(0, entry.length() - 1);
										 } else if (vLines[j].contains("TERM2")) {
											 entry = entry.replace("TERM2=\"", "");
											 alt.term2 = entry.substring(0, entry.length() - 1);
										 } else if (vLines[j].contains("TERM1")) {
											 entry = entry.replace("TERM1=\"", "");
											 alt.term1 = entry.substring(0, entry.length() - 1);
										 } else if (vLines[j].contains("HYDROGEN")) {
											 entry = entry.replace("HYDROGEN=", "");
											 alt.hydrogen = Integer.parseInt(entry.substring(0, entry.length()));
										 } else if (vLines[j].contains("DIPOL")) {
											 entry = entry.replace("DIPOL=", "");
											 alt.dipol = Integer.parseInt(entry.substring(0, entry.length()));
										 } else if (vLines[j].contains("VANDERWAAL")) {
											 entry = entry.replace("VANDERWAAL=", "");
											 alt.vanderwaal = Integer.parseInt(entry.substring(0, entry.length()));
										 } else if (vLines[j].contains("CONDUCTIVITY")) {
											 entry = entry.replace("CONDUCTIVITY=", "");
											 alt.conductivity = Integer.parseInt(entry.substring(0, entry.length()));
										 } else if (vLines[j].contains("BOILINGPOINT")) {
											 entry = entry.replace("BOILINGPOINT=", "");
											 entry = entry.replace(",", ".");
											 alt.boilingpoint = Float.parseFloat(entry.substring(0, entry.length()));
										 } else if (vLines[j].contains("THERMALCONDUCITVITY")) {
											 entry = entry.replace("THERMALCONDUCITVITY=", "");
											 alt.thermalconductivity = Integer.parseInt(entry.substring(0, entry.length()));
										 } else if (vLines[j].contains("HARDNESS")) {
											 entry = entry.replace("HARDNESS=", "");
											 alt.hardness = Integer.parseInt(entry.substring(0, entry.length()));
										 } else if (vLines[j].contains("RASMOL")) {
											 entry = entry.replace("RASMOL=\"", "");
											 alt.rasmol = entry.substring(0, entry.length()-1);
											 alt.rasmol = (alt.rasmol.equalsIgnoreCase("-")? "" : alt.rasmol);
										 } else if (vLines[j].contains("STRUCTURE")) {
											 // Unlike the main structure, each alternative's
											 // STRUCTURE is parsed with no emptiness check into
											 // its own new Struktur; the segment format is the
											 // same as above.
											 entry = entry.replace("STRUCTURE=\"", "");
											 int index = entry.indexOf("|");
											 alt.struktur = new Struktur();
											 while (index != -1) {
												 String row = entry.substring(0, index+1);
												 AtomView av = new AtomView(con);
												 av.setBezeichnung(row.substring(0, 1));
												 row = row.substring(2,row.length());
												 String character = row.substring(0, 1);
												 ArrayList<String> list = new ArrayList<String>();
												 while(!character.equals("|")) {
													 list.add(character);
													 row = row.substring(1, row.length());
													 character = row.substring(0, 1);
												 }
												 AtomMitVerbindungen akv = new AtomMitVerbindungen(av.getBezeichnung(), list);
												 alt.struktur.addAtomMitVerbindungen(akv);
												 entry = entry.substring(index+1,entry.length());
												 index = entry.indexOf("|"); 
											 }
											 index = entry.indexOf("\"");
											 if (index != -1) {
												 String row = entry.substring(0, index+1);
												 AtomView av = new AtomView(con);
												 av.setBezeichnung(row.substring(0, 1));
												 row = row.substring(2,row.length());
												 String character = row.substring(0, 1);
												 ArrayList<String> list = new ArrayList<String>();
												 while(!character.equals("\"")) {
													 list.add(character);
													 row = row.substring(1, row.length());
													 character = row.substring(0, 1);
												 }
												 AtomMitVerbindungen akv = new AtomMitVerbindungen(av.getBezeichnung(), list);
												 alt.struktur.addAtomMitVerbindungen(akv);
											 }
										 }
										 // Advance inside the block here; the for loop's own j++
										 // only runs after this while exits.
										 j++;
									 }
							 }
						 }
					 }
					 // Only the first block carrying the marker is read.
					 break;
				 }
			 }
		 } else {
			 Log.e("ChemieBaukastenAuswahlActivity", "Datei mit Fragen konnte nicht gefunden werden!");
		 }
	
	}
	
	/**
	 * Loads only the question texts for frageNr and updates fragenr, without resetting the other
	 * fields, the structure or the alternatives.
	 */
	public static void getJustQuestion(Context con, int frageNr) {
		fragenr = frageNr;
		String vData = TOOLS.FILELOAD(con, "chemiebaukasten/fragen.dat");
		 if (vData != null) {
			 String[] vLines = vData.split("\\\r\\\n");
			 // questioneasy doubles as the stop flag for the scan below.
			 questioneasy = "";
			 for (int i = 0; i < vLines.length; i++) {
				 if (vLines[i].contains("Q" + frageNr + " {")) {
					 // The scan ends once a non-empty QUESTIONEASY text is read, not at the next
					 // marker, so the QUESTION line must come before QUESTIONEASY to be read, and
					 // a block without QUESTIONEASY runs on into later blocks.
					 for (int j = i+1; j < vLines.length && questioneasy.isEmpty(); j++) {
						 // Tabs are removed first here, so indentation does not end up in the
						 // texts.
						 String entry = vLines[j].replace("\t", "");
						 if (vLines[j].contains("QUESTIONEASY")) {
							 entry = entry.replace("QUESTIONEASY = \"", "");
							 int index = entry.indexOf("|");
							 questioneasy = entry.substring(0, index);
							 questioneasy2 = entry.substring(index + 1, entry.length()-1);
						 } else if (vLines[j].contains("QUESTION")) {
							 entry = entry.replace("QUESTION = \"", "");
							 int index = entry.indexOf("|");
							 question = entry.substring(0, index);
							 question2 = entry.substring(index + 1, entry.length()-1);
						 }
					 }
					 break;
				 }
			 }
		 } else {
			 Log.e("ChemieBaukastenAuswahlActivity", "Datei mit Fragen konnte nicht gefunden werden!");
		 }
	}
	
	/**
	 * Numeric values and rasmol are always taken from alt, even when 0 or empty; names and terms
	 * are taken only when alt's value is non-empty, otherwise the base question's value stays.
	 * Struktur, type, atomMap and the question texts are left as they are.
	 */
	public static void updateQuestion(Alternative alt, int alternative) {
		ChemieBaukastenQuestion.boilingpoint = alt.boilingpoint;
		ChemieBaukastenQuestion.conductivity = alt.conductivity;
		ChemieBaukastenQuestion.dipol = alt.dipol;
		ChemieBaukastenQuestion.hardness = alt.hardness;
		ChemieBaukastenQuestion.hydrogen = alt.hydrogen;
		ChemieBaukastenQuestion.name = (!alt.name.isEmpty()? alt.name : ChemieBaukastenQuestion.name);
		ChemieBaukastenQuestion.plainname = (!alt.plainname.isEmpty()? alt.plainname : ChemieBaukastenQuestion.plainname);
		ChemieBaukastenQuestion.name2 = (!alt.name2.isEmpty()? alt.name2 : ChemieBaukastenQuestion.name2);
		ChemieBaukastenQuestion.rasmol = alt.rasmol;
		ChemieBaukastenQuestion.term1 = (!alt.term1.isEmpty()? alt.term1 : ChemieBaukastenQuestion.term1);
		ChemieBaukastenQuestion.term2 = (!alt.term2.isEmpty()? alt.term2 : ChemieBaukastenQuestion.term2);
		ChemieBaukastenQuestion.term3 = (!alt.term3.isEmpty()? alt.term3 : ChemieBaukastenQuestion.term3);
		ChemieBaukastenQuestion.term4 = (!alt.term4.isEmpty()? alt.term4 : ChemieBaukastenQuestion.term4);
		ChemieBaukastenQuestion.term5 = (!alt.term5.isEmpty()? alt.term5 : ChemieBaukastenQuestion.term5);
		ChemieBaukastenQuestion.term6 = (!alt.term6.isEmpty()? alt.term6 : ChemieBaukastenQuestion.term6);
		ChemieBaukastenQuestion.term7 = (!alt.term7.isEmpty()? alt.term7 : ChemieBaukastenQuestion.term7);
		ChemieBaukastenQuestion.thermalconductivity = alt.thermalconductivity;
		ChemieBaukastenQuestion.vanderwaal = alt.vanderwaal;
		ChemieBaukastenQuestion.alternative = alternative;
	}
	
	/**
	 * Rebuilds a saved solution from keys made of FRAGE, the question number, LOESUNG, the slot
	 * and the field name; fragenr 3 and count 2 read dipol from FRAGE3LOESUNG2dipol. Missing keys
	 * fall back to 0 or the empty string, and no structure is stored or restored.
	 */
	public static Loesung ladeLoesung(int fragenr, int count) {
		Alternative q = new Alternative();
		q.boilingpoint = GLOBAL.SETTINGS.GET("FRAGE" + fragenr + "LOESUNG" + count + "boilingpoint", 0f);
		q.conductivity = GLOBAL.SETTINGS.GET("FRAGE" + fragenr + "LOESUNG" + count + "conductivity", 0);
		q.dipol = GLOBAL.SETTINGS.GET("FRAGE" + fragenr + "LOESUNG" + count + "dipol", 0);
		q.hardness = GLOBAL.SETTINGS.GET("FRAGE" + fragenr + "LOESUNG" + count + "hardness", 0);
		q.hydrogen = GLOBAL.SETTINGS.GET("FRAGE" + fragenr + "LOESUNG" + count + "hydrogen", 0);
		q.name = GLOBAL.SETTINGS.GET("FRAGE" + fragenr + "LOESUNG" + count + "name", "");
		q.plainname = GLOBAL.SETTINGS.GET("FRAGE" + fragenr + "LOESUNG" + count + "plainname", "");
		q.name2 = GLOBAL.SETTINGS.GET("FRAGE" + fragenr + "LOESUNG" + count + "name2", "");
		q.rasmol = GLOBAL.SETTINGS.GET("FRAGE" + fragenr + "LOESUNG" + count + "rasmol", "");
		q.term1 = GLOBAL.SETTINGS.GET("FRAGE" + fragenr + "LOESUNG" + count + "term1", "");
		q.term2 = GLOBAL.SETTINGS.GET("FRAGE" + fragenr + "LOESUNG" + count + "term2", "");
		q.term3 = GLOBAL.SETTINGS.GET("FRAGE" + fragenr + "LOESUNG" + count + "term3", "");
		q.term4 = GLOBAL.SETTINGS.GET("FRAGE" + fragenr + "LOESUNG" + count + "term4", "");
		q.term5 = GLOBAL.SETTINGS.GET("FRAGE" + fragenr + "LOESUNG" + count + "term5", "");
		q.term6 = GLOBAL.SETTINGS.GET("FRAGE" + fragenr + "LOESUNG" + count + "term6", "");
		q.term7 = GLOBAL.SETTINGS.GET("FRAGE" + fragenr + "LOESUNG" + count + "term7", "");
		q.thermalconductivity = GLOBAL.SETTINGS.GET("FRAGE" + fragenr + "LOESUNG" + count + "thermalconductivity", 0);
		q.vanderwaal = GLOBAL.SETTINGS.GET("FRAGE" + fragenr + "LOESUNG" + count + "vanderwaal", 0);
		return new Loesung(q, GLOBAL.SETTINGS.GET("FRAGE" + fragenr + "LOESUNG" + count + "alternative", 0));
	}
	
	/**
	 * Refills eigeneLoesungen from slots 0 to 6 in slot order; a slot counts as present when its
	 * marker key holds any non-empty value. Empty slots are skipped, so a list position need not
	 * match its slot number.
	 */
	public static void ladeLoesungen(int fragenr) {
		eigeneLoesungen.clear();
		for (int count = 0; count < 7; count++) {
			if (!GLOBAL.SETTINGS.GET("FRAGE" + fragenr + "LOESUNG" + count, "").isEmpty()) {
				Loesung l = ladeLoesung(fragenr,count);
				eigeneLoesungen.add(l);
			}
		}
	}
	

	/**
	 * Writes into the slot given by loesungsbildnr under the static fragenr rather than a
	 * parameter; slots outside 0 to 6 are written but never read back by ladeLoesungen.
	 */
	public static void loesungSpeichern(Loesung loesung) {
		int count = loesung.loesungsbildnr;
		// Any non-empty marker flags the slot as used; the field values follow under their own
		// keys.
		GLOBAL.SETTINGS.SET("FRAGE" + fragenr + "LOESUNG" + count, "a");
		
		GLOBAL.SETTINGS.SET("FRAGE" + fragenr + "LOESUNG" + count + "boilingpoint", loesung.alt.boilingpoint);
		GLOBAL.SETTINGS.SET("FRAGE" + fragenr + "LOESUNG" + count + "conductivity", loesung.alt.conductivity);
		GLOBAL.SETTINGS.SET("FRAGE" + fragenr + "LOESUNG" + count + "dipol", loesung.alt.dipol);
		GLOBAL.SETTINGS.SET("FRAGE" + fragenr + "LOESUNG" + count + "hardness", loesung.alt.hardness);
		GLOBAL.SETTINGS.SET("FRAGE" + fragenr + "LOESUNG" + count + "hydrogen", loesung.alt.hydrogen);
		GLOBAL.SETTINGS.SET("FRAGE" + fragenr + "LOESUNG" + count + "name", loesung.alt.name);
		GLOBAL.SETTINGS.SET("FRAGE" + fragenr + "LOESUNG" + count + "plainname", loesung.alt.plainname);
		GLOBAL.SETTINGS.SET("FRAGE" + fragenr + "LOESUNG" + count + "name2", loesung.alt.name2);
		GLOBAL.SETTINGS.SET("FRAGE" + fragenr + "LOESUNG" + count + "rasmol", loesung.alt.rasmol);
		GLOBAL.SETTINGS.SET("FRAGE" + fragenr + "LOESUNG" + count + "term1", loesung.alt.term1);
		GLOBAL.SETTINGS.SET("FRAGE" + fragenr + "LOESUNG" + count + "term2", loesung.alt.term2);
		GLOBAL.SETTINGS.SET("FRAGE" + fragenr + "LOESUNG" + count + "term3", loesung.alt.term3);
		GLOBAL.SETTINGS.SET("FRAGE" + fragenr + "LOESUNG" + count + "term4", loesung.alt.term4);
		GLOBAL.SETTINGS.SET("FRAGE" + fragenr + "LOESUNG" + count + "term5", loesung.alt.term5);
		GLOBAL.SETTINGS.SET("FRAGE" + fragenr + "LOESUNG" + count + "term6", loesung.alt.term6);
		GLOBAL.SETTINGS.SET("FRAGE" + fragenr + "LOESUNG" + count + "term7", loesung.alt.term7);
		GLOBAL.SETTINGS.SET("FRAGE" + fragenr + "LOESUNG" + count + "thermalconductivity", loesung.alt.thermalconductivity);
		GLOBAL.SETTINGS.SET("FRAGE" + fragenr + "LOESUNG" + count + "vanderwaal", loesung.alt.vanderwaal);
		GLOBAL.SETTINGS.SET("FRAGE" + fragenr + "LOESUNG" + count + "alternative", count);
	}

	/**
	 * Clears only the marker, which is enough for ladeLoesungen to skip the slot; the field keys
	 * remain until the next save to that slot overwrites them.
	 */
	public static void loescheLoesung(int fragenr, int count) {
		GLOBAL.SETTINGS.SET("FRAGE" + fragenr + "LOESUNG" + count, "");
	}
}
