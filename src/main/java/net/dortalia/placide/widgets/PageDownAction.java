package net.dortalia.placide.widgets;

import java.awt.event.ActionEvent;

import javax.swing.JList;

/**
 * Sélection de la ligne une page visible plus bas dans la liste.
 */
public class PageDownAction extends UpAction {

    /**
     * Constructeur.
     *
     * @param list Liste dont la sélection se déplace.
     */
    public PageDownAction(JList list) {
        super(list);
    }

    public void actionPerformed(ActionEvent event) {
        this.select(this.list.getSelectedIndex() + this.getPage());
    }
}
