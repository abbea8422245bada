package net.dortalia.placide.places;

/**
 * Canton.
 *
 */
public class Canton extends Place {
	/**
	 * NONE (0) means no canton type has been set.
	 */
	private short cantonType = NONE;
	
	/**
	 * Constructeur.
	 */
	public Canton() {
		super(Place.CANTON);
	}

	/**
	 * Retourne le type de ce canton.
	 *
	 * @return Type de ce canton.
	 */
	public short getCantonType() { return this.cantonType; }

	/**
	 * Met à jour le type de ce canton.
	 *
	 * @param cantonType Type de ce canton.
	 */
	public void setCantonType(short cantonType) { this.cantonType = cantonType; }

	/**
	 * Returns the constant, not the stored type field.
	 */
	public short getType() { return CANTON; }
}
