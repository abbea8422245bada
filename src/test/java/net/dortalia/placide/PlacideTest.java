/*
 * Exercises the commune search through the window that main opens on the bundled data. It covers
 * search by part of a name, details of the selected result, list keys, the history dialog, and
 * moving among earlier searches with the previous and next drop-down buttons. It also covers
 * deletion, saving, the clipboard and the about and licence documents. Each test gets a new window
 * in start, which stop disposes. Components are found by type and order, buttons by tool tip or
 * text, and dialogs are answered through Screens.withDialogs handlers in turn.
 */
package net.dortalia.placide;

import static net.dortalia.Screens.all;
import static net.dortalia.Screens.button;
import static net.dortalia.Screens.edt;
import static net.dortalia.Screens.key;
import static net.dortalia.Screens.labels;
import static net.dortalia.Screens.press;
import static net.dortalia.Screens.withDialogs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import net.dortalia.Screens;
import net.dortalia.olaf.widgets.DropDownButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Placide's jobs, through the window that Placide's main opens on the built data.
 */
public class PlacideTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private JFrame frame = null;
    private JTextField field = null;
    private JList list = null;
    private DropDownButton previous = null;
    private DropDownButton next = null;

    @Before
    public void start() throws Exception {
        // The fields rely on component order: the first text field, the first list, and the two
        // drop-down buttons, previous then next.
        Placide.main(new String[0]);
        this.frame = (JFrame)Screens.frame("Placide");
        this.field = all(this.frame, JTextField.class).get(0);
        this.list = all(this.frame, JList.class).get(0);
        this.previous = all(this.frame, DropDownButton.class).get(0);
        this.next = all(this.frame, DropDownButton.class).get(1);
    }

    @After
    public void stop() throws Exception {
        edt(() -> this.frame.dispose());
    }

    private void search(String text) throws Exception {
        // Setting the text and clicking Rechercher run in one event-thread task, so the search has
        // finished before the results are read.
        edt(() -> {
            this.field.setText(text);
            button(this.frame, "Rechercher").doClick();
        });
    }

    private List<String> rows() throws Exception {
        List<String> rows = new ArrayList<String>();
        edt(() -> {
            for (int i = 0; i < this.list.getModel().getSize(); i++) {
                // Rows are read as the renderer displays them, so the expected texts include the
                // department, as in "Lyon (69)".
                rows.add(((JLabel)this.list.getCellRenderer().getListCellRendererComponent(this.list, this.list.getModel().getElementAt(i), i, false, false)).getText());
            }
        });
        return rows;
    }

    private String count() {
        List<String> texts = labels(this.frame);
        // The count is the label that follows the "Nombre de résultats : " label in component
        // order.
        return texts.get(texts.indexOf("Nombre de résultats : ") + 1);
    }

    /**
     * Each tip finds a button by its tool tip, and the result keeps the order of the tips.
     */
    private List<Boolean> enabled(String... tips) {
        List<Boolean> enabled = new ArrayList<Boolean>();
        for (String tip : tips) {
            enabled.add(Boolean.valueOf(button(this.frame, tip).isEnabled()));
        }
        return enabled;
    }

    @Test
    public void searchFindsTheCommunesWhoseNameContainsTheText() throws Exception {
        String[] tips = {"Enregistrer les résultats (Ctrl+S)", "Copier la sélection (Ctrl+C)", "Supprimer les résultats affichés (Suppr)", "Supprimer tous les résultats (Ctrl+Suppr)"};
        // Before any search, save, copy, delete and clear are all disabled.
        assertEquals(Arrays.asList(false, false, false, false), enabled(tips));
        search("mont d'or");
        // Matching ignores case and lets a space match a hyphen: "mont d'or" finds names written
        // with "Mont-d'Or".
        assertEquals(Arrays.asList("Collonges-au-Mont-d'Or (69)", "Saint-Didier-au-Mont-d'Or (69)"), rows());
        assertEquals("2", count());
        assertEquals(Arrays.asList(true, true, true, true), enabled(tips));

        edt(() -> {
            this.field.setText("ÎLE");
            // Enter in the field, sent here as the field's action event, runs the search too.
            // "ÎLE" matches "Île" regardless of case.
            this.field.postActionEvent();
        });
        assertEquals(Arrays.asList("L'Île-Rousse (2B)", "Saint-Rambert-l'Île-Barbe (69)"), rows());

        // Empty text means no criterion, which lists all 32 communes of the data.
        search("");
        assertEquals("32", count());
        assertTrue(rows().contains("Tassin (69)"));

        search("zzz");
        assertEquals("0", count());
        // With no match, the text is left selected. Save and copy need a result, while delete and
        // clear only need a search, so they stay enabled.
        assertEquals("zzz", this.field.getSelectedText());
        assertEquals(Arrays.asList(false, false, true, true), enabled(tips));
    }

    @Test
    public void selectingAResultShowsItsDetails() throws Exception {
        search("jallieu");
        assertEquals(Arrays.asList("Bourgoin-Jallieu (38)", "Jallieu (38)"), rows());
        // Down moves the selection from row 0 to Jallieu, whose details then appear as labels.
        key(this.list, KeyEvent.VK_DOWN, 0);
        List<String> details = labels(this.frame);
        assertTrue(details.containsAll(Arrays.asList("Commune \"associée\"",
                                                     "La commune de Jallieu est située dans :",
                                                     "   - le canton de Bourgoin-Jallieu",
                                                     "   - l'arrondissement de la Tour-du-Pin",
                                                     "   - le département de l'Isère",
                                                     "   - la région de Rhône-Alpes",
                                                     "Elle est \"associée\" à la commune de Bourgoin-Jallieu",
                                                     "Code INSEE : 38196",
                                                     "Code postal : 38300")));
        assertTrue(button(this.frame, "Voir l'historique des modifications (Ctrl+H)").isEnabled());

        search("rambert");
        details = labels(this.frame);
        assertTrue(details.containsAll(Arrays.asList("Commune périmée",
                                                     "   - le département du Rhône",
                                                     "Elle a fusionné avec la commune de Lyon",
                                                     "Code INSEE : 69232")));
        // The obsolete commune's details have no postal code line.
        assertFalse(details.toString().contains("Code postal"));

        search("haies");
        assertEquals(Arrays.asList("Les Haies (69)"), rows());
        // Les Haies has no recorded changes, so the history button is disabled for it.
        assertFalse(button(this.frame, "Voir l'historique des modifications (Ctrl+H)").isEnabled());
    }

    @Test
    public void upDownAndPageKeysMoveTheSelectionWithinTheList() throws Exception {
        search("");
        int last = this.list.getModel().getSize() - 1;
        assertEquals(0, this.list.getSelectedIndex());
        key(this.list, KeyEvent.VK_UP, 0);
        // A new search selects row 0, and Up there stays at 0, since selection is clamped to the
        // list bounds.
        assertEquals(0, this.list.getSelectedIndex());
        key(this.list, KeyEvent.VK_DOWN, 0);
        assertEquals(1, this.list.getSelectedIndex());
        key(this.list, KeyEvent.VK_PAGE_UP, 0);
        // Page Up from row 1 clamps to 0, and Page Down then moves by the visible page, which must
        // land strictly inside the list.
        assertEquals(0, this.list.getSelectedIndex());
        key(this.list, KeyEvent.VK_PAGE_DOWN, 0);
        int page = this.list.getSelectedIndex();
        assertTrue(page > 1 && page < last);
        // Repeating Page Down as many times as there are rows is more than enough; each press past
        // the end clamps to the last row, and Down keeps it there.
        for (int i = 0; i < last; i++) {
            key(this.list, KeyEvent.VK_PAGE_DOWN, 0);
        }
        key(this.list, KeyEvent.VK_DOWN, 0);
        assertEquals(last, this.list.getSelectedIndex());
        // The last row is scrolled into view, and its details are shown.
        assertTrue(this.list.getLastVisibleIndex() == last);
        assertTrue(labels(this.frame).contains("Code INSEE : 69266"));
    }

    /**
     * Opens the history dialog through the given action, records its title and every label, then
     * closes it with Fermer.
     */
    private List<String> history(Runnable open, List<String> title) throws Exception {
        List<String> lines = new ArrayList<String>();
        withDialogs(open, dialog -> {
            title.add(dialog.getTitle());
            lines.addAll(labels(dialog));
            button(dialog, "Fermer").doClick();
            return true;
        });
        return lines;
    }

    @Test
    public void historyListsTheChangesOfTheSelectedCommune() throws Exception {
        List<String> title = new ArrayList<String>();
        search("bron");
        // Ctrl+H on the list opens the same history as the button.
        List<String> lines = history(() -> press(this.list, KeyEvent.VK_H, InputEvent.CTRL_DOWN_MASK), title);
        assertEquals(Arrays.asList("Historique de Bron"), title);
        assertEquals(Arrays.asList("01/01/1968 : Changement de département",
                                   "Loi en date du 29/12/1967",
                                   "Parution au journal officiel du 30/12/1967",
                                   "Date effective : 01/01/1968",
                                   "Passage du département de l'Isère vers celui du Rhône"), lines);

        search("caluire");
        lines = history(() -> button(this.frame, "Voir l'historique des modifications (Ctrl+H)").doClick(), title);
        assertEquals(Arrays.asList("22/08/1973 : Changement de canton",
                                   "Décret en date du 16/08/1973",
                                   "Parution au journal officiel du 22/08/1973",
                                   "Passage du canton de Neuville-sur-Saône au canton de Caluire-et-Cuire",
                                   "22/08/1973 : Transfert de chef-lieu de canton",
                                   "Décret en date du 16/08/1973",
                                   "Parution au journal officiel du 22/08/1973",
                                   "Transfert de Neuville-sur-Saône vers Caluire-et-Cuire"), lines);

        // A change of name due to a fusion takes the fusion from the entry that follows it
        search("rambert");
        lines = history(() -> press(this.list, KeyEvent.VK_H, InputEvent.CTRL_DOWN_MASK), title);
        assertEquals(Arrays.asList("08/03/1963 : Changement de nom dû à une fusion",
                                   "Décret en date du 01/03/1963",
                                   "Parution au journal officiel du 07/03/1963",
                                   "Date effective : 08/03/1963",
                                   "Saint-Rambert-l'Île-Barbe devient Lyon",
                                   "Fusion avec Lyon"), lines);
    }

    private JMenuItem entry(DropDownButton button, String name) throws Exception {
        // The second JButton inside the drop-down button opens its menu, which is then searched
        // across all windows for a showing entry with that text.
        edt(() -> all(button, JButton.class).get(1).doClick());
        for (Window window : Window.getWindows()) {
            for (JMenuItem item : all(window, JMenuItem.class)) {
                if (item.isShowing() && name.equals(item.getText())) {
                    return item;
                }
            }
        }
        throw new AssertionError("no entry " + name);
    }

    @Test
    public void newSearchThenPreviousAndNextRedoTheEarlierSearches() throws Exception {
        search("");
        // Ctrl+N clears the field and the results but keeps the earlier search, so previous
        // becomes enabled.
        key(this.list, KeyEvent.VK_N, InputEvent.CTRL_DOWN_MASK);
        assertEquals("", this.field.getText());
        assertEquals("0", count());
        assertTrue(this.previous.getButton().isEnabled());
        search("lyon");
        edt(() -> button(this.frame, "Nouvelle recherche (Ctrl+N)").doClick());
        search("bron");

        // The searches are empty, lyon, bron; Previous redoes lyon and enables Next.
        edt(() -> this.previous.getButton().doClick());
        assertEquals("lyon", this.field.getText());
        assertEquals(Arrays.asList("Lyon (69)"), rows());
        assertTrue(this.next.getButton().isEnabled());

        // Left and Right on the list act as previous and next; at the first search, previous is
        // disabled.
        key(this.list, KeyEvent.VK_LEFT, 0);
        assertEquals("", this.field.getText());
        assertEquals("32", count());
        assertFalse(this.previous.getButton().isEnabled());

        key(this.list, KeyEvent.VK_RIGHT, 0);
        assertEquals("lyon", this.field.getText());

        JMenuItem bron = entry(this.next, "bron");
        // The next menu lists the later searches; picking bron jumps to it directly, and as it is
        // the last search, Next disables.
        edt(() -> bron.doClick());
        assertEquals("bron", this.field.getText());
        assertFalse(this.next.getButton().isEnabled());

        // The empty search is listed in the menu under this label.
        JMenuItem all = entry(this.previous, "-  sans critère  -");
        edt(() -> all.doClick());
        assertEquals("32", count());
        assertFalse(this.previous.getButton().isEnabled());
        assertTrue(this.next.getButton().isEnabled());
    }

    @Test
    public void deleteRemovesTheShownSearchAndClearRemovesThemAll() throws Exception {
        search("lyon");
        search("bron");
        search("grenoble");
        // Delete removes the shown search, grenoble, and shows the one before it; being last, it
        // leaves Next disabled.
        key(this.list, KeyEvent.VK_DELETE, 0);
        assertEquals("bron", this.field.getText());
        assertEquals(Arrays.asList("Bron (69)"), rows());
        assertFalse(this.next.getButton().isEnabled());
        assertTrue(this.previous.getButton().isEnabled());

        // Ctrl+Delete removes every search and returns the window to its starting state, with
        // delete and clear disabled again.
        key(this.list, KeyEvent.VK_DELETE, InputEvent.CTRL_DOWN_MASK);
        assertEquals("", this.field.getText());
        assertEquals("0", count());
        assertFalse(this.previous.getButton().isEnabled());
        assertFalse(button(this.frame, "Supprimer tous les résultats (Ctrl+Suppr)").isEnabled());
        assertFalse(button(this.frame, "Supprimer les résultats affichés (Suppr)").isEnabled());
    }

    /**
     * Approves the given file in the chooser, or cancels it when the file is null.
     */
    private static Predicate<JDialog> choose(File file) {
        return dialog -> {
            JFileChooser chooser = all(dialog, JFileChooser.class).get(0);
            if (file == null) {
                chooser.cancelSelection();
            } else {
                chooser.setSelectedFile(file);
                chooser.approveSelection();
            }
            return true;
        };
    }

    /**
     * Answers an option dialog with the given option; setting the value closes it.
     */
    private static Predicate<JDialog> answer(int option) {
        return dialog -> {
            all(dialog, JOptionPane.class).get(0).setValue(Integer.valueOf(option));
            return true;
        };
    }

    @Test
    public void saveWritesOneLinePerResult() throws Exception {
        File file = new File(this.folder.getRoot(), "communes.txt");
        search("bourg");
        // Saving as "communes" writes communes.txt, one line per result in list order: name,
        // department, region and country.
        withDialogs(() -> press(this.list, KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK), choose(new File(this.folder.getRoot(), "communes")));
        List<String> saved = Arrays.asList("Le Bourg-d'Oisans, Isère, Rhône-Alpes, FRANCE",
                                           "Bourg-en-Bresse, Ain, Rhône-Alpes, FRANCE",
                                           "Bourgoin, Isère, Rhône-Alpes, FRANCE",
                                           "Bourgoin-Jallieu, Isère, Rhône-Alpes, FRANCE");
        assertEquals(saved, Files.readAllLines(file.toPath()));

        search("bron");
        // Choosing the existing file asks before overwriting. No brings the chooser back, where
        // cancelling leaves the file as it was; the handlers follow that order.
        withDialogs(() -> button(this.frame, "Enregistrer les résultats (Ctrl+S)").doClick(),
                    choose(file), answer(JOptionPane.NO_OPTION), choose(null));
        assertEquals(saved, Files.readAllLines(file.toPath()));
        withDialogs(() -> button(this.frame, "Enregistrer les résultats (Ctrl+S)").doClick(),
                    choose(file), answer(JOptionPane.YES_OPTION));
        // Yes replaces the file's content with the current results.
        assertEquals(Arrays.asList("Bron, Rhône, Rhône-Alpes, FRANCE"), Files.readAllLines(file.toPath()));
    }

    @Test
    public void copyPutsTheSelectedCommuneOnTheClipboard() throws Exception {
        search("bonifacio");
        // Ctrl+C copies the selected first result in the same line form that saving writes.
        key(this.list, KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK);
        assertEquals("Bonifacio, Corse-du-Sud, Corse, FRANCE",
                     Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
    }

    /**
     * Returns "title: text" of the dialog's editor. The handler declines while the editor is still
     * empty, so the dialog is offered again on a later tick until the page has loaded.
     */
    private String document(AbstractButton opener) throws Exception {
        List<String> text = new ArrayList<String>();
        withDialogs(() -> opener.doClick(), dialog -> {
            JEditorPane pane = all(dialog, JEditorPane.class).get(0);
            if (pane.getDocument().getLength() == 0) {
                return false;
            }
            text.add(dialog.getTitle() + ": " + pane.getText());
            button(dialog, "Fermer").doClick();
            return true;
        });
        return text.get(0);
    }

    @Test
    public void aboutAndLicenceShowTheirDocuments() throws Exception {
        String about = document(button(this.frame, "A propos de Placide"));
        assertTrue(about, about.startsWith("A propos de Placide: ") && about.contains("Placide recherche les communes"));
        String licence = document(button(this.frame, "Licence"));
        assertTrue(licence, licence.startsWith("Licence: ") && licence.contains("Licence"));
    }
}
