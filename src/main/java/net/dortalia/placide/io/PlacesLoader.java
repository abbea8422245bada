package net.dortalia.placide.io;

import java.io.IOException;
import java.io.ObjectInputStream;

import net.dortalia.placide.places.Places;

/**
 * Point d'accès aux objets Java correspondant aux données.
 *
 */
public class PlacesLoader {
	static Class loaderClass;

	/**
	 * Accès direct à tous les objets Java correspondant aux données.
	 *
	 * @return Objet Places contenant tous les objets Java correspondants.
	 */
	public static Places load() throws IOException, ClassNotFoundException {
		Places places = null;
		ObjectInputStream ois = null;
		
		ClassLoader loader = null;
		Class localClass = loaderClass;

		if (localClass == null) {
			try {
				localClass = Class.forName ("net.dortalia.placide.io.PlacesLoader");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError (e.getMessage());
			}
			loaderClass = localClass;
		}
		loader = localClass.getClassLoader();
		
		ois = new ObjectInputStream(loader.getResourceAsStream("data/places.ser"));
		places = (Places)ois.readObject();
		ois.close();

		return places;
	}
}
