/*
 * Drives a commune lookup screen. Place arrays handed to the setters feed a Finder, and name
 * fragments typed in a CommuneSearchPanel come back through searchRequested. Each result row the
 * user selects is expanded by resultSelectionChanged into detail lines and a copyable address.
 * Every search is kept in an ordered list, and the panel shows the searches before and after the
 * current one as two stacks of NavigationActions; actionPerformed shifts these stacks whenever the
 * user steps, jumps, deletes, clears or starts a search. historyRequested turns the selected
 * commune's HistoricalCommune records into grouped dialog entries, save writes the current results
 * to a text file, and setOwner must run before any search because the owner frame takes the wait
 * cursor.
 */
package net.dortalia.placide.beans;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.dortalia.ally.util.ExtensionFileFilter;
import net.dortalia.olaf.tools.LayoutTools;
import net.dortalia.placide.places.Arrondissement;
import net.dortalia.placide.places.Canton;
import net.dortalia.placide.places.Commune;
import net.dortalia.placide.places.Departement;
import net.dortalia.placide.places.HistoricalCommune;
import net.dortalia.placide.places.Place;
import net.dortalia.placide.places.Region;
import net.dortalia.placide.tools.Finder;
import net.dortalia.placide.widgets.CommuneSearchPanel;
import net.dortalia.placide.widgets.CommuneSearchPanelListener;
import net.dortalia.placide.widgets.HistoryDialog;

/**
 * Serves as listener for three sources at once: the panel's search callbacks, the ActionEvents of
 * the actions it creates, and the closing of the history dialogs it opens.
 */
public class CommuneSearchBean extends WindowAdapter implements CommuneSearchPanelListener, ActionListener {
    
    /**
     * Linking prepositions indexed by a place's name type, used after nouns such as "la commune"
     * or "le canton". Entries 0 and 1 both go with no article and differ only in "de " versus the
     * elided "d'". Both tables have nine entries, so name types must lie in 0 to 8.
     */
    private static String[] links = new String[] {"de ", "d'", "du ", "de la ", "des ", "de l'", "des ", "de las ", "de los "};
    /**
     * Articles set before a bare name, indexed by the same name type as links; for example, name
     * type 3 gives "La " here and "de la " in links.
     */
    private static String[] articles = new String[] {"", "", "Le ", "La ", "Les ", "L'", "Aux ", "Las ", "Los "};
    
    /**
     * The place tables are kept here and also forwarded to the finder, which performs every lookup
     * in this class; they should all be set before the first search.
     */
    private Region[] regions = null;
    private Departement[] departements = null;
    private Arrondissement[] arrondissements = null;
    private Canton[] cantons = null;
    private Commune[] communes = null;
    private HistoricalCommune[] histories = null;
    private Commune[] searchables = null;
    
    /**
     * The panel holds the result table, the detail area and the two navigation stacks; every
     * display change made here goes through it.
     */
    private CommuneSearchPanel panel = null;
    
    /**
     * Results of the last search, in the same order as the rows passed to the panel, so a table
     * row index is used directly as an index into this array by resultSelectionChanged and save.
     */
    private Commune[] result = null;
    
    private Finder finder = null;
    
    private JFrame owner = null;
    
    /**
     * Commune whose details are shown; null when the selection index falls outside result.
     * historyRequested reads it.
     */
    private Commune selected = null;
    
    /**
     * Day/month/year format used for the legal, official journal and effective dates in the
     * history dialog.
     */
    private SimpleDateFormat sdf = null;
    
    /**
     * Every search made, oldest first. The position of current in this list decides which
     * NavigationActions sit in the panel's previous stack and which sit in its next stack.
     */
    private Vector searches = null;
    
    /**
     * Search on display, or null after New Search, Clear or deleting the only search. While it is
     * null, all stored searches sit on the previous stack.
     */
    private CommuneSearch current = null;
    
    private NewSearchAction newSearchAction = null;
    private SaveAction saveAction = null;
    private ResultCopyAction copyAction = null;
    private ClearSearchAction clearSearchAction = null;
    private DeleteSearchAction deleteSearchAction = null;
    /**
     * previousAction and nextAction are the step buttons. currentAction belongs to current and is
     * kept out of both panel stacks until navigation pushes it onto one.
     */
    private NavigationAction previousAction = null;
    private NavigationAction nextAction = null;
    private NavigationAction currentAction = null;
    
    /**
     * Creates the panel and every action, and hands the actions to the panel. The step buttons are
     * built without a search and start disabled, since there is no history to move through yet.
     */
    public CommuneSearchBean() {
        super();
        
        this.panel = new CommuneSearchPanel();
        this.newSearchAction = new NewSearchAction(this);
        this.panel.setNewSearchAction(this.newSearchAction);
        this.saveAction = new SaveAction(this);
        this.panel.setSaveAction(this.saveAction);
        // ResultCopyAction gets no reference to this bean; search and resultSelectionChanged feed
        // it the text to copy through setValue.
        this.copyAction = new ResultCopyAction();
        this.panel.setCopyAction(this.copyAction);
        this.deleteSearchAction = new DeleteSearchAction(this);
        this.panel.setDeleteSearchAction(this.deleteSearchAction);
        this.clearSearchAction = new ClearSearchAction(this);
        this.panel.setClearSearchAction(this.clearSearchAction);
        this.previousAction = new NavigationAction(this, null);
        this.previousAction.setEnabled(false);
        this.panel.setPreviousAction(this.previousAction);
        this.nextAction = new NavigationAction(this, null);
        this.nextAction.setEnabled(false);
        this.panel.setNextAction(this.nextAction);
        // Registering here routes searchRequested, resultSelectionChanged and historyRequested
        // from the panel to this bean.
        this.panel.addCommuneSearchPanelListener(this);
        
        this.finder = new Finder();
        
        this.sdf = new SimpleDateFormat("dd/MM/yyyy");
        
        this.searches = new Vector();
    }
    
    /**
     * The owner frame receives the wait cursor during searches and saves, and parents the file
     * chooser, the message boxes and the history dialog. search dereferences it without a check,
     * so it must be set before the first search.
     */
    public void setOwner(JFrame owner) {
        this.owner = owner;
        this.panel.setOwner(owner);
    }
    
