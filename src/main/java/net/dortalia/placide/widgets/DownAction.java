package net.dortalia.placide.widgets;

import java.awt.event.ActionEvent;

import javax.swing.JList;

/**
 * Sélection de la ligne suivante de la liste.
 */
public class DownAction extends UpAction {

    /**
     * Constructeur.
     *
     * @param list Liste dont la sélection se déplace.
     */
    public DownAction(JList list) {
        super(list);
    }

    public void actionPerformed(ActionEvent event) {
        this.select(this.list.getSelectedIndex() + 1);
    }
}
