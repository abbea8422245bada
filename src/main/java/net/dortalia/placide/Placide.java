/*
 * Loads the place data, hands each of its collections to a commune search bean, and shows that
 * bean's panel in a frame that ends the program when closed. The bean gets the frame as owner
 * before its panel is added, and it is activated last, once the frame is packed and visible.
 */
package net.dortalia.placide;

import javax.swing.JFrame;

import net.dortalia.placide.beans.CommuneSearchBean;
import net.dortalia.placide.io.PlacesLoader;
import net.dortalia.placide.places.Places;

/**
 * Point d'entrée de Placide : charge les données et ouvre la fenêtre
 * de recherche des communes.
 */
public class Placide {

	public static void main(String[] args) throws Exception {
		Places places = null;
		CommuneSearchBean bean = null;
		JFrame frame = null;

		// Any failure here propagates out of main, since it declares throws Exception, and no
		// window opens.
		places = PlacesLoader.load();
		bean = new CommuneSearchBean();
		bean.setRegions(places.getRegions());
		bean.setDepartements(places.getDepartements());
		bean.setArrondissements(places.getArrondissements());
		bean.setCantons(places.getCantons());
		bean.setCommunes(places.getCommunes());
		bean.setHistories(places.getHistories());
		bean.setSearchables(places.getSearchables());

		frame = new JFrame("Placide");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		bean.setOwner(frame);
		frame.getContentPane().add(bean.getPanel());
		frame.pack();
		frame.setVisible(true);
		bean.activate();
	}
}
