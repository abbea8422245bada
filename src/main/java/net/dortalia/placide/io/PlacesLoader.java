package net.dortalia.placide.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

import net.dortalia.placide.places.Places;

/**
 * Point d'accès aux objets Java correspondant aux données.
 *
 */
public class PlacesLoader {

	/**
	 * Accès direct à tous les objets Java correspondant aux données.
	 *
	 * @return Objet Places contenant tous les objets Java correspondants.
	 */
	public static Places load() throws IOException, ClassNotFoundException {
		Places places = null;
		ObjectInputStream ois = null;
		InputStream is = null;
		
		ClassLoader loader = null;

		// The file is looked up on this class loader's class path, not in the working directory; a
		// null stream means it is absent.
		loader = PlacesLoader.class.getClassLoader();
		
		is = loader.getResourceAsStream("data/places.ser");
		if (is == null) {
			throw new IOException("Fichier de données data/places.ser introuvable");
		}
		try {
			ois = new ObjectInputStream(is);
			places = (Places)ois.readObject();
		} finally {
			// Closed in finally so the stream is released even when reading or the cast fails.
			is.close();
		}

		return places;
	}
}
