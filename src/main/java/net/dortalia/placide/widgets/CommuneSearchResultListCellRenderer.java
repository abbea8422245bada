/*
 * Draws each list entry, a string array of article, name and département code, as one line of
 * text: the first two elements are joined directly and the third is put in parentheses. The
 * default label renderer then applies selection and focus styling.
 */
package net.dortalia.placide.widgets;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Affichage d'un résultat de recherche {article, nom, code du département}
 * sur une ligne, par exemple "Le Havre (76)".
 */
public class CommuneSearchResultListCellRenderer extends DefaultListCellRenderer {

    public Component getListCellRendererComponent(JList list,
                                                  Object value,
                                                  int index,
                                                  boolean isSelected,
                                                  boolean cellHasFocus) {
        String[] result = null;
        String text = null;

        // The cast expects each value to be a String array of at least three elements; any other
        // value fails here.
        result = (String[])value;
        // The article is appended with no separator, so it must carry its own trailing space, as
        // in "Le " + "Havre" + " (" + "76" + ")".
        text = new StringBuffer(result[0]).
               append(result[1]).
               append(" (").
               append(result[2]).
               append(")").
               toString();
        return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
    }
}
