package net.dortalia.placide.places;

/**
 * Arrondissement de département.
 *
 */
public class Arrondissement extends Place {
	
	/**
	 * Constructeur.
	 */
	public Arrondissement() {
		// Fixes the type; the inherited getType returns this stored value.
		super(Place.ARRONDISSEMENT);
	}
}
