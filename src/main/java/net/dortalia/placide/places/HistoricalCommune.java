package net.dortalia.placide.places;

import java.util.Date;

/**
 * Commune historique.
 *
 */
public class HistoricalCommune extends Commune {
	/**
	 * Type stays COMMUNE through the Commune constructor and getType. -1 means no legal action
	 * type has been set.
	 */
	protected short legalType = -1;
	/**
	 * Nothing here derives this from effectiveDate; each date is set separately.
	 */
	protected Date mostRecentDate = null;
	/**
	 * Indexes articles like nameType, so it must stay in 0 to 8. If newName is null,
	 * getLongNewName ends in the text "null", e.g. "Le null".
	 */
	protected short newNameType = 0;
	protected String newName = null;
	/**
	 * The default 0 equals the suppression value, so an unset modification reads as a suppression.
	 */
	protected short modification = 0;
	protected String fusionnedCode = null;
	protected String chefLieuCode = null;
	protected String oldCode = null;
	protected String oldCantonCode = null;
	protected String oldArrondissementCode = null;
	
	/**
	 * The Date setters store the reference given, not a copy, so later changes to that Date object
	 * show through these getters.
	 */
	protected Date legalDate = null;
	protected Date joDate = null;
	protected Date effectiveDate = null;
	protected String oldChefLieuCode = null;
	
	/**
	 * Met à jour le type de l'action juridique historique de la suppression/fusion
	 * dans une autre commune.
	 *
	 * @param legalType Type de l'action juridique historique.
	 */
	public void setLegalType(short legalType) { this.legalType = legalType; }

	/**
	 * Retourne le type de l'action juridique historique.
	 *
	 * @return Type de l'action juridique historique.
	 */
	public short getLegalType() { return this.legalType; }

	public void setLegalDate(Date legalDate) { this.legalDate = legalDate; }
	public Date getLegalDate() { return this.legalDate; }

	public void setJoDate(Date joDate) { this.joDate = joDate; }
	public Date getJoDate() { return this.joDate; }

	public void setEffectiveDate(Date effectiveDate) { this.effectiveDate = effectiveDate; }
	public Date getEffectiveDate() { return this.effectiveDate; }

	/**
	 * Met à jour la date de la dernière modification (ou la date 'effective').
	 *
	 * @param mostRecentDate Date de la dernière modification.
	 */
	public void setMostRecentDate(Date mostRecentDate) { this.mostRecentDate = mostRecentDate; }

	/**
	 * Retourne la date de la dernière modification (ou la date 'effective').
	 *
	 * @return Date de la dernière modification.
	 */
	public Date getMostRecentDate() { return this.mostRecentDate; }

	/**
	 * Met à jour le type du nouveau nom de la commune (si elle a été renommée).
	 *
	 * @param newNameType Type du nouveau nom de la commune.
	 */
	public void setNewNameType(short newNameType) { this.newNameType = newNameType; }

	/**
	 * Retourne le type du nouveau nom de la commune (si elle a été renommée).
	 *
	 * @return Type du nouveau nom de la commune.
	 */
	public short getNewNameType() { return this.newNameType; }

	/**
	 * Met à jour le nouveau nom de la commune (si elle a été renommée).
	 *
	 * @param newName Nouveau nom de la commune.
	 */
	public void setNewName(String newName) { this.newName = newName; }

	/**
	 * Retourne le nouveau nom de la commune (si elle a été renommée).
	 *
	 * @return Nouveau nom de la commune.
	 */
	public String getNewName() { return this.newName; }

	/**
	 * Retourne le nouveau nom de la commune, plus les préfixes "le", "la" etc.
	 *
	 * @return Nouveau nom de la commune.
	 */
	public String getLongNewName() { return articles[newNameType] + this.getNewName(); }

	/**
	 * Met à jour le type de la modification (0=suppression, 1=transfert ou
	 * 2=fusion).
	 *
	 * @param modification Type de la modification.
	 */
	public void setModification(short modification) { this.modification = modification; }

	/**
	 * Retourne le type de la modification (0=suppression, 1=transfert ou
	 * 2=fusion).
	 *
	 * @return Type de la modification.
	 */
	public short getModification() { return this.modification; }

	/**
	 * Met à jour le code INSEE de la commune qui absorba celle-ci s'il y a lieu.
	 *
	 * @param fusionnedCode Code INSEE de la commune.
	 */
	public void setFusionnedCode(String fusionnedCode) { this.fusionnedCode = fusionnedCode; }

	/**
	 * Retourne le code INSEE de la commune qui absorba celle-ci s'il y a lieu.
	 *
	 * @return Code INSEE de la commune.
	 */
	public String getFusionnedCode() { return this.fusionnedCode; }

	/**
	 * Met à jour le nouveau chef-lieu de la commune lorsque la commune n'avait
	 * pas été absorbée par une autre commune.
	 *
	 * @param chefLieuCode Code INSEE du nouveau chef-lieu.
	 */
	public void setChefLieuCode(String chefLieuCode) { this.chefLieuCode = chefLieuCode; }

	/**
	 * Retourne le code INSEE du nouveau chef-lieu (si modifiée).
	 *
	 * @return Code INSEE du nouveau chef-lieu.
	 */
	public String getChefLieuCode() { return this.chefLieuCode; }

	/**
	 * Set and read separately from oldCode; neither setter touches the other field.
	 */
	public void setOldChefLieuCode(String oldChefLieuCode) { this.oldChefLieuCode = oldChefLieuCode; }
	public String getOldChefLieuCode() { return this.oldChefLieuCode; }

	/**
	 * Met à jour le code INSEE du chef-lieu avant modification.
	 *
	 * @param oldCode Code INSEE du chef-lieu avant modification.
	 */
	public void setOldCode(String oldCode) { this.oldCode = oldCode; }

	/**
	 * Retourne le code INSEE du chef-lieu avant modification (si distinct du
	 * code).
	 *
	 * @return Code INSEE du chef-lieu avant modification.
	 */
	public String getOldCode() { return this.oldCode; }

	/**
	 * Met à jour le code INSEE du canton de la commune avant modification.
	 *
	 * @param oldCantonCode Code INSEE du canton.
	 */
	public void setOldCantonCode(String oldCantonCode) { this.oldCantonCode = oldCantonCode; }

	/**
	 * Retourne le code INSEE du canton de la commune avant modification
	 * (si distinct du code).
	 *
	 * @return Code INSEE du canton avant modification.
	 */
	public String getOldCantonCode() { return this.oldCantonCode; }

	/**
	 * Met à jour le code INSEE de l'arrondissement de la commune avant modification.
	 *
	 * @param oldArrondissementCode Code INSEE de l'arrondissement.
	 */
	public void setOldArrondissementCode(String oldArrondissementCode) { this.oldArrondissementCode = oldArrondissementCode; }

	/**
	 * Retourne le code INSEE de l'arrondissement la commune avant modification
	 * (si distinct du code).
	 *
	 * @return Code INSEE de l'arrondissement avant modification.
	 */
	public String getOldArrondissementCode() { return this.oldArrondissementCode; }
}
