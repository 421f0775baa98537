/*
 * Keeps an insertion-ordered list of distinct items, each paired with an integer tag stored at the
 * same position in a parallel list. Every position used by the methods is 1-based. Out-of-range
 * positions return null, 0 or false, or change nothing. Every change touches both lists together,
 * so they stay the same length.
 */
package com.obdarex.android;

import java.util.ArrayList;

public class cCollection<T>
{
  private ArrayList<T> ITEMS;
  private ArrayList<Integer> TAGS;

  cCollection()
  {
    ITEMS = new ArrayList<T>();
    TAGS = new ArrayList<Integer>();
  }

  // Eigenschaften ------------------------------------------------------------------------------------------------------------

  int COUNT()
  {
    return ITEMS.size();
  }

  T ITEM(int pI)
  {
    // Position 1 is the first item; both 0 and COUNT()+1 give null.
    if ((pI >= 1) && (pI <= COUNT())) return ITEMS.get(pI - 1);
    return null;
  }

  // Bearbeitung einzeln ------------------------------------------------------------------------------------------------------------

  boolean REMOVE(int pI)
  {
    if ((pI >= 1) && (pI <= COUNT()))
    {
      ITEMS.remove(pI - 1);
      TAGS.remove(pI - 1);
      return true;
    }

    return false;
  }

  int TAG(int pI)
  {
    if ((pI >= 1) && (pI <= COUNT())) return TAGS.get(pI - 1);
    return 0;
  }

  void TAGSET(int pI, int pTag)
  {
    if ((pI >= 1) && (pI <= COUNT())) TAGS.set(pI - 1, pTag);
  }

  void TAGADD(int pI, int pTag)
  {
    // Adds to the existing tag, so tag 2 with pTag 3 becomes 5.
    if ((pI >= 1) && (pI <= COUNT())) TAGS.set(pI - 1, TAGS.get(pI - 1) + pTag);
  }

  // Bearbeitung ALLE ------------------------------------------------------------------------------------------------------------

  void MERGE(cCollection<T> pOther)
  {
    // Items already present keep their own tag; new ones bring the tag they had in pOther.
    for (int vI = 0; vI < pOther.ITEMS.size(); vI++)
    {
      if (!EXISTS(pOther.ITEMS.get(vI)))
      {
        ITEMS.add(pOther.ITEMS.get(vI));
        TAGS.add(pOther.TAGS.get(vI));
      }
    }
  }

  void ADD(T pString)
  {
    // An item equal to one already held is ignored, together with its tag.
    if (!EXISTS(pString)){
      ITEMS.add(pString);
      TAGS.add(0);
    }
  }

  void ADD(T pString, int pTag)
  {
    if (!EXISTS(pString)){
      ITEMS.add(pString);
      TAGS.add(pTag);
    }
  }

  void CLEAR()
  {
    ITEMS.clear();
    TAGS.clear();
  }

  boolean EXISTS(T pTest)
  {
    return FIND(pTest) > 0;
  }

  cCollection<T> DIFFERENCE(cCollection<T> pOther)
  {
    cCollection<T> vNew = new cCollection<T>();

    for (int vI = 0; vI < ITEMS.size(); vI++)
    {
      // Keeps the items that pOther lacks, with their tags, in this collection's order.
      if (!pOther.EXISTS(ITEMS.get(vI))) vNew.ADD(ITEMS.get(vI), TAGS.get(vI));
    }

    return vNew;
  }

  String LIST(String pDelimeter)
  {
    return LIST(pDelimeter, false);
  }

  String LIST(String pDelimeter, boolean pIncludeTag)
  {
    String vBuffer = "";
    for (int vI = 0; vI < ITEMS.size(); vI++)
    {
      if (vI > 0)
      {
        vBuffer += pDelimeter + ITEMS.get(vI).toString();
      } else {
        vBuffer = ITEMS.get(vI).toString();
      }

      if (pIncludeTag)
      { vBuffer += "=" + TAGS.get(vI); }
    }

    return vBuffer;
  }

  // Intern ------------------------------------------------------------------------------------------------------------

  int FIND(T pTest)
  {
    for (int vI = 0; vI < ITEMS.size(); vI++)
    {
      // Returns the 1-based position, which lets 0 mean not found.
      if (ITEMS.get(vI).equals(pTest)) return vI + 1;
    }

    return 0;
  }
}