    /**
     * Each place setter keeps the array and passes it on to the finder, which does the actual
     * lookups.
     */
    public void setRegions(Region[] regions) {
        this.regions = regions;
        this.finder.setRegions(regions);
    }
    
    public void setDepartements(Departement[] departements) {
        this.departements = departements;
        this.finder.setDepartements(departements);
    }
    
    public void setArrondissements(Arrondissement[] arrondissements) {
        this.arrondissements = arrondissements;
        this.finder.setArrondissements(arrondissements);
    }
    
    public void setCantons(Canton[] cantons) {
        this.cantons = cantons;
        this.finder.setCantons(cantons);
    }
    
    public void setCommunes(Commune[] communes) {
        this.communes = communes;
        this.finder.setCommunes(communes);
    }
    
    public void setHistories(HistoricalCommune[] histories) {
        this.histories = histories;
        this.finder.setHistories(histories);
    }
    
    public void setSearchables(Commune[] searchables) {
        this.searchables = searchables;
        this.finder.setSearchables(searchables);
    }
    
    /**
     * Returned for embedding in a container. All later updates go through this same panel
     * instance.
     */
    public JPanel getPanel() {
        return this.panel;
    }
    
    /**
     * Delegates to the panel; the reset branches of actionPerformed call the panel's activate in
     * the same way.
     */
    public void activate() {
        this.panel.activate();
    }
    
    /**
     * Called by the panel when the user launches a search. Before the new search is appended to
     * the end of the list, the current action and every action after the current search are pushed
     * onto the previous stack, so the stack keeps list order. With searches A, B, C and B current,
     * B and then C are pushed, leaving C on top and the new search last in the list.
     */
    public void searchRequested(String namePart) {
        int index = 0;
        // currentAction is null right after New Search, Clear or a full delete, and in that case
        // every stored search is already on the previous stack.
        if(this.currentAction != null) {
            this.panel.insertPreviousAction(this.currentAction, 0);
            if(this.searches.size() > 0) {
                this.panel.setPreviousEnabled(true);
                index = this.searches.indexOf(this.current);
                for(int i = index + 1; i < this.searches.size(); i++) {
                    this.currentAction = (NavigationAction) this.panel.removeNextAction(0);
                    this.panel.insertPreviousAction(this.currentAction, 0);
                }
            }
        }
        // Once a search exists, Clear and Delete make sense; Next goes off because the new search
        // is always last.
        this.clearSearchAction.setEnabled(true);
        this.deleteSearchAction.setEnabled(true);
        this.panel.setNextEnabled(false);
        this.current = new CommuneSearch();
        this.current.setNamePart(namePart);
        // The action is labelled with the fragment, or with a placeholder when the fragment is
        // null or empty, so the entry still has a visible name.
        this.currentAction = new NavigationAction(this, this.current);
        if(this.current.getNamePart() != null && !"".equals(this.current.getNamePart()))
            this.currentAction.putValue(Action.NAME, this.current.getNamePart());
        else
            this.currentAction.putValue(Action.NAME, "-  sans critère  -");
        // search reads current.getSelected(), so current must be assigned before this call.
        this.search(namePart);
        this.searches.addElement(this.current);
    }
    
