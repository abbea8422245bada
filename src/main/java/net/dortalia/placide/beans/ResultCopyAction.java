package net.dortalia.placide.beans;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action de copie de la commune sélectionnée dans le presse-papiers,
 * inactive tant qu'aucune commune n'est sélectionnée.
 */
public class ResultCopyAction extends AbstractAction {
    private String value = null;

    /**
     * Constructeur.
     */
    public ResultCopyAction() {
        this.setEnabled(false);
    }

    /**
     * Met à jour le texte à copier.
     *
     * @param value Texte décrivant la commune sélectionnée.
     */
    public void setValue(String value) { this.value = value; }

    public void actionPerformed(ActionEvent event) {
        StringSelection selection = null;

        selection = new StringSelection(this.value);
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
    }
}
