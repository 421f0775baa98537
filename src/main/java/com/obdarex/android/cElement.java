/*
 * Describes one periodic-table element, loaded from a tab-separated row in two stages. INIT keeps
 * the raw row and parses only the number, symbol, name and mass, enough for listing and name
 * search. COMPLETE later parses the full row once, pads it to 20 columns, sets the type and flags
 * from the type code, and then drops the raw text. STATETEXT and TYPETEXT turn the parsed values
 * into display words.
 */
package com.obdarex.android;

public class cElement
{
  public cElement() {}

  // Allgemeine Eigeschaften --------------------------------------------------------------------------------------------------------------

  int ATOMICNUMBER;
  String ATOMICMASS;
  String SYMBOL;
  String NAME;
  /**
   * Becomes true on the first COMPLETE call; later calls then return at once.
   */
  Boolean COMPLETED = false;

  // Allgemeine Eigeschaften --------------------------------------------------------------------------------------------------------------

  String COLOR;
  String DENSITY;
  String DENSITYUNIT;
  String DISCOVERER;
  String ECONFIG;
  String ELECTRONEGATIVITY;
  String FP;
  String KP;
  String LANGUAGE;
  String ORIGIN;
  String OX;
  String PERIOD;
  boolean RADIOACTIVE;
  String GROUP;
  String ARADIUS;
  String IRADIUS;
  String FAMILY;
  int YEAR;
  boolean ARTIFICIAL;
  String SEARCHTEXT;
  String RAW;

  /**
   * Only whole numbers parse, so a value such as "-252.9" gives "-?-".
   */
  String STATETEXT()
  {
    int vTemp;

    try
    {
      vTemp = Integer.parseInt(this.KP);
    } catch (Exception e){ return "-?-"; }

    // A boiling point below 25 counts as a gas. Otherwise a melting point below 25 means liquid,
    // and anything else solid. For example, KP "-183" gives gasförmig.
    if (vTemp < 25) return "gasf\u00F6rmig";

    try
    {
      vTemp = Integer.parseInt(this.FP);
    } catch (Exception e){ return "-?-"; }

    if (vTemp < 25) return "fl\u00FCssig";

    return "fest";
  }

  String TYPETEXT()
  {
    switch (TYPE){
      case ID_ElementType_Metall: return "Metall";
      case ID_ElementType_NonMetall: return "Nichtmetall";
      case ID_ElementType_HalfMetall: return "Halbmetall";
    }
    return "-?-";
  }

  // Art des Elements gemäss Einstufung HM, M, NM
  public enum enm_ElementType
  {
    ID_ElementType_Metall,
    ID_ElementType_NonMetall,
    ID_ElementType_HalfMetall
  }

  enm_ElementType TYPE;

  void INIT(String pRaw)
  {
    // Speichert Daten für spätere Umwandlung
    this.RAW = pRaw;
    // The row needs at least six columns, and the first must be an integer.
    String[] vParts = this.RAW.split("\\\t");

    this.NAME = vParts[2].trim();
    this.SYMBOL = vParts[1].trim();
    this.ATOMICNUMBER = Integer.parseInt(vParts[0]);
    this.ATOMICMASS = vParts[5];
    this.SEARCHTEXT = this.NAME;
    this.SEARCHTEXT = this.SEARCHTEXT.toLowerCase();
  }