    /**
     * Runs the finder query and fills the table with three columns per commune: article, name and
     * département code. A null result leaves the table, the copy text and the save state
     * unchanged, while an empty array clears the copy text and disables saving.
     */
    private void search(String namePart) {
        Place parent = null;
        String[][] values = null;
        
        this.owner.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        this.result = this.finder.searchCommunesWithNameContaining(namePart);
        if(this.result != null) {
            values = new String[this.result.length][3];
            for(int i = 0; i < this.result.length; i++) {
                values[i][0] = this.result[i].getArticle();
                values[i][1] = this.result[i].getName();
                parent = this.result[i].getParent();
                // The département code is read from the parent when the parent is a département.
                // Otherwise the parent is taken to be a canton and the code is read two levels
                // above it, matching the canton, arrondissement, département chain that
                // resultSelectionChanged walks.
                if(parent.getType() == Place.DEPARTEMENT)
                    values[i][2] = parent.getCode();
                else
                    values[i][2] = parent.getParent().getParent().getCode();
            }
            if(this.result.length == 0) {
                this.copyAction.setValue(null);
                this.saveAction.setEnabled(false);
            } else
                this.saveAction.setEnabled(true);
            // Passes the row stored in current, so returning to an earlier search restores the row
            // that was selected there.
            this.panel.setResults(values, this.current.getSelected());
        }    
        this.owner.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
    
    /**
     * Builds nine detail lines for the row at index, together with the copy text. Slot 0 names the
     * status and slot 1 introduces the place. From slot 2, the enclosing places appear one per
     * level, so a four-level chain fills slots 2 to 5. Slot 6 names the pole commune, slot 7 gives
     * the INSEE code and slot 8 the postal code; any slot left unset stays a single space.
     */
    public void resultSelectionChanged(int index) {
        String[] details = null;
        Place parent = null;
        // Starts at 2 because the status switch fills slots 0 and 1.
        short idx = 2;
        // Stays -1 when no row is selected; otherwise it is the commune's status code, which the
        // panel uses to choose its icon.
        short iconIndex = -1;
        boolean modified = false;
        HistoricalCommune[] history = null;
        String copyValue = null;
        
        details = new String[]{" ", " ", " ", " ", " ", " ", " ", " ", " "};
        // An index outside result, such as -1 when the table selection is cleared, blanks the
        // details and disables copying.
        if(index < this.result.length && index >= 0) {
            // Stored in current so that search can restore this row when the user comes back to
            // this search.
            this.current.setSelected(index);
            this.copyAction.setEnabled(true);
            this.selected = this.result[index];
            // For name type 3 and a name X, the copy text starts as "La X, "; it then gains the
            // département and région names and ends in "FRANCE". save writes lines in the same
            // format.
            copyValue = new StringBuffer(articles[this.selected.getNameType()]).append(this.selected.getName()).append(", ").toString();
            iconIndex = this.selected.getActual();
            // Status codes 0 to 6 choose the label and the intro sentence. Codes 3 and 4 use the
            // past "était située". Any other code leaves slots 0 and 1 blank.
            switch(this.selected.getActual()) {
                case 0:
                    details[0] = "Ancien nom";
                    details[1] = new StringBuffer("La commune ").append(links[this.selected.getNameType()]).append(this.selected.getName()).append(" est située dans :").toString();
                    break;
                case 1:
                    details[0] = "Commune vivante";
                    details[1] = new StringBuffer("La commune ").append(links[this.selected.getNameType()]).append(this.selected.getName()).append(" est située dans :").toString();
                    break;
                case 2:
                    details[0] = "Commune \"associée\"";
                    details[1] = new StringBuffer("La commune ").append(links[this.selected.getNameType()]).append(this.selected.getName()).append(" est située dans :").toString();
                    break;
                case 3:
                    details[0] = "Commune périmée";
                    details[1] = new StringBuffer("La commune ").append(links[this.selected.getNameType()]).append(this.selected.getName()).append(" était située dans :").toString();
                    break;
                case 4:
                    details[0] = "Ancien code dû à un changement de département";
                    details[1] = new StringBuffer("La commune ").append(links[this.selected.getNameType()]).append(this.selected.getName()).append(" était située dans :").toString();
                    break;
                case 5:
                    details[0] = "Arrondissement municipal";
                    details[1] = new StringBuffer("L'arrondissement municipal ").append(links[this.selected.getNameType()]).append(this.selected.getName()).append(" est située dans :").toString();
                    break;
                case 6:
                    details[0] = "Fraction cantonale";
                    details[1] = new StringBuffer("La fraction cantonale ").append(links[this.selected.getNameType()]).append(this.selected.getName()).append(" est située dans :").toString();
                    break;
            }
            // Walks up from the direct parent until a place has no parent, using one slot per
            // level. Only région and département names join the copy text. A level of any other
            // type still advances idx and leaves its slot blank. For a commune under a canton,
            // arrondissement, département and région, the copy text becomes "La X, D, R, FRANCE".
            parent = this.selected.getParent();
            do {
                switch(parent.getType()) {
                    case Place.REGION:
                        details[idx] = new StringBuffer("   - la région ").append(links[parent.getNameType()]).append(parent.getName()).toString();
                        copyValue = new StringBuffer(copyValue).append(parent.getName()).append(", ").toString();
                        break;
                    case Place.DEPARTEMENT:
                        details[idx] = new StringBuffer("   - le département ").append(links[parent.getNameType()]).append(parent.getName()).toString();
                        copyValue = new StringBuffer(copyValue).append(parent.getName()).append(", ").toString();
                        break;
                    case Place.ARRONDISSEMENT:
                        details[idx] = new StringBuffer("   - l'arrondissement ").append(links[parent.getNameType()]).append(parent.getName()).toString();
                        break;
                    case Place.CANTON:
                        details[idx] = new StringBuffer("   - le canton ").append(links[parent.getNameType()]).append(parent.getName()).toString();
                        break;
                }
                idx++;
                parent = parent.getParent();
            } while(parent != null);
            copyValue = new StringBuffer(copyValue).append("FRANCE").toString();
            // For status codes 2 to 5, slot 6 names the pole: the commune it is associated with,
            // the commune it merged into, its new INSEE code, or the commune a municipal
            // arrondissement belongs to.
            switch(this.selected.getActual()) {
                case 2:
                    details[6] = new StringBuffer("Elle est \"associée\" à la commune ").append(links[this.selected.getPole().getNameType()]).append(this.selected.getPole().getName()).toString();
                    break;
                case 3:
                    details[6] = new StringBuffer("Elle a fusionné avec la commune ").append(links[this.selected.getPole().getNameType()]).append(this.selected.getPole().getName()).toString();
                    break;
                case 4:
                    details[6] = new StringBuffer("Son nouveau code INSEE est ").append(this.selected.getPole().getCode()).toString();
                    break;
                case 5:
                    details[6] = new StringBuffer("Il appartient à la commune ").append(links[this.selected.getPole().getNameType()]).append(this.selected.getPole().getName()).toString();
                    break;
            }
            details[7] = new StringBuffer("Code INSEE : ").append(this.selected.getCode()).toString();
            // Without a postal code, slot 8 keeps its blank space.
            if(this.selected.getPostalCode() != null)
                details[8] = new StringBuffer("Code postal : ").append(this.selected.getPostalCode()).toString();
            // modified tells the panel whether the commune has any history record, which is what
            // historyRequested will list.
            history = this.finder.findHistoricalCommuneWithCode(this.selected.getCode());
            if(history != null && history.length > 0) 
                modified = true;
        } else {
            this.copyAction.setEnabled(false);
            this.selected = null;
            copyValue = null;
        }
        // Called in both branches, so the panel always replaces the previous details; a null copy
        // value clears the copy text.
        this.panel.setDetails(details, iconIndex, modified);
        this.copyAction.setValue(copyValue);
    }
    
    /**
     * Builds and shows the history dialog for the commune selected in the table, so selected must
     * be non-null. Records are read in the order the finder returns them. Each outer iteration
     * adds one dialog entry, and the cases that gather several records advance i themselves.
     */
    public void historyRequested() {
        HistoryDialog hd = null;
        HistoricalCommune[] history = null;
        Date date = null;
        String title = null;
        String legal = null;
        String jo = null;
        String effective = null;
        Vector description = null;
        Commune commune = null;
        String str = null;
        int n = 0;
        Departement departement = null;
        Arrondissement arrondissement = null;
        Canton canton = null;
        
        history = this.finder.findHistoricalCommuneWithCode(this.selected.getCode());
        // The title uses the linking form, for example "Historique de la X" for name type 3.
        hd = new HistoryDialog(this.owner, new StringBuffer("Historique ").append(links[this.selected.getNameType()]).append(this.selected.getName()).toString());
        // Registering this bean makes windowClosed run when the dialog closes.
        hd.addWindowListener(this);
        // Consecutive entries of the same kind and date are grouped into a single dialog entry
        for(int i = 0; i < history.length; i++) {
            // The first record's most recent date is the key that later records must match to join
            // the same entry.
            date = history[i].getMostRecentDate();
            title = null;
            legal = null;
            jo = null;
            effective = null;
            description = new Vector();
            // Legal types 0 to 6 map to the kind of act; any other value leaves legal null.
            switch(history[i].getLegalType()) {
                case 0 :legal = "Décret";break;
                case 1 :legal = "Ordonnance";break;
                case 2 :legal = "Loi";break;
                case 3 :legal = "Arrêté";break;
                case 4 :legal = "Décision du Conseil d'Etat";break;
                case 5 :legal = "Décision de la commission de révision du nom des communes";break;
                case 6 :legal = "Erreur de modification due à une erreur de l'INSEE";break;
            }
            // Each optional date is formatted with sdf; when its date is missing, the line stays
            // null.
            if(history[i].getLegalDate() != null)
                legal = new StringBuffer(String.valueOf(legal)).append(" en date du ").append(this.sdf.format(history[i].getLegalDate())).toString();
            if(history[i].getJoDate() != null)
                jo = new StringBuffer("Parution au journal officiel du ").append(this.sdf.format(history[i].getJoDate())).toString();
            if(history[i].getEffectiveDate() != null)
                effective = new StringBuffer("Date effective : ").append(this.sdf.format(history[i].getEffectiveDate())).toString();
            // The modification code picks the title and the description lines; consecutive records
            // sharing a code and a date collapse into one entry.
            switch(history[i].getModification()) {
                case 10 :
                    title = "Changement de nom";
                    description.addElement(new StringBuffer(articles[history[i].getNameType()]).append(history[i].getName()).append(" devient ").append(articles[history[i].getNewNameType()]).append(history[i].getNewName()).toString());
                    break;
                // The title of a rename of this kind depends on the next record. For codes 31, 33
                // and 35, exactly one following record is consumed, naming the single partner. For
                // codes 32, 34 and 36, every following record with that code and the same date is
                // consumed, one partner per line. A next code outside 31 to 36 leaves the title
                // null and shows only the rename line.
                case 11 :
                    description.addElement(new StringBuffer(articles[history[i].getNameType()]).append(history[i].getName()).append(" devient ").append(articles[history[i].getNewNameType()]).append(history[i].getNewName()).toString());
                    // The kind of fusion is given by the following entry
                    switch(history[i + 1].getModification()) {
                        case 31 :
                            title = "Changement de nom dû à une fusion";
                            i++;
                            commune = this.finder.findCommuneWithCode(history[i].getFusionnedCode());
                            description.addElement(new StringBuffer("Fusion avec ").append(articles[commune.getNameType()]).append(commune.getName()).toString());
                            break;
                        case 32 :
                            title = "Changement de nom dû à une fusion";
                            description.addElement("Commune absorbante de la fusion avec :");
                            i++;
                            while(i < history.length && date.equals(history[i].getMostRecentDate()) && history[i].getModification() == 32) {
                                commune = this.finder.findCommuneWithCode(history[i].getFusionnedCode());
                                description.addElement(new StringBuffer("   - ").append(articles[commune.getNameType()]).append(commune.getName()).toString());
                                i++;
                            }
                            // The loop stops on the first record that no longer matches, and i--
                            // steps back so that the outer loop's i++ lands on that record. If
                            // records 4, 5 and 6 share code 32 and the date but record 7 does not,
                            // the loop exits at 7, i becomes 6, and the next entry starts at 7.
                            i--;
                            break;
                        case 33 :
                            title = "Changement de nom dû à une fusion-association";
                            i++;
                            commune = this.finder.findCommuneWithCode(history[i].getFusionnedCode());
                            description.addElement(new StringBuffer("Fusion-association avec ").append(articles[commune.getNameType()]).append(commune.getName()).toString());
                            break;
                        case 34 :
                            title = "Changement de nom dû à une fusion-association";
                            description.addElement("Commune absorbante de la fusion-association avec :");
                            i++;
                            while(i < history.length && date.equals(history[i].getMostRecentDate()) && history[i].getModification() == 34) {
                                commune = this.finder.findCommuneWithCode(history[i].getFusionnedCode());
                                description.addElement(new StringBuffer("   - ").append(articles[commune.getNameType()]).append(commune.getName()).toString());
                                i++;
                            }
                            i--;
                            break;
                        case 35 :
                            title = "Changement de nom dû à une fusion-association se transformant en fusion simple";
                            i++;
                            commune = this.finder.findCommuneWithCode(history[i].getFusionnedCode());
                            description.addElement(new StringBuffer("Fusion-association se transformant en fusion simple avec ").append(articles[commune.getNameType()]).append(commune.getName()).toString());
                            break;
                        case 36 :
                            title = "Changement de nom dû à une fusion-association se transformant en fusion simple";
                            description.addElement("Commune absorbante de la fusion-association se transformant en fusion simple avec :");
                            i++;
                            while(i < history.length && date.equals(history[i].getMostRecentDate()) && history[i].getModification() == 36) {
                                commune = this.finder.findCommuneWithCode(history[i].getFusionnedCode());
                                description.addElement(new StringBuffer("   - ").append(articles[commune.getNameType()]).append(commune.getName()).toString());
                                i++;
                            }
                            i--;
                            break;
                    }
                    break;
                // After the rename, the next record is consumed only when it is a 21 or a 23 with
                // the same date. The break inside each if leaves the switch with i on the consumed
                // record; otherwise i-- undoes the look-ahead.
                case 12 :
                    title = "Changement de nom dû à un rétablissement";
                    description.addElement(new StringBuffer(articles[history[i].getNameType()]).append(history[i].getName()).append(" devient ").append(articles[history[i].getNewNameType()]).append(history[i].getNewName()).toString());
                    i++;
                    if(i < history.length && date.equals(history[i].getMostRecentDate()) && history[i].getModification() == 21) {
                        commune = this.finder.findCommuneWithCode(history[i].getFusionnedCode());
                        description.addElement(new StringBuffer("Commune séparée d'avec ").append(articles[commune.getNameType()]).append(commune.getName()).toString());
                        break;
                    }
                    if(i < history.length && date.equals(history[i].getMostRecentDate()) && history[i].getModification() == 23) {
                        commune = this.finder.findCommuneWithCode(history[i].getFusionnedCode());
                        description.addElement(new StringBuffer("Commune se séparant d'avec ").append(articles[commune.getNameType()]).append(commune.getName()).toString());
                        break;
                    }
                    i--;
                    break;
                case 14 :
                    title = "Changement de nom dû au transfert du chef-lieu";
                    description.addElement(new StringBuffer(articles[history[i].getNameType()]).append(history[i].getName()).append(" devient ").append(articles[history[i].getNewNameType()]).append(history[i].getNewName()).toString());
                    // The rename pairs with a following same-date 22 record, which names the
                    // commune that gave parcels; without one, only the rename line appears.
                    if(i + 1 < history.length && history[i + 1].getModification() == 22 && date.equals(history[i + 1].getMostRecentDate())) {
                        i++;
                        commune = this.finder.findCommuneWithCode(history[i].getFusionnedCode());
                        description.addElement(new StringBuffer("Commune ayant donné des parcelles pour la création ").append(links[commune.getNameType()]).append(commune.getName()).toString());
                    }
                    break;
                // The loop starts at the current record itself, so the first donor is included.
                // The title is set after the loop because it does not depend on the members, and
                // the same step back as in the fusion groups follows.
                case 20 :
                    description.addElement("Communes ayant donné des parcelles pour la création :");
                    while(i < history.length && date.equals(history[i].getMostRecentDate()) && history[i].getModification() == 20) {
                        commune = this.finder.findCommuneWithCode(history[i].getFusionnedCode());
                        description.addElement(new StringBuffer("   - ").append(articles[commune.getNameType()]).append(commune.getName()).toString());
                        i++;
                    }
                    i--;
                    title = "Création";
                    break;
                // Same grouping as for creations, this time listing the communes that received
                // parcels.
                case 30 :
                    description.addElement("Communes ayant reçu des parcelles :");
                    while(i < history.length && date.equals(history[i].getMostRecentDate()) && history[i].getModification() == 30) {
                        commune = this.finder.findCommuneWithCode(history[i].getFusionnedCode());
                        description.addElement(new StringBuffer("   - ").append(articles[commune.getNameType()]).append(commune.getName()).toString());
                        i++;
                    }
                    i--;
                    title = "Suppression";
                    break;
                // Codes 21, 22, 23, 39, 31, 33 and 35 each describe a single partner commune,
                // looked up by the record's fusion code, and consume no further record.
                case 21 :
                    commune = this.finder.findCommuneWithCode(history[i].getFusionnedCode());
                    description.addElement(new StringBuffer("Commune séparée d'avec ").append(articles[commune.getNameType()]).append(commune.getName()).toString());
                    title = "Rétablissement";
                    break;
                case 22 :
                    commune = this.finder.findCommuneWithCode(history[i].getFusionnedCode());
                    description.addElement(new StringBuffer("Commune ayant donné des parcelles pour la création ").append(links[commune.getNameType()]).append(commune.getName()).toString());
                    title = "Commune ayant donné des parcelles pour une création";
                    break;
                case 23 :
                    commune = this.finder.findCommuneWithCode(history[i].getFusionnedCode());
                    description.addElement(new StringBuffer("Séparation d'avec ").append(articles[commune.getNameType()]).append(commune.getName()).toString());
                    title = "Commune se séparant";
                    break;
                case 39 :
                    commune = this.finder.findCommuneWithCode(history[i].getFusionnedCode());
                    description.addElement(new StringBuffer("Commune ayant reçu des parcelles ").append(links[commune.getNameType()]).append(commune.getName()).toString());
                    title = "Réception de parcelle suite à une suppression";
                    break;
                case 31 :
                    commune = this.finder.findCommuneWithCode(history[i].getFusionnedCode());
                    description.addElement(new StringBuffer("Fusion avec ").append(articles[commune.getNameType()]).append(commune.getName()).toString());
                    title = "Fusion";
                    break;
                // Unlike the rename case, this group starts at the current record, so the first
                // absorbed commune is listed as well.
                case 32 :
                    description.addElement("Commune absorbante de la fusion avec :");
                    while(i < history.length && date.equals(history[i].getMostRecentDate()) && history[i].getModification() == 32) {
                        commune = this.finder.findCommuneWithCode(history[i].getFusionnedCode());
                        description.addElement(new StringBuffer("   - ").append(articles[commune.getNameType()]).append(commune.getName()).toString());
                        i++;
                    }
                    i--;
                    title = "Fusion";
                    break;
                case 33 :
                    commune = this.finder.findCommuneWithCode(history[i].getFusionnedCode());
                    description.addElement(new StringBuffer("Fusion-association avec ").append(articles[commune.getNameType()]).append(commune.getName()).toString());
                    title = "Fusion-association";
                    break;
                case 34 :
                    description.addElement("Commune absorbante de la fusion-association avec :");
                    while(i < history.length && date.equals(history[i].getMostRecentDate()) && history[i].getModification() == 34) {
                        commune = this.finder.findCommuneWithCode(history[i].getFusionnedCode());
                        description.addElement(new StringBuffer("   - ").append(articles[commune.getNameType()]).append(commune.getName()).toString());
                        i++;
                    }
                    i--;
                    title = "Fusion-association";
                    break;
                case 35 :
                    commune = this.finder.findCommuneWithCode(history[i].getFusionnedCode());
                    description.addElement(new StringBuffer("Fusion-association se transformant en fusion simple avec ").append(articles[commune.getNameType()]).append(commune.getName()).toString());
                    title = "Fusion-association se transformant en fusion simple";
                    break;
                case 36 :
                    description.addElement("Commune-pôle de la fusion-association qui s'est transformée en fusion simple avec :");
                    while(i < history.length && date.equals(history[i].getMostRecentDate()) && history[i].getModification() == 36) {
                        commune = this.finder.findCommuneWithCode(history[i].getFusionnedCode());
                        description.addElement(new StringBuffer("   - ").append(articles[commune.getNameType()]).append(commune.getName()).toString());
                        i++;
                    }
                    i--;
                    title = "Fusion-association se transformant en fusion simple";
                    break;
                // Both départements are found from the first two characters of the old and new
                // INSEE codes; for example, a code beginning "13" gives département "13".
                case 41 :
                    title = "Changement de département";
                    departement = this.finder.findDepartementWithCode(history[i].getOldCode().substring(0, 2));
                    str = new StringBuffer("Passage du département ").append(links[departement.getNameType()]).append(departement.getName()).toString();
                    departement = this.finder.findDepartementWithCode(history[i].getCode().substring(0, 2));
                    str = new StringBuffer(str).append(" vers celui ").append(links[departement.getNameType()]).append(departement.getName()).toString();
                    description.addElement(str);
                    break;
                case 51 :
                    // When the next record is a same-date 43, it is consumed with i++, and only
                    // the combined title reflects it; the description shows just the chef-lieu
                    // move.
                    if(i + 1 < history.length && history[i + 1].getModification() == 43 && date.equals(history[i + 1].getMostRecentDate())) {
                        title = "Transfert de chef-lieu de canton et changement de canton";
                        commune = this.finder.findCommuneWithCode(history[i].getOldChefLieuCode());
                        str = new StringBuffer("Transfert de chef-lieu ").append(links[commune.getNameType()]).append(commune.getName()).append(" vers ").toString();
                        commune = this.finder.findCommuneWithCode(history[i].getChefLieuCode());
                        str = new StringBuffer(str).append(articles[commune.getNameType()]).append(commune.getName()).toString();
                        description.addElement(str);
                        i++;
                        break;
                    } else {
                        title = "Transfert de chef-lieu de canton";
                        commune = this.finder.findCommuneWithCode(history[i].getOldChefLieuCode());
                        str = new StringBuffer("Transfert ").append(links[commune.getNameType()]).append(commune.getName()).append(" vers ").toString();
                        commune = this.finder.findCommuneWithCode(history[i].getChefLieuCode());
                        str = new StringBuffer(str).append(articles[commune.getNameType()]).append(commune.getName()).toString();
                        description.addElement(str);
                        break;
                    }
                case 52 :
                    // Same shape as the single canton transfer, applied to an arrondissement
                    // chef-lieu.
                    title = "Transfert de chef-lieu d'arrondissement";
                    commune = this.finder.findCommuneWithCode(history[i].getOldChefLieuCode());
                    str = new StringBuffer("Transfert ").append(links[commune.getNameType()]).append(commune.getName()).append(" vers ").toString();
                    commune = this.finder.findCommuneWithCode(history[i].getChefLieuCode());
                    str = new StringBuffer(str).append(articles[commune.getNameType()]).append(commune.getName()).toString();
                    description.addElement(str);
                    break;
                case 42 :
                    title = "Changement d'arrondissement";
                    arrondissement = this.finder.findArrondissementWithLongCode(history[i].getOldArrondissementCode());
                    str = new StringBuffer("Passage de l'arrondissement ").append(links[arrondissement.getNameType()]).append(arrondissement.getName()).toString();
                    // The destination is the selected commune's grandparent as it stands now,
                    // taken from the place tree rather than from the record.
                    arrondissement = (Arrondissement) this.selected.getParent().getParent();
                    str = new StringBuffer(str).append(" à l'arrondissement ").append(links[arrondissement.getNameType()]).append(arrondissement.getName()).toString();
                    description.addElement(str);
                    break;
                case 43 :
                    // When a same-date 42 follows, both records go into one entry: the old
                    // arrondissement comes from the next record, the old canton from this one, and
                    // the present arrondissement and canton from the selected commune's ancestors.
                    // i++ then consumes the 42.
                    if(i + 1 < history.length && history[i + 1].getModification() == 42 && date.equals(history[i + 1].getMostRecentDate())) {
                        title = "Changement d'arrondissement et de canton";
                        arrondissement = this.finder.findArrondissementWithLongCode(history[i + 1].getOldArrondissementCode());
                        str = new StringBuffer("Passage de l'arrondissement ").append(links[arrondissement.getNameType()]).append(arrondissement.getName()).toString();
                        arrondissement = (Arrondissement) this.selected.getParent().getParent();
                        str = new StringBuffer(str).append(" à l'arrondissement ").append(links[arrondissement.getNameType()]).append(arrondissement.getName()).toString();
                        description.addElement(str);
                        canton = this.finder.findCantonWithLongCode(history[i].getOldCantonCode());
                        description.addElement(new StringBuffer("Passage du canton ").append(links[canton.getNameType()]).append(canton.getName()).append(" au canton ").append(links[this.selected.getParent().getNameType()]).append(this.selected.getParent().getName()).toString());
                        i++;
                        break;
                    } else {
                        title = "Changement de canton";
                        canton = this.finder.findCantonWithLongCode(history[i].getOldCantonCode());
                        description.addElement(new StringBuffer("Passage du canton ").append(links[canton.getNameType()]).append(canton.getName()).append(" au canton ").append(links[this.selected.getParent().getNameType()]).append(this.selected.getParent().getName()).toString());
                        break;
                    }
                // Codes 24 and 37 only count the consecutive same-date records, and the entry
                // states that number; three 24 records on one date give a single entry reading 3.
                case 24 :
                    title = "Création de fractions cantonales";
                    n = 0;
                    while(i < history.length && date.equals(history[i].getMostRecentDate()) && history[i].getModification() == 24) {
                        n++;
                        i++;
                    }
                    i--;
                    description.addElement(new StringBuffer("Nombre de fractions cantonales créées : ").append(n).toString());
                    break;
                case 37 :
                    title = "Suppression de fractions cantonales";
                    n = 0;
                    while(i < history.length && date.equals(history[i].getMostRecentDate()) && history[i].getModification() == 37) {
                        n++;
                        i++;
                    }
                    i--;
                    description.addElement(new StringBuffer("Nombre de fractions cantonales supprimées : ").append(n).toString());
                    break;
                case 60 :
                case 61 :
                case 62 :
                case 63 :
                    title = "Trensfert de parcelles";
                    // Consecutive same-date records carrying any of the four codes form one entry
                    // with one line per record. The code chooses whether parcels were given or
                    // received, and whether the transfer had a demographic effect.
                    while(i < history.length && (history[i].getModification() == 60 || history[i].getModification() == 61 || history[i].getModification() == 62 || history[i].getModification() == 63) && date.equals(history[i].getMostRecentDate())) {
                        switch(history[i].getModification()) {
                            case 60 :
                                str = "Cession de parcelles avec incidence démographique à la commune ";
                                break;
                            case 61 :
                                str = "Cession de parcelles sans incidence démographique à la commune ";
                                break;
                            case 62 :
                                str = "Réception de parcelles avec incidence démographique de la commune ";
                                break;
                            case 63 :
                                str = "Réception de parcelles sans incidence démographique de la commune ";
                                break;
                        }
                        commune = this.finder.findCommuneWithCode(history[i].getFusionnedCode());
                        str = new StringBuffer(str).append(links[commune.getNameType()]).append(commune.getName()).toString();
                        description.addElement(str);
                        i++;
                    }
                    i--;
                    break;
                case 50 :
                    // When a same-date 13 rename follows, i moves onto that record, which supplies
                    // the rename line, while history[i - 1], the 50 record, still supplies the old
                    // and new chef-lieu.
                    if(i + 1 < history.length && history[i + 1].getModification() == 13 && date.equals(history[i + 1].getMostRecentDate())) {
                        title = "Changement de nom dû au changement de nom du chef-lieu";
                        i++;
                        description.addElement(new StringBuffer(articles[history[i].getNameType()]).append(history[i].getName()).append(" devient ").append(articles[history[i].getNewNameType()]).append(history[i].getNewName()).toString());
                        commune = this.finder.findCommuneWithCode(history[i - 1].getOldChefLieuCode());
                        str = new StringBuffer("Transfert de chef-lieu de commune ").append(links[commune.getNameType()]).append(commune.getName()).toString();
                        commune = this.finder.findCommuneWithCode(history[i - 1].getChefLieuCode());
                        str = new StringBuffer(str).append(" vers ").append(articles[commune.getNameType()]).append(commune.getName()).toString();
                    } else {
                        title = "Transfert de chef-lieu de commune";
                        commune = this.finder.findCommuneWithCode(history[i].getOldChefLieuCode());
                        str = new StringBuffer("Transfert ").append(links[commune.getNameType()]).append(commune.getName()).toString();
                        commune = this.finder.findCommuneWithCode(history[i].getChefLieuCode());
                        str = new StringBuffer(str).append(" vers ").append(articles[commune.getNameType()]).append(commune.getName()).toString();
                    }
                    description.addElement(str);
                    break;
                // These codes still add an entry, with a null title and no description lines;
                // codes handled by no case get a title quoting the code.
                case 40 :
                case 53 :
                case 54 :
                case 70 :
                    break;
                default :
                    title = new StringBuffer("Non implémenté (").append(history[i].getModification()).append(")").toString();
                    break;
            }            
            // Each outer iteration reaches this call exactly once, so every group or single record
            // yields one entry, even when its title is null.
            hd.add(date, title, legal, jo, effective, description);
        }
        hd.pack();
        // Centred on the owner frame after pack, so the size used for centring is the final one.
        LayoutTools.centerOnWindow(hd, this.owner);
        hd.setVisible(true);
    }
    
    /**
     * Dispatches on the event source. The fixed actions are matched by identity, and any other
     * source is looked up in the search list as a jump target. The branches move actions between
     * the panel's two stacks so that the previous stack holds earlier searches and the next stack
     * holds later ones, each nearest first, with currentAction on neither.
     */
    public void actionPerformed(ActionEvent e) {
        Object source = null;
        int index = 0;
        int target = 0;
        JFileChooser jfc = null;
        String name = null;
        boolean ok = false;
        
        source = e.getSource();
        // Clear removes each search from the stack that holds it: those before current come off
        // the previous stack and those after come off the next stack. current's own action is on
        // neither stack and is simply dropped. With current null, the flag never flips, and every
        // search comes off the previous stack.
        if(source == this.clearSearchAction) {
            int i, b;
            
            b = 0;
            
            for(i = 0; i < this.searches.size(); i++) {
                if(this.searches.elementAt(i) == this.current)
                    b = 1;
                else if(b == 0)
                    this.panel.removePreviousAction(0);
                else
                    this.panel.removeNextAction(0);
            }
            
            this.searches = new Vector();
            this.current = null;    
            this.currentAction = null;
            
            this.saveAction.setEnabled(false);
            this.deleteSearchAction.setEnabled(false);
            this.clearSearchAction.setEnabled(false);
            this.panel.setNextEnabled(false);
            this.panel.setPreviousEnabled(false);
            this.panel.setNamePart("");
            this.panel.setResults(new String[0][0], -1);
            this.panel.activate();
        } else if(source == this.newSearchAction) {
            int i, b;
            
            // Delete goes off because there is no current search until the next searchRequested.
            this.deleteSearchAction.setEnabled(false);
            
            b = 0;
            
            // current's action and every later one are moved onto the previous stack, so all
            // stored searches end up there and a following Previous reaches the last search.
            for(i = 0; i < this.searches.size(); i++) {
                if(this.searches.elementAt(i) == this.current) {
                    this.panel.setPreviousEnabled(true);
                    this.panel.insertPreviousAction(this.currentAction, 0);
                    b = 1;
                } else if(b == 1) {
                    this.currentAction = (NavigationAction) this.panel.removeNextAction(0);
                    this.panel.insertPreviousAction(this.currentAction, 0);
                }
            }
              
            this.current = null;    
            this.currentAction = null;
            
            this.saveAction.setEnabled(false);
            this.panel.setNextEnabled(false);
            this.panel.setNamePart("");
            this.panel.setResults(new String[0][0], -1);
            this.panel.activate();
        } else if(source == this.deleteSearchAction) {
            // The neighbour that becomes current is the preceding search when there is one,
            // otherwise the following one; its action is popped from the matching stack, and the
            // deleted search's action is discarded.
            index = this.searches.indexOf(this.current);
            if(index > 0) {
                this.currentAction = (NavigationAction) this.panel.removePreviousAction(0);
                this.current = (CommuneSearch) this.searches.elementAt(index - 1);
            } else if(this.searches.size() > 1) {
                this.currentAction = (NavigationAction) this.panel.removeNextAction(0);
                this.current = (CommuneSearch) this.searches.elementAt(index + 1);
            } else {
                this.currentAction = null;
                this.current = null;
            }
            
            // The element is removed only after the neighbour has been read at index - 1 or index
            // + 1, while those positions still refer to the old list.
            this.searches.removeElementAt(index);
            
            if(this.current != null) {
                target = this.searches.indexOf(this.current);
                this.search(this.current.getNamePart());
                this.panel.setNamePart(this.current.getNamePart());
                
                // Removing B from A, B, C leaves A current at position 0, so Previous is disabled
                // while Next stays on for C.
                if(target == 0)
                    this.panel.setPreviousEnabled(false);
                if(target == this.searches.size() - 1)
                    this.panel.setNextEnabled(false);
            } else {
                this.saveAction.setEnabled(false);
                this.copyAction.setEnabled(false);
                this.deleteSearchAction.setEnabled(false);
                this.clearSearchAction.setEnabled(false);
                this.panel.setPreviousEnabled(false);
                this.panel.setNextEnabled(false);
                this.panel.setNamePart("");
                this.panel.setResults(new String[0][0], -1);
                this.panel.activate();
            }
        } else if(source == this.saveAction) {
            // The chooser reopens until the user cancels or a file is written. A ".txt" suffix is
            // added when missing, so "liste" becomes "liste.txt", and declining to replace an
            // existing file shows the chooser again.
            jfc = new JFileChooser();
            jfc.setFileFilter(new ExtensionFileFilter("txt", "Fichiers texte (*.txt)"));
            do {
                if(jfc.showSaveDialog(this.owner) == JFileChooser.APPROVE_OPTION) {
                    name = jfc.getSelectedFile().getAbsolutePath();
                    if(!name.endsWith(".txt"))
                        name = new StringBuffer(name).append(".txt").toString();
                    if(new File(name).exists()) {
                        if(JOptionPane.showConfirmDialog(this.owner, "Un fichier portant le même nom existe déjà !\n Le remplacer ?", "Attention !", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
                            ok = true;
                            this.save(name);
                        }
                    } else {
                        ok = true;
                        this.save(name);
                    }
                } else
                    ok = true;
            } while(!ok);
        } else if(source == this.previousAction) {
            // With no current search, index is the list size, so the step lands on the last
            // search. Arriving at position 0 disables the button: from index 1 the step moves to
            // 0.
            if(this.current != null) {
                index = this.searches.indexOf(this.current);
                this.panel.setNextEnabled(true);
                this.panel.insertNextAction(this.currentAction, 0);
            } else 
                index = this.searches.size();
            
            if(index == 1)
                this.panel.setPreviousEnabled(false);
            
            this.currentAction = (NavigationAction) this.panel.removePreviousAction(0);
            this.current = (CommuneSearch) this.searches.elementAt(index - 1);
            this.search(this.current.getNamePart());
            this.panel.setNamePart(this.current.getNamePart());
        } else if(source == this.nextAction) {
            // An index of size - 2 means the step lands on the last search, so Next turns off;
            // with four searches and current at 2, the step moves to 3 and disables Next.
            index = this.searches.indexOf(this.current);
            if(index == this.searches.size() - 2)
                this.panel.setNextEnabled(false);
            
            this.panel.setPreviousEnabled(true);
            this.panel.insertPreviousAction(this.currentAction, 0);
            this.currentAction = (NavigationAction) this.panel.removeNextAction(0);
            this.current = (CommuneSearch) this.searches.elementAt(index + 1);
            this.search(this.current.getNamePart());
            this.panel.setNamePart(this.current.getNamePart());
        } else {
            // index is current's position, or the list size when there is no current search.
            // Moving back from current at 4 to target 1 among five searches: action 4 goes onto
            // the next stack, actions 3 and then 2 move from previous to next, and action 1 is
            // popped as the new currentAction, leaving action 0 on the previous stack.
            if(this.current != null)
                index = this.searches.indexOf(this.current);
            else
                index = this.searches.size();
            
            target = this.searches.indexOf(source);
            
            if(target <= index) {
                if(this.currentAction != null)  {
                    this.panel.insertNextAction(this.currentAction, 0);
                    this.panel.setNextEnabled(true);
                }
                for(int i = target + 1; i < index; i++) {
                    this.currentAction = (NavigationAction) this.panel.removePreviousAction(0);
                    this.panel.insertNextAction(this.currentAction, 0);
                    this.panel.setNextEnabled(true);
                }
                this.currentAction = (NavigationAction) this.panel.removePreviousAction(0);
                this.current = (CommuneSearch) this.searches.elementAt(target);
                if(target == 0)
                    this.panel.setPreviousEnabled(false);
                this.search(this.current.getNamePart());
                this.panel.setNamePart(this.current.getNamePart());
            } else {
                // A forward jump mirrors this: current's action goes onto the previous stack, the
                // actions in between move from next to previous, and the target's action is popped
                // from next. currentAction is not null here, because a null current gives an index
                // equal to the list size, which no target exceeds.
                this.panel.insertPreviousAction(this.currentAction, 0);
                this.panel.setPreviousEnabled(true);
                for(int i = index + 1; i < target; i++) {
                    this.currentAction = (NavigationAction) this.panel.removeNextAction(0);
                    this.panel.insertPreviousAction(this.currentAction, 0);
                }
                this.currentAction = (NavigationAction) this.panel.removeNextAction(0);
                this.current = (CommuneSearch) this.searches.elementAt(target);
                if(target == this.searches.size() - 1)
                    this.panel.setNextEnabled(false);
                this.search(this.current.getNamePart());
                this.panel.setNamePart(this.current.getNamePart());
            }
        }
    }
    
    /**
     * Writes one line per result in the copy-text format: the article and name, then the
     * département and région names met while walking up the parents, then "FRANCE". Only a failure
     * to open the file reaches the error dialog, since PrintWriter does not throw on write errors.
     * The finally block restores the cursor and closes the writer on every path.
     */
    private void save(String fileName) {
        PrintWriter pw = null;
        String line = null;
        Place parent = null;
        
        try {
            this.owner.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            pw = new PrintWriter(new FileOutputStream(fileName));
            for(int i = 0; i < this.result.length; i++) {
                line = new StringBuffer(articles[this.result[i].getNameType()]).append(this.result[i].getName()).append(", ").toString();
                parent = this.result[i].getParent();
                do {
                    switch(parent.getType()) {
                        case Place.REGION:
                            line = new StringBuffer(line).append(parent.getName()).append(", ").toString();
                            break;
                        case Place.DEPARTEMENT:
                            line = new StringBuffer(line).append(parent.getName()).append(", ").toString();
                            break;
                    }
                    parent = parent.getParent();
                } while(parent != null);
                line = new StringBuffer(line).append("FRANCE").toString();
                pw.println(line);
            }
        } catch(FileNotFoundException fnfe) {
            JOptionPane.showMessageDialog(this.owner, "Une erreur s'est produite lors de l'enregistrement du fichier !", "Erreur d'enregistrement", JOptionPane.ERROR_MESSAGE);
        } finally {
            this.owner.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            if(pw != null)
                pw.close();
            pw = null;
        }
    }
    
        
    /**
     * Runs when a history dialog registered in historyRequested closes, and hands control back to
     * the panel's result list.
     */
    public void windowClosed(WindowEvent e) {
        this.panel.activateResult();
    }
    
}
