package net.dortalia.placide.beans;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;

/**
 * Action de navigation entre les recherches : déclenchée, elle transmet
 * l'événement au bean. La source de l'événement est la recherche visée
 * (entrée des menus des boutons précédent et suivant), ou l'action
 * elle-même lorsqu'elle n'en vise aucune.
 */
public class NavigationAction extends AbstractAction {
    private ActionListener bean = null;
    private CommuneSearch search = null;

    /**
     * Constructeur.
     *
     * @param bean Bean qui traite l'action.
     * @param search Recherche visée, ou null.
     */
    public NavigationAction(ActionListener bean, CommuneSearch search) {
        this.bean = bean;
        this.search = search;
    }

    public void actionPerformed(ActionEvent event) {
        Object source = null;

        source = this;
        if (this.search != null) {
            source = this.search;
        }
        this.bean.actionPerformed(new ActionEvent(source, event.getID(), event.getActionCommand()));
    }
}
