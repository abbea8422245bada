package net.dortalia.placide.widgets;

import java.util.EventListener;

/**
 * Interface d'écoute du CommuneSearchPanel.
 */
public interface CommuneSearchPanelListener extends EventListener {
    /**
     * Appelée lorsqu'une recherche est demandée.
     *
     * @param namePart partie du nom de la commune à rechercher.
     */
    public void searchRequested(String namePart);

    /**
     * Appelée lorsqu'un objet de la liste affichant les
     * résultats de la recherche est sélectionné.
     *
     * @param index index du résultat sélectionné.
     */
    public void resultSelectionChanged(int index);

    /**
     * Appelée lorsqu'une consultation de l'historique des modifications est demandée.
     */
    public void historyRequested();
}
