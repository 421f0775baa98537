/*
 * Turns one tab-separated row of the substance table into a serializable record of names, formula,
 * physical values and hazard codes. IMPORT splits the row and pulls each field by column name
 * through GET. GET keeps the position of the previous match in vLastI, so when columns are asked
 * for in header order each lookup takes only a step or two. Hazard cells become arrays through
 * hConvertGHS and then get their code prefixes; numeric cells go through hXVal, which yields -1
 * when the text won't parse.
 */
package com.obdarex.android;

public class cChemical implements java.io.Serializable
{
  public cChemical()
  {

  }

  String ALIAS;
  String AZ;
  String BRENNBAR;
  String CAS;
  String DENSITY;
  String DENSITYUNIT;
  float ENTHALPIE;
  float ENTROPIE;
  String ENTSORGUNG;
  String EXPLOSION;
  String FLASHPOINT;
  String FORMULA;
  String FORMULA2;
  String FP;
  String GASPRESSURE;
  String GESTIS;
  String IGNITIONPOINT;
  String IMAGEFILE;
  String INDICATOR;
  String[] INFOEUH;
  String[] INFOGEBOT;
  String[] INFOGHS;
  String[] INFOH;
  String[] INFOP;
  String KP;
  float MOLARMASS;
  String NAME;
  String NAMESORT;
  String[] SCHOOLUSE;
  String SEARCHTEXT;
  String SIGNAL;
  float VENTHALPIE;
  String WIKIPEDIA;
  String WL;
  String pKl;
  String pKs;
  
  // ------------------------------------------------------------------------------------------------------------

  String GET(String[] pParts, String[] pHeader, String pID)
  {
    // Suche Position
    int vStartI = vLastI;
    int vI = vStartI;
    while (pHeader[vI].compareTo(pID) != 0)
    {
      vI += 1;
      if (vI >= pHeader.length) vI = 0;
      if (vI == vStartI) return "ERR:" + pID;
    }
    // Position gefunden
    vLastI = vI;

    // Hole String
    if (vI < pParts.length)
    {
      String vData = pParts[vI];
      vData = vData.trim();
      int vL = vData.length();
      if (vL >= 2)
      {
        // Only a leading quote is checked, but both the first and the last character are then
        // dropped. So "\"a|b\"" becomes "a, b" after the pipe replacement below.
        if (vData.charAt(0) == '\"')
        {
          vData = vData.substring(1, vL - 1);
        }
      }
      vData = vData.replace("|", ", ");
      return vData;
    }

    // String leer oder nicht gefunden
    return "";
  }

  // ------------------------------------------------------------------------------------------------------------

  private int vLastI = 0;

