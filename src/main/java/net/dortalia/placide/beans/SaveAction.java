package net.dortalia.placide.beans;

import java.awt.event.ActionListener;

/**
 * Action d'enregistrement des résultats : déclenchée, elle transmet au bean
 * un événement dont elle est la source. Elle est inactive tant
 * qu'il n'y a rien à traiter.
 */
public class SaveAction extends NavigationAction {

    /**
     * Constructeur.
     *
     * @param bean Bean qui traite l'action.
     */
    public SaveAction(ActionListener bean) {
        super(bean, null);
        this.setEnabled(false);
    }
}
