/*
 * Holds the substance list and the table of hazard-code texts, and loads them only once per
 * instance. INIT first tries READ, which restores both from a private serialized file when the
 * stored app version code and DBVERSION both match the current ones. Otherwise INIT parses the
 * bundled tab-separated database and label files, builds one cChemical per data row, and calls
 * STORE to write the cache for the next start. STORE and READ must keep the same field order.
 * FORMULA separately turns plain formula text into HTML with <sub> and <sup> tags.
 */
package com.obdarex.android;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class cChemicals
{
  public cChemicals()
  {


  }

  // Allgemeine Listen ----------------------------------------------------------------------------------------------------

  public String[] GHS_ID;
  public String[] GHS_TEXT;
  public String CSV;
  public cChemical[] ITEM;
  public boolean vInitDone = false;
  public int VIEWMODE = 0;

  // ------------------------------------------------------------------------------------------------------------

  public int COUNT()
  {
    // Valid only after INIT has filled ITEM.
    return ITEM.length;
  }

  public String GHS_GET(String pID)
  {
    // Linear lookup by exact ID; an unknown ID gives "".
    for (int vI = 0; vI < GHS_ID.length; vI++)
    {
      if (GHS_ID[vI].compareTo(pID) == 0) return GHS_TEXT[vI];
    }

    return "";
  }

  public String FORMULA(String pFormula)
  {
    return FORMULA(pFormula, true);
  }

  public String FORMULA(String pFormula, boolean pIons)
  {
    StringBuilder vFormula = new StringBuilder("");

    // The trailing space counts as a normal character, so it closes any sub or sup still open at
    // the end. As a result, the output always ends in a space.
    pFormula = pFormula + " ";
    char vNext;
    int vPos = 0;
    int vPosOld = 0;

    for (int vI = 0; vI < pFormula.length(); vI++)
    {
      boolean vSkip = false;
      char vC = pFormula.charAt(vI);
      if (vI < pFormula.length() - 1)
      {
        vNext = pFormula.charAt(vI + 1);
      } else {
        vNext = '@';
      }

      // vPos holds the current mode: -1 is superscript, 0 normal, 1 subscript, and tags are
      // written only when the mode changes. Tracing "NH4+": N and H stay normal, 4 opens <sub>, +
      // closes it and opens <sup>, and the appended space closes that, giving
      // "NH<sub>4</sub><sup>+</sup> ".
      switch (vC)
      {
        // Wraps the single following character in sup tags. The continue skips the mode logic, so
        // any sub or sup run already open stays open around it.
        case '^':
          // hochgestellt gleich weiterspulen

          vFormula.append("<sup>");
          vFormula.append(vNext);
          vFormula.append("</sup>");
          vI += 1;
          vSkip = true;
          continue;

        case '\u00b5':
          vFormula.append("<sub>");
          vFormula.append(vNext);
          vFormula.append("</sub>");
          vI += 1;
          vSkip = true;
          continue;

        case '+':
          // A plus sign always switches to superscript, as a charge.
          vPos = -1;
          break;

        case '-':
          // With pIons false, a minus is printed as normal text.
          if (pIons)
          {
            vPos = -1;
          } else {
            vPos = 0;
          }
          break;

        case ',':
        case '.':
        case '1':
        case '2':
        case '3':
        case '4':
        case '5':
        case '6':
        case '7':
        case '8':
        case '9':
        case '0':
          // Digits and decimal marks start a subscript only from normal mode, so digits that
          // follow a charge stay superscript.
          if (vPos == 0) vPos = 1;
          break;

        default:
          vPos = 0;
      }
      // Position geändert
      if (vPosOld != vPos)
      {
        // Alte schliessen
        switch (vPosOld)
        {
          case -1: vFormula.append("</sup>"); break;
          case 1: vFormula.append("</sub>"); break;
        }

        // Neue öffnen
        switch (vPos)
        {
          case -1: vFormula.append("<sup>"); break;
          case 1: vFormula.append("<sub>"); break;
        }

        // Übernehmen
        vPosOld = vPos;
      }

      if (!vSkip)
      {
        // Einfügen
        vFormula.append(vC);
      }
    }

    return vFormula.toString();
  }

  // ------------------------------------------------------------------------------------------------------------

  public boolean IS_EXTERN_INIT = false;
  private int DBVERSION = 3;

  public void INIT(Context pContext)
  {
    // The flag is set before loading, so a second call returns at once even if this one failed
    // part way.
    if (vInitDone) return;
    vInitDone = true;

    boolean vRead = READ(pContext);
    // A valid cache skips all text parsing as well as the STORE call below.
    if (vRead) return;

    // Datenbank einlesen
    String[] vRows = TOOLS.FILELOAD(pContext, "datenbank/datenbank.txt").split("\\\r\\\n");
    String[] vHeader = vRows[0].split("\\\t");

    // Spaltennamen vereinheitlichen
    for (int vI = 0; vI < vHeader.length; vI++)
    {
      // Normalized so that cChemical.GET can match the upper-case IDs it asks for.
      vHeader[vI] = vHeader[vI].trim().toUpperCase();
    }

    // Letzte Zeile ermitteln
    int vCount = 0;
    // Scans upward from the bottom for the last row with more than five fields and a non-empty
    // first field, so trailing blank or partial rows are dropped. With the header at 0, data at
    // 1–3 and an empty row 4, vCount is 3.
    for (int vI = vRows.length - 1; vI > 0; vI--)
    {
      String[] vParts = vRows[vI].split("\\\t");
      if (vParts.length > 5)
      {
        if (!vParts[0].equals(""))
        {
          vCount = vI;
          break;
        }
      }
    }

    // Datensätze ermitteln
    ITEM = new cChemical[vCount];
    for (int vI = 0; vI < vCount; vI++)
    {
      ITEM[vI] = new cChemical();
      // Row vI+1 fills ITEM[vI], which skips the header row.
      ITEM[vI].IMPORT(vRows[vI + 1], vHeader);
    }

    // GHS Definitionen einlesen
    vRows = TOOLS.FILELOAD(pContext, "datenbank/kennzeichnungen.txt").split("\\\r\\\n");
    GHS_ID = new String[vRows.length];
    GHS_TEXT = new String[vRows.length];
    for (int vI = 0; vI < vRows.length; vI++)
    {
      // Each label row needs at least two tab-separated fields, the ID and then the text.
      String[] vParts = vRows[vI].split("\\\t");
      GHS_ID[vI] = vParts[0];
      GHS_TEXT[vI] = vParts[1];
    }

    STORE(pContext);
  }

  // ------------------------------------------------------------------------------------------------------------

  public boolean STORE(Context pContext)
  {
    boolean vResult = false;
    int vVersion = 0;

    try
    {
      // If the package lookup fails, the version stays 0.
      PackageInfo pkgInfo = pContext.getPackageManager().getPackageInfo("com.obdarex.android", 0);
      vVersion = pkgInfo.versionCode;
    } catch (PackageManager.NameNotFoundException e) {}

    try (FileOutputStream fos = pContext.openFileOutput("datenbank.dat", Context.MODE_PRIVATE))
    {
      ObjectOutputStream out = new ObjectOutputStream(fos);
      // The order of writes here must match the reads in READ exactly.
      out.writeInt(vVersion);
      // write stores only the low byte, and READ compares it with in.read(). DBVERSION must
      // therefore stay within 0–255; changing it forces a rebuild from the text files.
      out.write(DBVERSION);
      out.writeObject(ITEM);
      out.writeObject(GHS_ID);
      out.writeObject(GHS_TEXT);
      out.close();
      vResult = true;
    } catch (Exception e)
    {
      e.printStackTrace();
    }

    return vResult;
  }

  // ------------------------------------------------------------------------------------------------------------

  public boolean READ(Context pContext)
  {
    int vVersion = 0;

    try
    {
      PackageInfo pkgInfo = pContext.getPackageManager().getPackageInfo("com.obdarex.android", 0);
      vVersion = pkgInfo.versionCode;
    } catch (PackageManager.NameNotFoundException e) {}

    try (FileInputStream fis = pContext.openFileInput("datenbank.dat"))
    {
      ObjectInputStream in = new ObjectInputStream(fis);

      int vRead = in.readInt();
      // Versionen stimmen nicht überein
      if (vRead != vVersion)
      {
        in.close();
        return false;
      }

      vRead = in.read();
      // Versionen stimmen nicht überein
      if (vRead != DBVERSION)
      {
        in.close();
        return false;
      }

      // Requires cChemical to stay Serializable with compatible fields. Any read or cast failure
      // returns false, and INIT then rebuilds from the text files.
      ITEM = (cChemical[]) in.readObject();
      GHS_ID = (String[]) in.readObject();
      GHS_TEXT = (String[]) in.readObject();
      in.close();
    } catch (Exception e)
    {
      e.printStackTrace();
      return false;
    }

    // Angenommen es hat geklappt
    return true;
  }
}
