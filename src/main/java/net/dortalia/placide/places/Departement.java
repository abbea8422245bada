/*
 * Place subtype for a département, always built with the DEPARTEMENT type.
 */
package net.dortalia.placide.places;

/**
 * Département.
 *
 */
public class Departement extends Place {
	
	/**
	 * Constructeur.
	 */
	public Departement() {
		// The inherited getType returns this stored value, 2.
		super(Place.DEPARTEMENT);
	}
}
