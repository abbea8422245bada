package net.dortalia.placide.beans;

import java.awt.event.ActionListener;

/**
 * Action de suppression de la recherche affichée : déclenchée, elle transmet au bean
 * un événement dont elle est la source.
 */
public class DeleteSearchAction extends NavigationAction {

    /**
     * Constructeur.
     *
     * @param bean Bean qui traite l'action.
     */
    public DeleteSearchAction(ActionListener bean) {
        super(bean, null);
    }
}
