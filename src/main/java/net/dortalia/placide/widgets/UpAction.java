package net.dortalia.placide.widgets;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JList;

/**
 * Sélection de la ligne précédente de la liste.
 */
public class UpAction extends AbstractAction {
    protected JList list = null;

    /**
     * Constructeur.
     *
     * @param list Liste dont la sélection se déplace.
     */
    public UpAction(JList list) {
        this.list = list;
    }

    public void actionPerformed(ActionEvent event) {
        this.select(this.list.getSelectedIndex() - 1);
    }

    /**
     * Retourne le nombre de lignes d'une page visible de la liste.
     *
     * @return Nombre de lignes d'une page.
     */
    protected int getPage() {
        return Math.max(1, this.list.getLastVisibleIndex() - this.list.getFirstVisibleIndex());
    }

    /**
     * Sélectionne la ligne d'index donné, ramené dans les bornes de la liste,
     * et la rend visible.
     *
     * @param index Index de la ligne à sélectionner.
     */
    protected void select(int index) {
        int size = 0;

        size = this.list.getModel().getSize();
        if (size > 0) {
            index = Math.max(0, Math.min(index, size - 1));
            this.list.setSelectedIndex(index);
            this.list.ensureIndexIsVisible(index);
        }
    }
}
