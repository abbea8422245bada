package net.dortalia.placide.widgets;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;

/**
 * Action de raccourci clavier : clique sur le bouton associé.
 */
public class HitKeyAction extends AbstractAction {
    private JButton button = null;

    /**
     * Constructeur.
     *
     * @param button Bouton à cliquer.
     */
    public HitKeyAction(JButton button) {
        this.button = button;
    }

    public void actionPerformed(ActionEvent event) {
        this.button.doClick();
    }
}
