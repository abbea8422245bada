package net.dortalia.placide.beans;

import java.awt.event.ActionListener;

/**
 * Action de nouvelle recherche : déclenchée, elle transmet au bean
 * un événement dont elle est la source.
 */
public class NewSearchAction extends NavigationAction {

    /**
     * Constructeur.
     *
     * @param bean Bean qui traite l'action.
     */
    public NewSearchAction(ActionListener bean) {
        super(bean, null);
    }
}
