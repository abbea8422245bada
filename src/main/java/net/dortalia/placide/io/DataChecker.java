package net.dortalia.placide.io;

import net.dortalia.placide.places.Commune;
import net.dortalia.placide.places.Places;

/**
 * Ce programme permet de compter le nombre de communes
 * actuelles, anciennes, absorbées, codes INSEE et codes postaux
 * à partir du contenu du fichier de données.
 * <p>
 * Implémentation mortement liée au fichier de données !
 * Utiliser exceptionnellement :)
 *
 */
public class DataChecker {

	public static void main(String[] args) {
		Places places = null;
		Commune[] searchables = null;
		int[] units = null;
		int[] postals = null;
		int[] insees = null;
		String tmpCode = null;
		int actual = 0;

		// Chargement des données..
		try {
			// Any failure while loading, a missing file included, prints the stack trace and ends
			// the run before counting.
			places = PlacesLoader.load();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		
		// One slot per commune type 0 to 6; a getActual value outside that range throws
		// ArrayIndexOutOfBoundsException.
		units = new int[7];
		postals = new int[7];
		insees = new int[7];
		
		// - En parcourant les cases du tableau, on compte
		searchables = places.getSearchables();
		for (int i=0; i<searchables.length; i++) {
			// . Le type de commune
			actual = searchables[i].getActual();
			units[actual] ++;
			// . Le code postal
			tmpCode = searchables[i].getPostalCode();
			// Null and empty both count as missing; types 1 and 2 also print their INSEE code and
			// name.
			if((tmpCode == null) || "".equals(tmpCode)) {
				postals[actual] ++;
				if((actual == 1) || (actual == 2)) {
					System.out.println(" "
							+searchables[i].getCode()
							+" "
							+searchables[i].getName());
				}
			}
			// . Le code INSEE
			tmpCode = searchables[i].getCode();
			if((tmpCode == null) || "".equals(tmpCode)) {
				insees[actual] ++;
			}
		}

		// - Affichage
		for (int i=0; i<7; i++) {
			// Each line reads: type, communes, missing postal codes, missing INSEE codes.
			System.out.println(""+i+" : "+units[i]+" "+postals[i]+" "+insees[i]);
		}
		
	}
}
