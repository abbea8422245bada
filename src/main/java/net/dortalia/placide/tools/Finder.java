package net.dortalia.placide.tools;

import java.util.Vector;

import net.dortalia.placide.places.Arrondissement;
import net.dortalia.placide.places.Canton;
import net.dortalia.placide.places.Commune;
import net.dortalia.placide.places.Departement;
import net.dortalia.placide.places.HistoricalCommune;
import net.dortalia.placide.places.Place;
import net.dortalia.placide.places.Region;

/**
 * This class is a utility class intended to search in a place database.
 */
public class Finder {
   /**
    * All regions of a french database.
    */
   private Region[] regions = null;
   /**
    * All departements of a french database.
    */
   private Departement[] departements = null;
   /**
    * All arrondissements of a french database.
    */
   private Arrondissement[] arrondissements = null;
   /**
    * All cantons of a french database.
    */
   private Canton[] cantons = null;
   /**
    * All communes of a french database.
    */
   private Commune[] communes = null;
   /**
    * All historical communes of a french database.
    */
   private HistoricalCommune[] histories = null;

   /**
    * A list of searchable communes.
    */
   private Commune[] searchables = null;

   /**
    * Sets the regions attribute of the Finder object
    *
    * @param  regions  The new regions value
    */
   public void setRegions(Region[] regions) {
      this.regions = regions;
   }

   /**
    * Sets the departements attribute of the Finder object
    *
    * @param  departements  The new departements value
    */
   public void setDepartements(Departement[] departements) {
      this.departements = departements;
   }

   /**
    * Sets the arrondissements attribute of the Finder object
    *
    * @param  arrondissements  The new arrondissements value
    */
   public void setArrondissements(Arrondissement[] arrondissements) {
      this.arrondissements = arrondissements;
   }

   /**
    * Sets the cantons attribute of the Finder object
    *
    * @param  cantons  The new cantons value
    */
   public void setCantons(Canton[] cantons) {
      this.cantons = cantons;
   }

   /**
    * Sets the communes attribute of the Finder object
    *
    * @param  communes  The new communes value
    */
   public void setCommunes(Commune[] communes) {
      this.communes = communes;
   }

   /**
    * Sets the histories attribute of the Finder object
    *
    * @param  histories  The new histories value
    */
   public void setHistories(HistoricalCommune[] histories) {
      this.histories = histories;
   }

   /**
    * Sets the searchables attribute of the Finder object
    *
    * @param  searchables  The new searchables value
    */
   public void setSearchables(Commune[] searchables) {
      // This array is the only one searchCommunesWithNameContaining reads. The communes array is
      // used only by findCommuneWithCode.
      this.searchables = searchables;
   }

   /**
    * Searches for communes whose searchable name contains the canonized
    * form of the supplied name part.
    *
    * @param  namePart  A partial name to search
    * @return           An array of Commune objects, empty if no commune could be found
    */
   public Commune[] searchCommunesWithNameContaining(String namePart) {
      Vector coms = null;
      Commune[] result = null;
      String searched = null;
      // Only the query is canonized here, so matching depends on getSearchableName returning text
      // in the same canonical form.
      searched = Place.canonize(namePart);
      coms = new Vector();
      // Matches keep the order of searchables. Every finder reads its own array and throws
      // NullPointerException if that array was never set.
      for (int i = 0;i < searchables.length;i++) {
         if (searchables[i].getSearchableName().indexOf(searched) != -1) {
            coms.addElement(searchables[i]);
         }
      }
      if (coms.size() > 0) {
         result = (Commune[]) coms.toArray(new Commune[0]);
      }
      else {
         result = new Commune[0];// avoiding null object to be returned
      }
      return result;
   }

   /**
    * This method retrieves a departement object from the database.
    * Search is done by the code of the departement.
    *
    * @param  code  The departement code
    * @return       A Departement object or null if no one could be found
    */
   public Departement findDepartementWithCode(String code) {
      Departement departement = null;
      // The null check in the loop condition stops at the first match, so with duplicate codes the
      // earliest entry wins. Each entry's own code is the receiver of equals, so an entry with a
      // null code throws.
      for (int i = 0;i < departements.length && departement == null;i++) {
         if (departements[i].getCode().equals(code))
            departement = departements[i];
      }
      return departement;
   }

