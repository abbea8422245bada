package net.dortalia.placide.places;

/**
 * Objet Java décrivant une commune.
 *
 */
public class Commune extends Place {
	/**
	 * Defaults to 0; DataChecker counts values 0 to 6 only.
	 */
	protected short actual = 0;
	protected String postalCode = null;
	protected Commune pole = null;
	
	/**
	 * Constructeur.
	 */
	public Commune() {
		super(Place.COMMUNE);
	}

	/**
	 * Retourne le type de commune.
	 *
	 * @return Type de commune.
	 */
	public short getActual() { return this.actual; }

	/**
	 * Spécifie le type de commune.
	 *
	 * @param actual Type de commune.
	 */
	public void setActual(short actual) { this.actual = actual; }

	/**
	 * Retourne le pôle principal de rattachement de cette commune associée.
	 *
	 * @return Pôle principal.
	 */
	public Commune getPole() { return this.pole; }

	/**
	 * Met à jour le pôle principal de rattachement de cette commune associée.
	 *
	 * @param pole Pôle principal.
	 */
	public void setPole(Commune pole) { this.pole = pole; }
	
	/**
	 * Retourne le code postal de cette commune.
	 *
	 * @return Code postal.
	 */
	public String getPostalCode() { return this.postalCode; }

	/**
	 * Met à jour le code postal de cette commune.
	 *
	 * @param postalCode Code postal.
	 */
	public void setPostalCode(String postalCode) { this.postalCode = postalCode; }

	public short getType() { return COMMUNE; }

	/**
	 * Unlike getCanonicalName, the article is added before canonizing: nameType 5 with "Isle"
	 * gives "l isle". Both methods share the canonicalName cache, so whichever runs first sets the
	 * value both return. A nameType outside 0 to 8 throws ArrayIndexOutOfBoundsException.
	 */
	public String getSearchableName() {
		if(this.canonicalName == null) {
			this.canonicalName = Place.canonize(articles[this.nameType]+this.name);
		}
		return this.canonicalName;
	}
}
