package net.dortalia.placide.places;

import java.io.Serializable;

/**
 * Liste de jeu de données.
 *
 */
public class Places implements Serializable {
	/**
	 * No explicit serialVersionUID, so changing these fields breaks loading of an existing
	 * places.ser. Arrays are stored and returned by reference, not copied; changes through a
	 * returned array affect this object.
	 */
	private Region[] regions = null;
	private Departement[] departements = null;
	private Arrondissement[] arrondissements = null;
	private Canton[] cantons = null;
	private Commune[] communes = null;
	private HistoricalCommune[] histories = null;
	/**
	 * All arrays start null, so until they are set the getters return null, and callers that read
	 * length, such as DataChecker, throw NullPointerException.
	 */
	private Commune[] searchables = null;

	/**
	 * Retourne les régions.
	 *
	 * @return Tableau contenant les régions.
	 */
	public Region[] getRegions() { return this.regions; }

	/**
	 * Met à jour les régions.
	 *
	 * @param regions Tableau contenant les régions.
	 */
	public void setRegions(Region[] regions) { this.regions = regions; }

	/**
	 * Retourne les départements.
	 *
	 * @return Tableau contenant les départements.
	 */
	public Departement[] getDepartements() { return this.departements; }

	/**
	 * Met à jour les départements.
	 *
	 * @param departements Tableau contenant les départements.
	 */
	public void setDepartements(Departement[] departements) { this.departements = departements; }

	/**
	 * Retourne les arrondissements.
	 *
	 * @return Tableau contenant les arrondissements.
	 */
	public Arrondissement[] getArrondissements() { return this.arrondissements; }

	/**
	 * Met à jour les arrondissements.
	 *
	 * @param arrondissements Tableau contenant les arrondissements.
	 */
	public void setArrondissements(Arrondissement[] arrondissements) { this.arrondissements = arrondissements; }

	/**
	 * Retourne les cantons.
	 *
	 * @return Tableau contenant les cantons.
	 */
	public Canton[] getCantons() { return this.cantons; }

	/**
	 * Met à jour les cantons.
	 *
	 * @param cantons Tableau contenant les cantons.
	 */
	public void setCantons(Canton[] cantons) { this.cantons = cantons; }

	/**
	 * Retourne les communes.
	 *
	 * @return Tableau contenant les communes.
	 */
	public Commune[] getCommunes() { return this.communes; }

	/**
	 * Met à jour les communes.
	 *
	 * @param communes Tableau contenant les communes.
	 */
	public void setCommunes(Commune[] communes) { this.communes = communes; }

	/**
	 * Retourne les modifications historiques des communes.
	 *
	 * @return Tableau contenant les modifications historiques des communes.
	 */
	public HistoricalCommune[] getHistories() { return this.histories; }

	/**
	 * Met à jour les modifications historiques des communes.
	 *
	 * @param histories Tableau contenant les modifications historiques des communes.
	 */
	public void setHistories(HistoricalCommune[] histories) { this.histories = histories; }

	/**
	 * Retourne les noms de communes (et leurs données) en vue d'une recherche.
	 * Seules les communes sont proposées, indexées sur les noms de communes.
	 *
	 * @return Tableau contenant les noms de communes.
	 */
	public Commune[] getSearchables() { return this.searchables; }

	/**
	 * Met à jour les noms de communes en vue d'une recherche.
	 *
	 * @param searchables Tableau contenant les noms de communes.
	 */
	public void setSearchables(Commune[] searchables) { this.searchables = searchables; }
}
