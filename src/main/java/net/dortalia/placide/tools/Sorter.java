package net.dortalia.placide.tools;

import net.dortalia.placide.places.Commune;

/**
 * This class implements basic sorting stuff.
 */
public class Sorter {
	/**
	 * Sort the supplied commune array by the canonical name.
	 * Quicksort algorithm is applied here.
	 * 
	 * @param	communes	A list of communes
	 */
	public static void sortByName(Commune[] communes) {
		// Sorts in place, ascending by canonical name, and is not stable. An empty array gives r =
		// -1, so nothing happens.
		quickSort(communes, 0, communes.length-1);
	}
	
	public static void quickSort(Commune[] communes, int p, int r) {
	    int q = -1;
	    if (p < r) {
	        q=partition(communes, p, r);
	        // The Hoare split point q belongs to the left half, so that half runs from p to q.
	        // Taking the pivot at p keeps q below r, so both halves shrink.
	        quickSort(communes, p, q);
	        quickSort(communes, q+1, r);
	    }
	} 
	
	// Hoare partition around the canonical name of the first element
	private static int partition(Commune[] communes, int p, int r) {
		String x = null;
		Commune t = null;
		int i = 0;
		int j = 0;
		boolean done = false;

		x = communes[p].getCanonicalName();
		i = p-1;
		j = r+1;
		
		while(!done) {
			while(true) { 
				j--;
				if (communes[j].getCanonicalName().compareTo(x) <= 0)
					break;
			}
	        while(true) {
	            i++;
	            if (communes[i].getCanonicalName().compareTo(x) >= 0)
	                break;
	        }
	        if (i < j) {
	            t = communes[i];
	            communes[i]= communes[j];
	            communes[j] = t;
	        } else {
	            done = true;
	        }
		}
		return j;
	}

}