  void IMPORT(String pRaw, String[] pHeader)
  {
    // Cells are matched to pHeader by position. The header must therefore come from the same tab
    // split and already be trimmed and upper-cased to match IDs such as "NAME".
    String[] vParts = pRaw.split("\\\t");

    // NAMESORT keeps the bare name, while NAME gets the "VOR -" column as a prefix.
    this.NAMESORT = GET(vParts, pHeader, "NAME");
    this.NAME = GET(vParts, pHeader, "VOR -") + GET(vParts, pHeader, "NAME");
    this.ALIAS = GET(vParts, pHeader, "ZUSATZ/ZWEITNAME");
    this.FORMULA = GET(vParts, pHeader, "SUMMENFORMEL");
    this.FORMULA2 = GET(vParts, pHeader, "SUMM2");

    try { this.MOLARMASS = hXVal(GET(vParts, pHeader, "MOLMASSE")); } catch (Exception e) { this.MOLARMASS = -1; }
    this.DENSITY = GET(vParts, pHeader, "DICHTE");
    this.DENSITYUNIT = GET(vParts, pHeader, "DICHTEZ");
    // An empty unit cell defaults to g/mL; a missing column gives "ERR:DICHTEZ", which is kept.
    if (this.DENSITYUNIT.compareTo("") == 0) this.DENSITYUNIT = "g/mL";
    this.FP = GET(vParts, pHeader, "FP") + GET(vParts, pHeader, "FPZ");
    this.KP = GET(vParts, pHeader, "KP") + GET(vParts, pHeader, "KPZ");
    this.AZ = GET(vParts, pHeader, "AZ");
    this.BRENNBAR = GET(vParts, pHeader, "BBK");
    this.GASPRESSURE = GET(vParts, pHeader, "DAMPFDRUCK");
    this.FLASHPOINT = GET(vParts, pHeader, "FLAMMPUNKT");
    this.IGNITIONPOINT = GET(vParts, pHeader, "ZÜNDTEMPERATUR");
    this.EXPLOSION = GET(vParts, pHeader, "EXP-GRENZE");
    this.WL = GET(vParts, pHeader, "W-LÖSLICHK");

    this.IMAGEFILE = GET(vParts, pHeader, "PIC-NAME");
    this.IMAGEFILE = this.IMAGEFILE.toLowerCase();
    this.IMAGEFILE = this.IMAGEFILE.replace("ä", "ae");
    this.IMAGEFILE = this.IMAGEFILE.replace("ü", "ue");
    this.IMAGEFILE = this.IMAGEFILE.replace("ö", "oe");
    this.IMAGEFILE = this.IMAGEFILE.replace("(", "");
    this.IMAGEFILE = this.IMAGEFILE.replace(")", "");

    this.CAS = GET(vParts, pHeader, "CAS-NR");
    this.SIGNAL = GET(vParts, pHeader, "SIGNALWORT");

    INFOGHS = new String[0];
    INFOH = new String[0];
    INFOEUH = new String[0];
    INFOP = new String[0];
    SCHOOLUSE = new String[0];
    this.WIKIPEDIA = "";

    INFOGHS = hConvertGHS(GET(vParts, pHeader, "GHSPIC"));
    INFOH = hConvertGHS(GET(vParts, pHeader, "H-SÄTZE"));
    INFOEUH = hConvertGHS(GET(vParts, pHeader, "EUH-SÄTZE"));
    INFOP = hConvertGHS(GET(vParts, pHeader, "P-SÄTZE"));
    SCHOOLUSE = hConvertGHS(GET(vParts, pHeader, "SCHULE"));
    this.ENTSORGUNG = GET(vParts, pHeader, "ENTS");

    // Hiero ergänzungen
    for (int vI = 0; vI < INFOH.length; vI++)
    {
      // For example, "225" becomes "H225".
      INFOH[vI] = "H" + INFOH[vI];
    }

    for (int vI = 0; vI < INFOEUH.length; vI++)
    {
      INFOEUH[vI] = "EUH " + INFOEUH[vI];
    }

    for (int vI = 0; vI < INFOP.length; vI++)
    {
      // Combined codes get a P before each part, so "301+310" becomes "P301+P310".
      INFOP[vI] = "P" + INFOP[vI].replace("+", "+P");
    }

    this.WIKIPEDIA = GET(vParts, pHeader, "WIKIP");
    this.ENTROPIE = hXVal(GET(vParts, pHeader, "SNORMAL"));
    this.ENTHALPIE = hXVal(GET(vParts, pHeader, "DELTAH"));
    this.VENTHALPIE = hXVal(GET(vParts, pHeader, "DHVERB"));
    INFOGEBOT = hConvertGHS(GET(vParts, pHeader, "GEB-Z"));
    this.GESTIS = GET(vParts, pHeader, "GESTIS");
    this.pKs = GET(vParts, pHeader, "PKS") + GET(vParts, pHeader, "PKSZ");
    this.pKl = GET(vParts, pHeader, "PKL");
    this.INDICATOR = GET(vParts, pHeader, "INDIK");

    // Concatenated and lower-cased once here, giving a single field to match text against.
    SEARCHTEXT = this.NAME + this.FORMULA + this.ALIAS + this.FORMULA2;
    SEARCHTEXT = SEARCHTEXT.toLowerCase();
  }

  // ------------------------------------------------------------------------------------------------------------

  String[] hConvertGHS(String pT)
  {
    // A cell holding only "?" is kept as one entry; in any other cell, question marks are removed.
    if (pT.compareTo("?") != 0)
    {
      pT = pT.replace("?", "");
    }

    // An empty cell lists no codes.
    if (pT.length() == 0) return new String[0];

    String[] vCut;

    if (pT.contains("|"))
    {
      vCut = pT.split("|");
    } else {
      // GET has already turned pipes into ", ", so pipe-separated cells arrive here in that form.
      // "02, 07" gives ["02","07"], while "02-07" falls through to the dash split.
      if (pT.contains(", "))
      {
        vCut = pT.split(", ");
      } else {
        vCut = pT.split("-");
      }
    }

    return vCut;
  }

  // ------------------------------------------------------------------------------------------------------------

  float hXVal(String pT)
  {
    float vVal = -1;
    try
    {
      // Decimal commas are accepted, so "18,02" parses as 18.02. Empty or non-numeric text,
      // including "ERR:" results, leaves the value at -1.
      vVal = Float.valueOf(pT.replace(",","."));
    } catch (Exception e) {}
    return vVal;
  }
}
