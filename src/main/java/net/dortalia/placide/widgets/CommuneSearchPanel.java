/*
 * Builds a Swing panel for finding communes by part of their name, stacking a tool bar, a search
 * box, a result list and a details area in one grid-bag column. The panel does no searching
 * itself: pressing Enter in the field, clicking the search or history button, and changing the
 * list selection are all forwarded to every registered CommuneSearchPanelListener. Callers push
 * data back through setResults and setDetails. The tool-bar buttons stay blank until the
 * set...Action methods give them actions, images and shortcuts. Those shortcuts go into key maps
 * shared with the result list, so they fire only while the list has keyboard focus.
 */
package net.dortalia.placide.widgets;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.dortalia.olaf.tools.LayoutTools;
import net.dortalia.olaf.widgets.DropDownButton;

/**
 * Panneau de recherche des communes.
 */
public class CommuneSearchPanel extends JPanel
                                implements ActionListener,
                                           ListSelectionListener {
    //Attributs
    private static int WIDTH = 480;

    /**
     * These five plain tool-bar buttons get no action, icon or tooltip in the constructor; each
     * receives them only when its matching set...Action method is called.
     */
    private JButton     newSearchButton      = null;
    private JButton     saveButton           = null;
    private JButton     copyButton           = null;
    private JButton     deleteSearchButton   = null;
    private JButton     clearSearchButton    = null;
    /**
     * Drop-down buttons start disabled, and only setPreviousEnabled and setNextEnabled turn them
     * on. The Left and Right arrow keys on the result list are routed to their inner buttons.
     */
    private DropDownButton previousButton  = null;
    private DropDownButton nextButton      = null;
    /**
     * Both buttons are wired to actionPerformed, which opens a new dialog owned by the frame given
     * to setOwner.
     */
    private JButton     aboutButton          = null;
    private JButton     licenseButton        = null;
    /**
     * Its text, possibly empty, is passed unchanged to searchRequested when Enter is pressed here
     * or the search button is clicked.
     */
    private JTextField  namePartTextField    = null;
    private JButton     searchButton         = null;
    /**
     * Holds one String[] per result, as passed to setResults, and is drawn by
     * CommuneSearchResultListCellRenderer with single selection only.
     */
    private JList       resultList           = null;
    /**
     * Shows only the number of results from the last setResults call, written as plain decimal
     * text, for example "12".
     */
    private JLabel      resultNumberLabel    = null;
    /**
     * Ten labels: index 9 shows the type icon and index 0 the code, both in the top row, and
     * indexes 1 to 8 are the eight rows below. setDetails writes detail[i] into details[i].
     */
    private JLabel[]    details              = null;
    /**
     * Registered CommuneSearchPanelListener objects without duplicates; the vector itself is the
     * lock for adding, removing and notifying.
     */
    private Vector      listeners            = null;
    /**
     * Enabled only through the modified flag of setDetails; clicks and Ctrl+H on the list lead to
     * historyRequested.
     */
    private JButton     historyButton        = null;

    /**
     * Type icons indexed by the iconIndex argument of setDetails; the constructor loads entries 0
     * to 4.
     */
    private ImageIcon[] detailsIcons = null;

    /**
     * Installed as parents of the result list's own maps. Key lookups that miss in the list's maps
     * fall through to these, so shortcuts added later by the set...Action methods reach the list
     * without touching it again.
     */
    private InputMap inputMap = null;
    private ActionMap actionMap = null;
    /**
     * Parent frame for the About and License dialogs; it stays null until setOwner is called.
     */
    private JFrame owner = null;


    //Constructeurs

    /**
     * Constructeur de CommuneSearchPanel.
     */
    public CommuneSearchPanel() {
        // The panel is a single grid-bag column: row 0 separator, row 1 tool bars, row 2
        // separator, row 3 search box, row 4 results, row 5 details.
        super(new GridBagLayout());

        int idx = 0;
        Border border = null;
        TitledBorder titledBorder = null;
        JToolBar toolBar = null;
        JPanel toolPanel = null;
        JPanel searchPanel = null;
        JPanel resultPanel = null;
        JScrollPane resultPane = null;
        JPanel detailPanel = null;
        JPanel topDetailPanel = null;
        JPanel bottomDetailPanel = null;
        JLabel label = null;
        ClassLoader classLoader = null;

        ImageIcon icon = null;

        // Created before any listener can register, so the add, remove and notify methods can
        // always lock on it.
        this.listeners = new Vector();
        classLoader = this.getClass().getClassLoader();
        // Constrains arguments follow GridBagConstraints order as used here: gridx, gridy,
        // gridwidth, gridheight, fill, anchor, weightx, weighty, then four inset values.
        LayoutTools.constrains(this,
                               new JSeparator(JSeparator.HORIZONTAL),
                               0, 0,
                               1, 1,
                               GridBagConstraints.HORIZONTAL,
                               GridBagConstraints.SOUTH,
                               1.0, 0.0,
                               0, 0, 0, 0);

        // These start empty; they are filled only by setNewSearchAction, setSaveAction,
        // setDeleteSearchAction and setClearSearchAction.
        this.inputMap = new InputMap();
        this.actionMap = new ActionMap();

        //Palette d'outils
        //-Outils des actions
        toolPanel = new JPanel(new GridBagLayout());
        //-Boutons de la palette
        toolBar = new JToolBar();
        toolBar.setRollover(true);
        //--Nouvelle recherche
        this.newSearchButton = new JButton();
        this.newSearchButton.setFocusPainted(false);
        // A fixed 24 by 24 pixel size keeps the icon-only buttons square whatever the action's
        // name or icon size turns out to be.
        this.newSearchButton.setPreferredSize(new Dimension(24, 24));
        this.newSearchButton.setMinimumSize(new Dimension(24, 24));
        toolBar.add(this.newSearchButton);
        toolBar.addSeparator(new Dimension(2, 0));
        //--Sauvegarder
        this.saveButton = new JButton();
        this.saveButton.setFocusPainted(false);
        this.saveButton.setPreferredSize(new Dimension(24, 24));
        this.saveButton.setMinimumSize(new Dimension(24, 24));
        toolBar.add(this.saveButton);
        toolBar.addSeparator(new Dimension(2, 0));
        //--Copier
        this.copyButton = new JButton();
        this.copyButton.setFocusPainted(false);
        // Disabled here, but JButton.setAction copies the action's enabled state, so after
        // setCopyAction the button follows its action instead.
        this.copyButton.setEnabled(false);
        this.copyButton.setPreferredSize(new Dimension(24, 24));
        this.copyButton.setMinimumSize(new Dimension(24, 24));
        toolBar.add(this.copyButton);
        // A 10 pixel gap, wider than the 2 pixel gaps elsewhere, separates the save and copy group
        // from the navigation and delete group.
        toolBar.addSeparator(new Dimension(10, 0));
        //-Outils des collections
        //--Précédent
        this.previousButton = new DropDownButton();
        this.previousButton.setEnabled(false);
        toolBar.add(this.previousButton);
        toolBar.addSeparator(new Dimension(2, 0));
        //--Suivant
        this.nextButton = new DropDownButton();
        this.nextButton.setEnabled(false);
        toolBar.add(this.nextButton);
        toolBar.addSeparator(new Dimension(2, 0));
        //--Supprimer les résultats
        this.deleteSearchButton = new JButton();
        this.deleteSearchButton.setFocusPainted(false);
        this.deleteSearchButton.setPreferredSize(new Dimension(24, 24));
        this.deleteSearchButton.setMinimumSize(new Dimension(24, 24));
        toolBar.add(this.deleteSearchButton);
        toolBar.addSeparator(new Dimension(2, 0));
        //--Supprimer toutes les recherches
        this.clearSearchButton = new JButton();
        this.clearSearchButton.setFocusPainted(false);
        // Like the copy button, this state holds only until setClearSearchAction installs an
        // action, whose enabled state then takes over.
        this.clearSearchButton.setEnabled(false);
        this.clearSearchButton.setPreferredSize(new Dimension(24, 24));
        this.clearSearchButton.setMinimumSize(new Dimension(24, 24));
        toolBar.add(this.clearSearchButton);
        LayoutTools.constrains(toolPanel, toolBar, 0, 0, 1, 1,
                               GridBagConstraints.NONE,
                               GridBagConstraints.WEST,
                               0.0, 0.0,
                               0, 0, 0, 0);
        // This separator is the only cell in the tool row with horizontal weight. It absorbs the
        // spare width, so the second tool bar, anchored EAST in column 2, sits at the right edge.
        LayoutTools.constrains(toolPanel, new JSeparator(JSeparator.VERTICAL),
                               1, 0, 1, 1,
                               GridBagConstraints.HORIZONTAL,
                               GridBagConstraints.CENTER,
                               1.0, 0.0,
                               0, 0, 0, 0);
        //-Outils d'information
        toolBar = new JToolBar();
        toolBar.setRollover(true);
        //--A propos
        icon = new ImageIcon(classLoader.getResource("images/about.png"));
        this.aboutButton = new JButton(icon);
        icon = new ImageIcon(classLoader.getResource("images/about-rollover.png"));
        this.aboutButton.setRolloverIcon(icon);
        this.aboutButton.setFocusPainted(false);
        this.aboutButton.addActionListener(this);
        this.aboutButton.setPreferredSize(new Dimension(24, 24));
        this.aboutButton.setMinimumSize(new Dimension(24, 24));
        this.aboutButton.setMaximumSize(new Dimension(24, 24));
        this.aboutButton.setToolTipText("A propos de Placide");
        toolBar.add(this.aboutButton);
        //--Licence
        icon = new ImageIcon(classLoader.getResource("images/license.png"));
        this.licenseButton = new JButton(icon);
        icon = new ImageIcon(classLoader.getResource("images/license-rollover.png"));
        this.licenseButton.setRolloverIcon(icon);
        this.licenseButton.setFocusPainted(false);
        this.licenseButton.addActionListener(this);
        this.licenseButton.setPreferredSize(new Dimension(24, 24));
        this.licenseButton.setMinimumSize(new Dimension(24, 24));
        this.licenseButton.setMaximumSize(new Dimension(24, 24));
        this.licenseButton.setToolTipText("Licence");
        toolBar.add(this.licenseButton);
        LayoutTools.constrains(toolPanel, toolBar,
                               2, 0, 1, 1,
                               GridBagConstraints.NONE,
                               GridBagConstraints.EAST,
                               0.0, 0.0,
                               0, 0, 0, 0);
        LayoutTools.constrains(this, toolPanel,
                               0, 1, 1, 1,
                               GridBagConstraints.HORIZONTAL,
                               GridBagConstraints.NORTHWEST,
                               1.0, 0.0,
                               0, 0, 0, 0);
        LayoutTools.constrains(this,
                               new JSeparator(JSeparator.HORIZONTAL),
                               0, 2,
                               1, 1,
                               GridBagConstraints.HORIZONTAL,
                               GridBagConstraints.NORTH,
                               1.0, 0.0,
                               0, 0, 0, 0);

        //Panneau de recherche
        searchPanel = new JPanel(new GridBagLayout());
        // WIDTH, 480 pixels, is the shared minimum or preferred width of the search, result and
        // detail boxes, which keeps the three aligned.
        searchPanel.setMinimumSize(new Dimension(CommuneSearchPanel.WIDTH,
                                                 65));
        //-Le label
        label = new JLabel("Rechercher les communes dont le nom contient :");
        // The prompt spans both columns above the text field and the search button, which share
        // row 1 below it.
        LayoutTools.constrains(searchPanel, label, 0, 0, 2, 1,
                               GridBagConstraints.HORIZONTAL,
                               GridBagConstraints.WEST,
                               0.0, 0.0,
                               0, 5, 0, 0);
        //-Le champ de texte
        this.namePartTextField = new JTextField();
        // A text field fires an ActionEvent when Enter is pressed, which gives the same
        // searchRequested call as the search button.
        this.namePartTextField.addActionListener(this);
        LayoutTools.constrains(searchPanel, this.namePartTextField, 0, 1, 1, 1,
                               GridBagConstraints.HORIZONTAL,
                               GridBagConstraints.WEST,
                               1.0, 0.0,
                               0, 5, 5, 5);
        //-Le bouton
        icon = new ImageIcon(classLoader.getResource("images/search.png"));
        this.searchButton = new JButton(icon);
        icon = new ImageIcon(classLoader.getResource("images/search-rollover.png"));
        this.searchButton.setRolloverIcon(icon);
        this.searchButton.setFocusPainted(false);
        this.searchButton.addActionListener(this);
        this.searchButton.setPreferredSize(new Dimension(24, 24));
        this.searchButton.setMinimumSize(new Dimension(24, 24));
        this.searchButton.setMaximumSize(new Dimension(24, 24));
        this.searchButton.setToolTipText("Rechercher");
        LayoutTools.constrains(searchPanel, this.searchButton, 1, 1, 1, 1,
                               GridBagConstraints.NONE,
                               GridBagConstraints.EAST,
                               0.0, 0.0,
                               0, 0, 5, 5);
        ///-La bordure
        border = BorderFactory.createEtchedBorder();
        titledBorder = BorderFactory.createTitledBorder(border,
                                                        "Recherche");
        titledBorder.setTitleJustification(TitledBorder.LEFT);
        searchPanel.setBorder(titledBorder);
        // A 5 pixel top inset separates the search box from the separator in row 2.
        LayoutTools.constrains(this, searchPanel, 0, 3, 1, 1,
                               GridBagConstraints.HORIZONTAL,
                               GridBagConstraints.NORTHWEST,
                               1.0, 0.0,
                               5, 0, 0, 0);

        //Panneau de résultat
        resultPanel = new JPanel(new GridBagLayout());
        // The result box gets a fixed 236 pixel preferred and minimum height but is the only row
        // with vertical weight, so it alone grows when the panel is taller.
        resultPanel.setPreferredSize(new Dimension(CommuneSearchPanel.WIDTH,
                                                   236));
        resultPanel.setMinimumSize(new Dimension(CommuneSearchPanel.WIDTH,
                                                 236));
        //-La liste
        this.resultList = new JList();
        // setParent replaces whatever parent the list's maps had, so any binding found neither in
        // the list's own maps nor in the shared maps is not handled.
        this.resultList.getInputMap().setParent(this.inputMap);
        this.resultList.getActionMap().setParent(this.actionMap);
        this.resultList.setCellRenderer(new CommuneSearchResultListCellRenderer());
        this.resultList.addListSelectionListener(this);
        // Single selection guarantees that getSelectedIndex in valueChanged describes the one
        // chosen result.
        this.resultList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.resultList.setAutoscrolls(true);
        resultPane = new JScrollPane(this.resultList);
        // A zero minimum width and a 100 pixel minimum height let the list shrink sideways but
        // keep several rows visible.
        resultPane.setMinimumSize(new Dimension(0, 100));
        // idx++ places the scroll pane in row 0 and leaves idx at 1 for the count row below; the
        // pane spans both columns of that row.
        LayoutTools.constrains(resultPanel, resultPane,
                               0, idx++, 2, 1,
                               GridBagConstraints.BOTH,
                               GridBagConstraints.NORTHWEST,
                               1.0, 1.0,
                               0, 5, 0, 5);
        //-Le nombre de résultats
        label = new JLabel("Nombre de résultats : ");
        LayoutTools.constrains(resultPanel, label, 0, idx, 1, 1,
                               GridBagConstraints.NONE,
                               GridBagConstraints.NORTHWEST,
                               0.0, 0.0,
                               0, 5, 0, 0);
        this.resultNumberLabel = new JLabel();
        this.resultNumberLabel.setHorizontalAlignment(SwingConstants.LEFT);
        LayoutTools.constrains(resultPanel, this.resultNumberLabel, 1, idx, 1, 1,
                               GridBagConstraints.HORIZONTAL,
                               GridBagConstraints.NORTHWEST,
                               1.0, 0.0,
                               0, 0, 0, 5);
        ///-La bordure
        border = BorderFactory.createEtchedBorder();
        titledBorder = BorderFactory.createTitledBorder(border,
                                                        "Résultats");
        titledBorder.setTitleJustification(TitledBorder.LEFT);
        resultPanel.setBorder(titledBorder);
        // Vertical weight 1.0 makes this the only row of the panel that takes extra height.
        LayoutTools.constrains(this, resultPanel, 0, 4, 1, 1,
                               GridBagConstraints.BOTH,
                               GridBagConstraints.NORTHWEST,
                               1.0, 1.0,
                               0, 0, 0, 0);

        //Panneau de détails
        //-Les icônes
        this.detailsIcons = new ImageIcon[7];
        // The images go into slots 0 to 4, matching the iconIndex values setDetails can show.
        this.detailsIcons[0] = new ImageIcon(classLoader.getResource("images/commune_old_name.png"));
        this.detailsIcons[1] = new ImageIcon(classLoader.getResource("images/commune.png"));
        this.detailsIcons[2] = new ImageIcon(classLoader.getResource("images/commune_association.png"));
        this.detailsIcons[3] = new ImageIcon(classLoader.getResource("images/commune_old.png"));
        this.detailsIcons[4] = new ImageIcon(classLoader.getResource("images/commune_old_code.png"));
        // Width and height are pinned to 480 by 170 as preferred, minimum and maximum sizes, so
        // the details box keeps one size whatever the panel does.
        detailPanel = new JPanel(new GridBagLayout());
        detailPanel.setPreferredSize(new Dimension(CommuneSearchPanel.WIDTH,
                                                   170));
        detailPanel.setMinimumSize(new Dimension(CommuneSearchPanel.WIDTH,
                                                 170));
        detailPanel.setMaximumSize(new Dimension(CommuneSearchPanel.WIDTH,
                                                 170));
        //-Partie haute (code et historique)
        ///-Bordure
        border = BorderFactory.createEtchedBorder();
        titledBorder = BorderFactory.createTitledBorder(border,
                                                        "Détails");
        titledBorder.setTitleJustification(TitledBorder.LEFT);
        detailPanel.setBorder(titledBorder);
        ///-Panneau
        topDetailPanel = new JPanel(new GridBagLayout());
        ///-Icone du type
        this.details = new JLabel[10];
        // The single-space text gives the label a normal text height before any icon is set. Its
        // 48 by 22 pixel size reserves room for the type icon.
        this.details[9] = new JLabel(" ");
        this.details[9].setPreferredSize(new Dimension(48, 22));
        this.details[9].setMaximumSize(new Dimension(48, 22));
        LayoutTools.constrains(topDetailPanel, this.details[9], 0, 0, 1, 1,
                               GridBagConstraints.NONE,
                               GridBagConstraints.WEST,
                               0.0, 0.0,
                               0, 0, 0, 0);
        ///-Code
        this.details[0] = new JLabel();
        // The code label takes all spare width in the top row, which pushes the history button to
        // the right.
        LayoutTools.constrains(topDetailPanel, this.details[0], 1, 0, 1, 1,
                               GridBagConstraints.HORIZONTAL,
                               GridBagConstraints.SOUTH,
                               1.0, 0.0,
                               0, 5, 0, 0);
        ///-Historique
        icon = new ImageIcon(classLoader.getResource("images/commune_history.png"));
        this.historyButton = new JButton(icon);
        icon = new ImageIcon(classLoader.getResource("images/commune_history-rollover.png"));
        this.historyButton.setRolloverIcon(icon);
        icon = new ImageIcon(classLoader.getResource("images/commune_history-disabled.png"));
        this.historyButton.setDisabledIcon(icon);
        this.historyButton.addActionListener(this);
        this.historyButton.setFocusPainted(false);
        // Starts disabled until setDetails reports a modified commune; its separate disabled image
        // shows that state.
        this.historyButton.setEnabled(false);
        this.historyButton.setPreferredSize(new Dimension(24, 24));
        this.historyButton.setMaximumSize(new Dimension(24, 24));
        this.historyButton.setToolTipText("Voir l'historique des modifications (Ctrl+H)");
        // Columns 2 and 3 with EAST anchoring keep the button at the right end of the top detail
        // row.
        LayoutTools.constrains(topDetailPanel, this.historyButton, 2, 0, 2, 1,
                               GridBagConstraints.NONE,
                               GridBagConstraints.EAST,
                               0.0, 0.0,
                               0, 0, 0, 0);
        ///-Ajout au panneau originel
        LayoutTools.constrains(detailPanel, topDetailPanel, 0, 0, 1, 1,
                               GridBagConstraints.HORIZONTAL,
                               GridBagConstraints.WEST,
                               1.0, 0.0,
                               0, 5, 0, 5);
        //-Partie basse (détails)
        bottomDetailPanel = new JPanel(new GridBagLayout());
        // With ten labels, i runs from 1 to 8, placing details[1] to details[8] in grid rows 0 to
        // 7. Slot 9 was already created for the icon and slot 0 for the code.
        for (int i = 1; i < this.details.length-1; i++) {
            this.details[i] = new JLabel(" ");
            // Each row spans three columns and starts as a single space, so empty rows still take
            // up height.
            LayoutTools.constrains(bottomDetailPanel, this.details[i], 0, i-1, 3, 1,
                                   GridBagConstraints.NONE,
                                   GridBagConstraints.WEST,
                                   0.0, 0.0,
                                   0, 0, 0, 0);
        }
        ///-Ajout au panneau originel
        LayoutTools.constrains(detailPanel, bottomDetailPanel, 0, 1, 1, 1,
                               GridBagConstraints.NONE,
                               GridBagConstraints.WEST,
                               0.0, 0.0,
                               5, 5, 0, 5);

        // Row 5 gets horizontal weight but no vertical weight, so the details box keeps its fixed
        // height below the growing result box.
        LayoutTools.constrains(this, detailPanel, 0, 5, 1, 1,
                               GridBagConstraints.HORIZONTAL,
                               GridBagConstraints.WEST,
                               1.0, 0.0,
                               0, 0, 0, 0);

        //Ajout des raccourcis
        //-Historique
        this.resultList.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_H, InputEvent.CTRL_MASK), "showhistory");
        // These bindings go into the list's own maps, so they win over anything the shared parent
        // maps bind to the same key.
        this.resultList.getActionMap().put("showhistory", new HitKeyAction(this.historyButton));
        //-Monte et descente dans la liste
        this.resultList.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "up");
        // Up, Down, Page Up and Page Down get explicit actions on the list, since its map parent
        // was replaced at construction.
        this.resultList.getActionMap().put("up", new UpAction(this.resultList));
        this.resultList.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "down");
        this.resultList.getActionMap().put("down", new DownAction(this.resultList));
        //-Monte et descente par page dans la liste
        this.resultList.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), "pageup");
        this.resultList.getActionMap().put("pageup", new PageUpAction(this.resultList));
        this.resultList.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), "pagedown");
        this.resultList.getActionMap().put("pagedown", new PageDownAction(this.resultList));
        //-Précédent et suivant
        this.resultList.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), "previous");
        // Left and Right target the inner button of each drop-down, so the keys trigger the
        // default previous or next action, not the menu part.
        this.resultList.getActionMap().put("previous", new HitKeyAction(this.previousButton.getButton()));
        this.resultList.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), "next");
        this.resultList.getActionMap().put("next", new HitKeyAction(this.nextButton.getButton()));

        //Couleurs des bordures de la fenêtre historique
        //-La bordure
        BevelBorder bevelBorder = (BevelBorder)BorderFactory.createLoweredBevelBorder();
        // The lowered bevel's colours are read for resultPane and handed to HistoryDialog as
        // static values, so every history dialog uses the same border colours. The inner highlight
        // uses this panel's background instead.
        HistoryDialog.setHighlightOuterColor(bevelBorder.getHighlightOuterColor(resultPane));
        HistoryDialog.setHighlightInnerColor(this.getBackground());
        HistoryDialog.setShadowOuterColor(bevelBorder.getShadowOuterColor(resultPane));
        HistoryDialog.setShadowInnerColor(bevelBorder.getShadowInnerColor(resultPane));
    }

    /**
     * Affects only dialogs opened after the call; before it, they are created with a null owner.
     */
    public void setOwner(JFrame owner) {
        this.owner = owner;
    }


    /**
     * Asks for keyboard focus on the search field.
     */
    public void activate() {
        this.namePartTextField.requestFocus();
    }

    /**
     * Asks for keyboard focus on the result list; only then do the shared shortcuts work.
     */
    public void activateResult() {
        this.resultList.requestFocus();
    }


    /**
     * Attribution de l'action à exécuter lors d'une nouvelle recherche.
     */
    public void setNewSearchAction(Action action) {
        ImageIcon icon = null;

        // setAction copies name, icon, tooltip and enabled state from the action. The icons and
        // tooltip are therefore set after it, so this panel's images and text replace whatever the
        // action carries.
        this.newSearchButton.setAction(action);
        icon = new ImageIcon(this.
                             getClass().
                             getClassLoader().
                             getResource("images/search_new.png"));
        this.newSearchButton.setIcon(icon);
        icon = new ImageIcon(this.
                             getClass().
                             getClassLoader().
                             getResource("images/search_new-rollover.png"));
        this.newSearchButton.setRolloverIcon(icon);
        // Ctrl+N goes into the shared parent map, so it fires only while the result list has focus
        // and no list binding claims the key.
        this.inputMap.put(KeyStroke.
                            getKeyStroke(KeyEvent.VK_N,
                                         InputEvent.CTRL_MASK),
                          "newsearch");
        this.actionMap.put("newsearch", action);
        this.newSearchButton.setToolTipText("Nouvelle recherche (Ctrl+N)");
    }

    public void setSaveAction(Action action) {
        ImageIcon icon = null;

        // Same pattern as the new-search button: the action is installed first, then overridden by
        // the normal, rollover and disabled images, and Ctrl+S is added to the shared map.
        this.saveButton.setAction(action);
        icon = new ImageIcon(this.
                             getClass().
                             getClassLoader().
                             getResource("images/save.png"));
        this.saveButton.setIcon(icon);
        icon = new ImageIcon(this.
                             getClass().
                             getClassLoader().
                             getResource("images/save-rollover.png"));
        this.saveButton.setRolloverIcon(icon);
        icon = new ImageIcon(this.
                             getClass().
                             getClassLoader().
                             getResource("images/save-disabled.png"));
        this.saveButton.setDisabledIcon(icon);
        this.inputMap.put(KeyStroke.
                            getKeyStroke(KeyEvent.VK_S,
                                         InputEvent.CTRL_MASK),
                          "save");
        this.actionMap.put("save", action);
        this.saveButton.setToolTipText("Enregistrer les résultats (Ctrl+S)");
    }

    public void setCopyAction(Action action) {
        ImageIcon icon = null;

        // The disabled image matters here because the copy button is disabled whenever its action
        // is.
        this.copyButton.setAction(action);
        icon = new ImageIcon(this.
                             getClass().
                             getClassLoader().
                             getResource("images/copy.png"));
        this.copyButton.setIcon(icon);
        icon = new ImageIcon(this.
                             getClass().
                             getClassLoader().
                             getResource("images/copy-rollover.png"));
        this.copyButton.setRolloverIcon(icon);
        icon = new ImageIcon(this.
                             getClass().
                             getClassLoader().
                             getResource("images/copy-disabled.png"));
        this.copyButton.setDisabledIcon(icon);
        // Unlike the other shortcuts, Ctrl+C goes straight into the list's own maps, so it takes
        // precedence over any Ctrl+C in the shared parent maps.
        this.resultList.getInputMap().put(KeyStroke.
                                            getKeyStroke(KeyEvent.VK_C,
                                                         InputEvent.CTRL_MASK),
                                          "copy");
        this.resultList.getActionMap().put("copy", action);
        this.copyButton.setToolTipText("Copier la sélection (Ctrl+C)");
    }

    public void setDeleteSearchAction(Action action) {
        ImageIcon icon = null;

        // Plain Delete maps to this action, while Ctrl+Delete maps to the clear action. Both go
        // into the shared map as distinct keystrokes.
        this.deleteSearchButton.setAction(action);
        icon = new ImageIcon(this.
                             getClass().
                             getClassLoader().
                             getResource("images/results_delete.png"));
        this.deleteSearchButton.setIcon(icon);
        icon = new ImageIcon(this.
                             getClass().
                             getClassLoader().
                             getResource("images/results_delete-rollover.png"));
        this.deleteSearchButton.setRolloverIcon(icon);
        icon = new ImageIcon(this.
                             getClass().
                             getClassLoader().
                             getResource("images/results_delete-disabled.png"));
        this.deleteSearchButton.setDisabledIcon(icon);
        this.inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "delete");
        this.actionMap.put("delete", action);
        this.deleteSearchButton.setToolTipText("Supprimer les résultats affichés (Suppr)");
    }

    public void setClearSearchAction(Action action) {
        ImageIcon icon = null;

        this.clearSearchButton.setAction(action);
        icon = new ImageIcon(this.
                             getClass().
                             getClassLoader().
                             getResource("images/results_clear.png"));
        this.clearSearchButton.setIcon(icon);
        icon = new ImageIcon(this.
                             getClass().
                             getClassLoader().
                             getResource("images/results_clear-rollover.png"));
        this.clearSearchButton.setRolloverIcon(icon);
        icon = new ImageIcon(this.
                             getClass().
                             getClassLoader().
                             getResource("images/results_clear-disabled.png"));
        this.clearSearchButton.setDisabledIcon(icon);
        this.clearSearchButton.setToolTipText("Supprimer tous les résultats (Ctrl+Suppr)");
        // Registered after the tooltip, unlike the other setters; the order does not change the
        // result.
        this.inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, InputEvent.CTRL_MASK), "clear");
        this.actionMap.put("clear", action);
    }

    public void setPreviousAction(Action action) {
        ImageIcon icon = null;

        // The drop-down receives the action as its default action; the images and tooltip set
        // below are applied to the drop-down itself.
        this.previousButton.setDefaultAction(action);
        icon = new ImageIcon(this.
                             getClass().
                             getClassLoader().
                             getResource("images/previous.png"));
        this.previousButton.setIcon(icon);
        icon = new ImageIcon(this.
                             getClass().
                             getClassLoader().
                             getResource("images/previous-rollover.png"));
        this.previousButton.setRolloverIcon(icon);
        icon = new ImageIcon(this.
                             getClass().
                             getClassLoader().
                             getResource("images/previous-disabled.png"));
        this.previousButton.setDisabledIcon(icon);
        this.previousButton.setToolTipText("Résultats pérécdents (<-)");
    }

    public void insertPreviousAction(Action action, int index) {
        // Delegates to the drop-down button; the meaning of index and any range check belong to
        // DropDownButton.
        this.previousButton.insertAction(action, index);
    }

    public Action removePreviousAction(int index) {
        // Returns whatever DropDownButton.removeAction returns for that index.
        return this.previousButton.removeAction(index);
    }

    public void setNextAction(Action action) {
        ImageIcon icon = null;

        this.nextButton.setDefaultAction(action);
        icon = new ImageIcon(this.
                             getClass().
                             getClassLoader().
                             getResource("images/next.png"));
        this.nextButton.setIcon(icon);
        icon = new ImageIcon(this.
                             getClass().
                             getClassLoader().
                             getResource("images/next-rollover.png"));
        this.nextButton.setRolloverIcon(icon);
        icon = new ImageIcon(this.
                             getClass().
                             getClassLoader().
                             getResource("images/next-disabled.png"));
        this.nextButton.setDisabledIcon(icon);
        this.nextButton.setToolTipText("Résultats suivants (->)");
    }

    public void insertNextAction(Action action, int index) {
        this.nextButton.insertAction(action, index);
    }

    public Action removeNextAction(int index) {
        return this.nextButton.removeAction(index);
    }


    public void setPreviousEnabled(boolean enabled) {
        // Enabling the drop-down is what lets the Left arrow binding on the list take effect
        // through its inner button.
        this.previousButton.setEnabled(enabled);
    }

    public void setNextEnabled(boolean enabled) {
        this.nextButton.setEnabled(enabled);
    }


    public void setNamePart(String namePart) {
        // setText fires no ActionEvent, so filling the field this way does not start a search.
        this.namePartTextField.setText(namePart);
    }


    public void setResults(String[][] results, int selected) {
        // Each String[] becomes one list element for the cell renderer, and the previous data is
        // replaced as a whole.
        this.resultList.setListData(results);
        // If the selection changes, this fires valueChanged, so listeners receive
        // resultSelectionChanged while the new results are being installed.
        this.resultList.setSelectedIndex(selected);
        this.resultList.ensureIndexIsVisible(selected);

        // With results, focus moves to the list so the keyboard shortcuts apply. With none, focus
        // returns to the field with its text selected, so new typing replaces the previous search.
        if (results.length > 0) {
            this.resultList.requestFocus();
        }
        else {
            this.namePartTextField.requestFocus();
            this.namePartTextField.selectAll();
        }

        // The count is the length of the array passed in. For example, three rows show "3" and an
        // empty array shows "0".
        this.resultNumberLabel.setText(new StringBuffer("").
                                       append(results.length).
                                       toString());
    }

    public void setDetails(String[] detail,
                           short iconIndex,
                           boolean modified) {
        // An iconIndex of -1 clears the type icon. Any other value indexes detailsIcons directly,
        // so it must lie between 0 and 6 or the array access throws.
        if (iconIndex == -1) {
            this.details[9].setIcon(null);
        }
        else {
            this.details[9].setIcon(this.detailsIcons[iconIndex]);
        }

        // Only the first detail.length labels are updated and the rest keep their old text. An
        // array of 9 fills the code and all eight rows, and more than 10 entries would overrun
        // details.
        for (int i = 0; i < detail.length; i++) {
            this.details[i].setText(detail[i]);
        }

        // The history button, and through it Ctrl+H on the list, is usable only when the shown
        // commune is marked modified.
        this.historyButton.setEnabled(modified);
    }


    public void addCommuneSearchPanelListener(CommuneSearchPanelListener listener) {
        // Adding the same listener twice keeps a single entry, so it is notified once per event.
        synchronized (this.listeners) {
            if (!this.listeners.contains(listener)) {
                this.listeners.addElement(listener);
            }
        }
    }

    public void removeCommuneSearchPanelListener(CommuneSearchPanelListener listener) {
        synchronized (this.listeners) {
            // Removing a listener that is not registered does nothing.
            if (this.listeners.contains(listener)) {
                this.listeners.removeElement(listener);
            }
        }
    }


    /**
     * Appelé lors d'une validation du champ de recherche ou d'un clic
     * sur l'un des boutons.
     */
    public void actionPerformed(ActionEvent event) {
        CommuneSearchPanelListener listener = null;
        Object source = null;
        JDialog dialog = null;

        source = event.getSource();
        // The event source is compared by identity, and both the field's Enter key and the search
        // button lead to the same search request.
        if (source == this.namePartTextField || source == this.searchButton) {
            synchronized (this.listeners) {
                // Listeners are called in registration order while the vector's lock is held, so
                // add and remove calls from other threads wait until dispatch ends.
                for (int i = 0; i < this.listeners.size(); i++) {
                    listener = (CommuneSearchPanelListener)this.listeners.elementAt(i);
                    listener.searchRequested(this.namePartTextField.getText());
                }
            }
        }
        else if (source == this.historyButton) {
            // The history request carries no argument; the listener works out which commune is
            // meant.
            synchronized (this.listeners) {
                for (int i = 0; i < this.listeners.size(); i++) {
                    listener = (CommuneSearchPanelListener)this.listeners.elementAt(i);
                    listener.historyRequested();
                }
            }
        }
        else if (source == this.aboutButton) {
            // A new dialog is built on every click and shown at once, parented to the owner frame
            // or to null if setOwner was never called.
            dialog = new AboutDialog(this.owner);
            dialog.setVisible(true);
        }
        else if (source == this.licenseButton) {
            dialog = new LicenseDialog(this.owner);
            dialog.setVisible(true);
        }
    }

    /**
     * Appelé lorsque la selection de la liste des résultats change.
     */
    public void valueChanged(ListSelectionEvent event) {
        CommuneSearchPanelListener cspl = null;

        // Every selection event is forwarded, including intermediate ones during a mouse drag, so
        // a listener may see the same index several times. getSelectedIndex gives -1 when nothing
        // is selected.
        synchronized (this.listeners) {
            for (int i = 0; i < this.listeners.size(); i++) {
                cspl = (CommuneSearchPanelListener)this.listeners.elementAt(i);
                cspl.resultSelectionChanged(this.resultList.getSelectedIndex());
            }
        }
    }
}
