package net.dortalia.placide.places;

/**
 * Région de France.
 *
 */
public class Region extends Place {
	
	/**
	 * Constructeur.
	 */
	public Region() {
		// Fixes the type; the inherited getType returns this stored value.
		super(Place.REGION);
	}
}
