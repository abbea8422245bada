/*
 * Shows the licence as an HTML page, read from the class path, in a read-only scrolling editor
 * with a single close button below it. Both the button and the window's close box dispose the
 * modal dialog. The content pane is a two-row grid bag, and the dialog is centred on its owner
 * once it is built.
 */
package net.dortalia.placide.widgets;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

import net.dortalia.olaf.tools.LayoutTools;

/**
 * This is a simple dialog presenting the licence of placide.
 */
public class LicenseDialog extends JDialog implements ActionListener {

	public LicenseDialog(Frame owner) {
		super(owner, "Licence", true);

		JEditorPane pane = null;
		JButton button = null;

		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		this.setSize(new Dimension(510, 388));
		this.getContentPane().setLayout(new GridBagLayout());

		pane = new JEditorPane();
		pane.setEditable(false);
		try {
			// If reading the page throws an IOException, the trace is printed and the dialog still
			// opens, with an empty editor.
			pane.setPage(this.getClass().getClassLoader().getResource("doc/license.html"));
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		pane.setBorder(BorderFactory.createEtchedBorder());
		// Row 0 fills both ways with weights 1 and 1, so any extra size the dialog gets goes to
		// the editor and not to the button row.
		LayoutTools.constrains(this.getContentPane(), new JScrollPane(pane), 0, 0, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER, 1d, 1d, 10, 10, 10, 10);

		button = new JButton("Fermer");
		button.setFocusPainted(false);
		button.addActionListener(this);
		LayoutTools.constrains(this.getContentPane(), button, 0, 1, 1, 1, GridBagConstraints.NONE, GridBagConstraints.CENTER, 0d, 0d, 0, 0, 10, 10);

		LayoutTools.centerOnWindow(this, owner);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// The button closes the dialog the same way the close box does under DISPOSE_ON_CLOSE.
		this.dispose();
	}
}
