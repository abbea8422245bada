/*
 * Shows a modal dialog listing the change history of a commune, one bevelled box per change,
 * stacked top to bottom in a scrolling area above a close button. Each call to add builds one box
 * with a bold heading made from the date and title, followed by one indented label per detail
 * line, and appends it as the next row. The four bevel colours are static and shared by every
 * dialog; each border captures their values when its box is built.
 */
package net.dortalia.placide.widgets;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;

import net.dortalia.olaf.tools.LayoutTools;

/**
 * Fenêtre affichant l'historique des modifications d'une commune,
 * une boîte par modification.
 */
public class HistoryDialog extends JDialog implements ActionListener {
    /**
     * While these are still null, the bevel border derives its colours from the background of the
     * component it paints.
     */
    private static Color highlightOuterColor = null;
    private static Color highlightInnerColor = null;
    private static Color shadowOuterColor = null;
    private static Color shadowInnerColor = null;

    private JPanel entriesPanel = null;
    /**
     * Next free grid row in entriesPanel; add increments it so that boxes appear in call order.
     */
    private int entries = 0;
    /**
     * Day/month/year format used for every heading.
     */
    private SimpleDateFormat sdf = null;

    /**
     * Constructeur.
     *
     * @param owner Fenêtre propriétaire.
     * @param title Titre de la fenêtre.
     */
    public HistoryDialog(Frame owner, String title) {
        // Modal, so showing the dialog blocks the caller until it is closed.
        super(owner, title, true);

        JPanel topPanel = null;
        JScrollPane scrollPane = null;
        JButton button = null;

        this.sdf = new SimpleDateFormat("dd/MM/yyyy");
        // Closing the window disposes it, just as the Fermer button does.
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        this.getContentPane().setLayout(new GridBagLayout());

        this.entriesPanel = new JPanel(new GridBagLayout());
        topPanel = new JPanel(new BorderLayout());
        // In the NORTH of a BorderLayout the entries keep their natural height and stay at the
        // top, rather than spreading over the viewport when there are few.
        topPanel.add(this.entriesPanel, BorderLayout.NORTH);
        scrollPane = new JScrollPane(topPanel);
        scrollPane.setPreferredSize(new Dimension(480, 320));
        // Scrolls 16 pixels per arrow click or wheel step, so that a long history moves at a
        // usable pace.
        scrollPane.getVerticalScrollBar().setUnitIncrement(16);
        // With fill BOTH and weights of 1.0 the scroll area takes any extra space, while the
        // button below keeps its natural size.
        LayoutTools.constrains(this.getContentPane(), scrollPane, 0, 0, 1, 1,
                               GridBagConstraints.BOTH,
                               GridBagConstraints.CENTER,
                               1.0, 1.0,
                               10, 10, 10, 10);
        button = new JButton("Fermer");
        button.setFocusPainted(false);
        button.addActionListener(this);
        LayoutTools.constrains(this.getContentPane(), button, 0, 1, 1, 1,
                               GridBagConstraints.NONE,
                               GridBagConstraints.CENTER,
                               0.0, 0.0,
                               0, 0, 10, 10);
    }

    /**
     * Ajoute une modification à l'historique affiché.
     *
     * @param date Date de la modification.
     * @param title Intitulé de la modification.
     * @param legal Acte juridique, ou null.
     * @param jo Parution au journal officiel, ou null.
     * @param effective Date effective, ou null.
     * @param description Lignes de description.
     */
    public void add(Date date,
                    String title,
                    String legal,
                    String jo,
                    String effective,
                    Vector description) {
        JPanel entryPanel = null;
        JLabel label = null;
        StringBuffer heading = null;
        Vector lines = null;

        // Optional lines come first, in the order legal act, official journal, effective date,
        // each skipped when null; the description lines follow.
        lines = new Vector();
        if (legal != null) {
            lines.addElement(legal);
        }
        if (jo != null) {
            lines.addElement(jo);
        }
        if (effective != null) {
            lines.addElement(effective);
        }
        // description must not be null, or addAll throws; its elements are later cast to String.
        lines.addAll(description);

        entryPanel = new JPanel(new GridBagLayout());
        // The colours are read from the static fields now, so later setter calls leave this box
        // unchanged.
        entryPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED,
                                                             HistoryDialog.highlightOuterColor,
                                                             HistoryDialog.highlightInnerColor,
                                                             HistoryDialog.shadowOuterColor,
                                                             HistoryDialog.shadowInnerColor));
        // date must not be null; a non-null title is appended after " : ", while a null title
        // leaves only the date.
        heading = new StringBuffer(this.sdf.format(date));
        if (title != null) {
            heading.append(" : ").append(title);
        }
        label = new JLabel(heading.toString());
        label.setFont(label.getFont().deriveFont(Font.BOLD));
        LayoutTools.constrains(entryPanel, label, 0, 0, 1, 1,
                               GridBagConstraints.HORIZONTAL,
                               GridBagConstraints.WEST,
                               1.0, 0.0,
                               5, 5, 5, 5);
        // Each detail line gets its own row below the heading in row 0; a non-String element fails
        // with ClassCastException.
        for (int i = 0; i < lines.size(); i++) {
            label = new JLabel((String)lines.elementAt(i));
            LayoutTools.constrains(entryPanel, label, 0, i + 1, 1, 1,
                                   GridBagConstraints.HORIZONTAL,
                                   GridBagConstraints.WEST,
                                   1.0, 0.0,
                                   0, 15, 5, 5);
        }
        // Post-increment: the first box goes to row 0 and the second to row 1, and each box keeps
        // its natural height.
        LayoutTools.constrains(this.entriesPanel, entryPanel, 0, this.entries++, 1, 1,
                               GridBagConstraints.HORIZONTAL,
                               GridBagConstraints.NORTH,
                               1.0, 0.0,
                               5, 5, 5, 5);
    }

    /**
     * Affects only boxes built afterwards, in any dialog instance.
     */
    public static void setHighlightOuterColor(Color color) { HistoryDialog.highlightOuterColor = color; }

    public static void setHighlightInnerColor(Color color) { HistoryDialog.highlightInnerColor = color; }

    public static void setShadowOuterColor(Color color) { HistoryDialog.shadowOuterColor = color; }

    public static void setShadowInnerColor(Color color) { HistoryDialog.shadowInnerColor = color; }

    /**
     * Appelé lors d'un clic sur le bouton "Fermer".
     */
    public void actionPerformed(ActionEvent event) {
        // Releases the window and, since the dialog is modal, returns control to the code that
        // showed it.
        this.dispose();
    }
}