  // Einmalige Auswertung
  void COMPLETE()
  {
    // COMPLETED is set before parsing and RAW is cleared, so the row is evaluated only once.
    if (COMPLETED) return;
    if (this.RAW == null) return;
    COMPLETED = true;

    String[] vParts = this.RAW.split("\\\t");

    // Leerzeichen entfernen
    for (int vI = 0; vI < vParts.length; vI++)
    {
      vParts[vI] = vParts[vI].trim();
    }

    // Auffüllen, falls Spalten fehlen
    if (vParts.length < 20)
    {
      String[] vPartsNew = new String[20];
      for (int vI = 0; vI < vParts.length; vI++)
      {
        vPartsNew[vI] = vParts[vI];
      }
      for (int vI = vParts.length; vI < 20; vI++)
      {
        vPartsNew[vI] = "";
      }
      vParts = vPartsNew;
    }

    // Einlesen der Daten
    this.RAW = null;

    this.ATOMICNUMBER = Integer.parseInt(vParts[0]);
    this.SYMBOL = vParts[1];
    this.NAME = vParts[2];
    this.LANGUAGE = vParts[3];
    this.ORIGIN = vParts[4];
    this.ATOMICMASS = vParts[5];
    this.DENSITY = vParts[6];
    this.DENSITYUNIT = vParts[7];
    this.FP = vParts[8];
    this.KP = vParts[9];
    this.RADIOACTIVE = false;
    String vType = vParts[10];

    // Taest nach Basiselement
    if (vType.compareTo("M") == 0) TYPE = enm_ElementType.ID_ElementType_Metall;
    if (vType.compareTo("HM") == 0) TYPE = enm_ElementType.ID_ElementType_HalfMetall;
    if (vType.compareTo("NM") == 0) TYPE = enm_ElementType.ID_ElementType_NonMetall;
    if (vType.compareTo("MR") == 0) { TYPE = enm_ElementType.ID_ElementType_Metall; RADIOACTIVE = true; }
    if (vType.compareTo("HMR") == 0) { TYPE = enm_ElementType.ID_ElementType_HalfMetall; RADIOACTIVE = true;}
    if (vType.compareTo("NMR") == 0) { TYPE = enm_ElementType.ID_ElementType_NonMetall; RADIOACTIVE = true;}

    // Künstliche Elemente
    if (vType.compareTo("KM") == 0) { ARTIFICIAL = true; TYPE = enm_ElementType.ID_ElementType_Metall; }
    if (vType.compareTo("KHM") == 0) { ARTIFICIAL = true; TYPE = enm_ElementType.ID_ElementType_HalfMetall; }
    if (vType.compareTo("KNM") == 0) { ARTIFICIAL = true; TYPE = enm_ElementType.ID_ElementType_NonMetall; }
    if (vType.compareTo("KMR") == 0) { ARTIFICIAL = true; TYPE = enm_ElementType.ID_ElementType_Metall; RADIOACTIVE = true; }
    if (vType.compareTo("KHMR") == 0) { ARTIFICIAL = true; TYPE = enm_ElementType.ID_ElementType_HalfMetall; RADIOACTIVE = true;}
    if (vType.compareTo("KNMR") == 0) { ARTIFICIAL = true; TYPE = enm_ElementType.ID_ElementType_NonMetall; RADIOACTIVE = true;}

    this.COLOR = vParts[11];
    this.ELECTRONEGATIVITY = vParts[12];
    this.OX = vParts[13];
    this.ARADIUS = vParts[14];
    this.IRADIUS = vParts[15];
    this.ECONFIG = vParts[16];

    try
    {
      // Column 17 feeds both the year and the discoverer, split at its first comma by TOOLS
      // helpers. Text that isn't an integer sets YEAR to 0.
      String vDate = vParts[17];
      this.YEAR = Integer.parseInt(TOOLS.CUTFROMFIRST(vDate, ",", true).trim());
    } catch (Exception e)
    {
      this.YEAR = 0;
    }

    try
    {
      String vDiscoverer = vParts[17];
      this.DISCOVERER = TOOLS.CUTTOFIRST(vDiscoverer, ",", true).trim();
    } catch (Exception e)
    {
      this.DISCOVERER = "-?-";
    }

    this.FAMILY = vParts[19];
    // Widens the name-only search text from INIT with the symbol, discoverer and origin.
    this.SEARCHTEXT = this.NAME + this.SYMBOL + this.DISCOVERER + this.ORIGIN;
    this.SEARCHTEXT = this.SEARCHTEXT.toLowerCase();
  }
}