   /**
    * This method retrieves a departement object from the database.
    * Search is done by the name of the departement.
    *
    * @param  name    The departement name
    * @return         A Departement object or null if no one could be found
    */
   public Departement findDepartementWithName(String name) {
      Departement departement = null;
      // Names are compared exactly and case-sensitively, without the canonizing used by the
      // commune search.
      for (int i = 0;i < departements.length && departement == null;i++) {
         if (departements[i].getName().equals(name))
            departement = departements[i];

      }
      return departement;
   }

   /**
    * This method retrieves a region object from the database.
    * Search is done by the code of the region.
    *
    * @param  code  The region code
    * @return       A Region object or null if no one could be found
    */
   public Region findRegionWithCode(String code) {
      Region region = null;
      for (int i = 0;i < regions.length && region == null;i++) {
         if (regions[i].getCode().equals(code))
            region = regions[i];
      }
      return region;
   }

   /**
    * This method retrieves the historical communes from the database
    * that have the supplied code.
    *
    * @param  code  A historical commune code
    * @return       An array of HistoricalCommune objects, empty if no one could be found
    */
   public HistoricalCommune[] findHistoricalCommuneWithCode(String code) {
      Vector hCommunes = null;
      HistoricalCommune[] result = null;

      hCommunes = new Vector();
      // Every match is collected rather than just the first, because one code may map to several
      // historical communes. A null code throws NullPointerException here.
      for (int i = 0;i < histories.length;i++) {
         if (code.equals(histories[i].getCode())) {
            hCommunes.addElement(histories[i]);
         }
      }
      if (hCommunes.size() > 0) {
         result = (HistoricalCommune[]) hCommunes.toArray(new HistoricalCommune[0]);
      }
      else {
         result = new HistoricalCommune[0];// avoiding null object to be returned
      }

      return result;
   }

   /**
    * This method retrieves a commune object from the database.
    * Search is done by the code of the commune.
    *
    * @param  code  The commune code
    * @return       A Commune object or null if no one could be found
    */
   public Commune findCommuneWithCode(String code) {
      Commune commune = null;

      // The supplied code is the receiver of equals, so a null code throws NullPointerException
      // instead of returning null.
      for (int i = 0;i < communes.length && commune == null;i++)
         if (code.equals(communes[i].getCode())) {
            commune = communes[i];
         }
      return commune;
   }

   /**
    * This method retrieves an arrondissement object from the database.
    * Search is done by the parent code followed by the arrondissement code.
    *
    * @param  code  The long code of the arrondissement
    * @return       An Arrondissement object or null if no one could be found
    */
   public Arrondissement findArrondissementWithLongCode(String code) {
      Arrondissement arrondissement = null;

      // The long code is the parent code followed directly by the arrondissement code, so parent
      // "12" with code "3" gives "123". With no separator, parent "1" with code "23" gives the
      // same string, and the first one in array order wins.
      for (int i = 0;i < arrondissements.length && arrondissement == null;i++)
         if (code.equals(arrondissements[i].getParent().getCode() + arrondissements[i].getCode())) {
            arrondissement = arrondissements[i];
         }
      return arrondissement;
   }

   /**
    * This method retrieves a canton object from the database.
    * Search is done by the code of the canton's grandparent followed
    * by the canton code.
    *
    * @param  code  The long code of the canton
    * @return       A Canton object or null if no one could be found
    */
   public Canton findCantonWithLongCode(String code) {
      Canton canton = null;
      // The long code joins the grandparent's code with the canton code, so every canton needs a
      // parent that itself has a parent, or getParent().getCode() throws.
      for (int i = 0;i < cantons.length && canton == null;i++) {
         if (code.equals(cantons[i].getParent().getParent().getCode() + cantons[i].getCode())) {
            canton = cantons[i];
         }
      }
      return canton;
   }
}
