package net.dortalia.placide.places;

import java.io.Serializable;

/**
 * Lieu.
 *
 */
public class Place implements Serializable {
	/**
	 * Absence de type.
	 */
	public static final short NONE = 0;

	/**
	 * Région.
	 */
	public static final short REGION = 1;

	/**
	 * Département.
	 */
	public static final short DEPARTEMENT = 2;

	/**
	 * Arrondissement (de département).
	 */
	public static final short ARRONDISSEMENT = 3;

	/**
	 * Canton.
	 */
	public static final short CANTON = 4;

	/**
	 * Commune.
	 */
	public static final short COMMUNE = 5;

	/**
	 * Préfixes des noms officiels des communes (selon la terminologie de l'INSEE).
	 */
	public static final String[] articles = {"", "", "Le ", "La ", "Les ", "L'", "Aux ", "Las ", "Los "};

	/**
	 * Liens avec le préfixe des noms de lieux.
	 */
	public static final String[] links = {"de ", "d'", "du ", "de la ", "des ", "de l'", "des ", "de las ", "de los "};

	/**
	 * No explicit serialVersionUID: adding, removing or retyping a field changes the computed one,
	 * and an existing places.ser then fails to load with InvalidClassException. Every field type
	 * must stay Serializable.
	 */
	protected short type = NONE;
	protected String code = null;
	/**
	 * Indexes articles, which has 9 entries (0 to 8); 0 and 1 both give "". Outside that range
	 * getArticle and getLongName throw ArrayIndexOutOfBoundsException.
	 */
	protected short nameType = NONE;
	protected String name = null;
	protected Place parent = null;
	/**
	 * Transient, so it is not written to the data file; after loading it is null and is rebuilt on
	 * first use.
	 */
	protected transient String canonicalName = null;
	protected Place mainPlace = null;
	
	/**
	 * Constructeur.
	 */
	public Place(short type) {
		// No setter exists for type, so only the constructor, called by each subclass, decides it.
		this.type = type;
	}

	/**
	 * Retourne le code de ce lieu (valable dans le cadre des données de
	 * l'INSEE).
	 *
	 * @return Code INSEE de ce lieu.
	 */
	public String getCode() { return this.code; }

	/**
	 * Met à jour le code de ce lieu.
	 *
	 * @param code Code INSEE de ce lieu.
	 */
	public void setCode(String code) { this.code = code; }

	/**
	 * Retourne le type de nom de ce lieu (0 et 1 pour "", 2 pour "Le ",
	 * 3 pour "La ", 4 pour "Les " et 5 pour "L'").
	 *
	 * @return Type de nom de ce lieu.
	 */
	public short getNameType() { return this.nameType; }

	/**
	 * Retourne l'article correspondant au préfixe des noms officiels des communes
	 * (selon la terminologie de l'INSEE).
	 *
	 * @return Article.
	 */
	public String getArticle() { return articles[this.nameType]; }

	/**
	 * Met à jour le type de nom de ce lieu (0 et 1 pour "", 2 pour "Le ",
	 * 3 pour "La ", 4 pour "Les " et 5 pour "L'").
	 *
	 * @param nameType Type de nom de ce lieu.
	 */
	public void setNameType(short nameType) { this.nameType = nameType; }

	/**
	 * Retourne le nom de ce lieu (sans son éventuel préfixe).
	 *
	 * @return Nom de ce lieu.
	 */
	public String getName() { return this.name; }

	/**
	 * Met à jour le nom de ce lieu (sans son éventuel préfixe).
	 *
	 * @param name Nom de ce lieu.
	 */
	public void setName(String name) { this.name = name; }

	/**
	 * Retourne le nom de ce lieu, plus les préfixes "le", "la" etc.
	 *
	 * @return Nom de ce lieu.
	 */
	public String getLongName() { return articles[nameType] + this.getName(); }

	/**
	 * Retourne le lieu parent de ce lieu (s'il y a lieu, par exemple le département
	 * pour une commune).
	 *
	 * @return Lieu parent.
	 */
	public Place getParent() { return this.parent; }

	/**
	 * Met à jour le lieu parent de ce lieu (s'il y a lieu, par exemple le département
	 * pour une commune).
	 *
	 * @param parent Lieu parent.
	 */
	public void setParent(Place parent) { this.parent = parent; }

	/**
	 * Retourne le nom canonique de ce lieu.
	 *
	 * @return Nom de ce lieu.
	 */
	public String getCanonicalName() {
		// Lazy cache; a null name makes canonize throw NullPointerException.
		if(this.canonicalName == null) {
			this.canonicalName = Place.canonize(name);
		}
		return this.canonicalName;
	}

	/**
	 * Retourne le type de ce lieu.
	 *
	 * @return Type de ce lieu (Place.CANTON par exemple).
	 */
	public short getType() { return this.type; }

	/**
	 * Précise le lieu principal.
	 *
	 * @param mainPlace Lieu principal.
	 */
	public void setMainPlace(Place mainPlace) { this.mainPlace = mainPlace; }
	
	/**
	 * Retourne le lieu principal.
	 *
	 * @return Lieu principal.
	 */
	public Place getMainPlace() { return this.mainPlace; }
	
	/**
	 * Retourne la version "canonique" d'un nom de lieu.
	 * (=version pour les recherches utilisateur)
	 *
	 * @param placeName Nom de lieu à canonizé.
	 * @return Nom de lieu canonique.
	 */
	public static String canonize(String placeName) {
		String canon = null;
		String name = null;
		char c = 'x';
		
		// - Retraitement des accents éventuels
		canon = "";
		// Lowercasing first means only lowercase accented letters need mapping below.
		name = placeName.toLowerCase();

		// Each character maps to one, except æ, œ and ß, which give two: "Cœur" becomes "coeur".
		// Apostrophes and hyphens become spaces: "Saint-Étienne" becomes "saint etienne". Other
		// characters are copied unchanged, and an empty name gives "".
		for (int i=0; i<name.length(); i++) {
			c = name.charAt(i);
			//   . Accents (déclin latin-1)
			if((c == 'à') || (c == 'á') || (c == 'â') || (c == 'ã') || (c == 'ä') || (c == 'å')) c = 'a';
			else if(c == 'ç') c = 'c';
			else if((c == 'è') || (c == 'é') || (c == 'ê') || (c == 'ë')) c = 'e';
			else if((c == 'ì') || (c == 'í') || (c == 'î') || (c == 'ï')) c = 'i';
			else if(c == 'ñ') c = 'n';
			else if((c == 'ò') || (c == 'ó') || (c == 'ô') || (c == 'õ') || (c == 'ö')) c = 'o';
			else if((c == 'ù') || (c == 'ú') || (c == 'û') || (c == 'ü')) c = 'u';
			else if((c == 'ÿ') || (c == 'ý')) c = 'y';
			//   . Ligatures
			else if(c == 'æ') {
				// The first letter of the ligature is appended here; the second is left in c and
				// appended by the shared line below.
				canon += 'a';
				c = 'e';
			} else if(c == 'œ') {
				canon += 'o';
				c = 'e';
			} else if(c == 'š') c = 's';
				else if(c == 'ß') {
					canon += 's';
					c = 's';
				} else if((c == '\'') || (c == '-')) c = ' ';
			canon += c;
		}

		return canon;
	}
}
