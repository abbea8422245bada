package net.dortalia.placide.beans;

/**
 * Une recherche de la session : la partie de nom cherchée et l'index
 * du résultat sélectionné.
 */
public class CommuneSearch {
    private String namePart = null;
    private int selected = 0;

    /**
     * Retourne la partie du nom recherchée.
     *
     * @return Partie du nom recherchée.
     */
    public String getNamePart() { return this.namePart; }

    /**
     * Met à jour la partie du nom recherchée.
     *
     * @param namePart Partie du nom recherchée.
     */
    public void setNamePart(String namePart) { this.namePart = namePart; }

    /**
     * Retourne l'index du résultat sélectionné (0 pour une nouvelle recherche).
     *
     * @return Index du résultat sélectionné.
     */
    public int getSelected() { return this.selected; }

    /**
     * Met à jour l'index du résultat sélectionné.
     *
     * @param selected Index du résultat sélectionné.
     */
    public void setSelected(int selected) { this.selected = selected; }
}
