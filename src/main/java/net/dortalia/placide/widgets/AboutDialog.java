/*
 * Builds a modal about window for Placide, stacking a banner image, a separator, an HTML page
 * loaded from the classpath and a close button in a single-column grid. The Fermer button and the
 * window's close box both dispose the dialog. Every repaint gives keyboard focus back to the
 * button. main shows the dialog alone on a throwaway frame.
 */
package net.dortalia.placide.widgets;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.JTextPane;
import javax.swing.WindowConstants;
import javax.swing.text.html.HTMLDocument;

import net.dortalia.olaf.tools.LayoutTools;

/**
 * This is a simple dialog presenting an about for placide.
 */
public class AboutDialog extends JDialog implements ActionListener {
	private JButton button = null;

	public AboutDialog(Frame owner) {
		// The third argument makes the dialog modal, so setVisible blocks the caller until the
		// dialog is disposed.
		super(owner, "A propos de Placide", true);

		JTextPane pane = null;
		URL url = null;
		HTMLDocument html = null;
		ClassLoader classLoader = null;
		ImageIcon icon = null;
		JLabel banner = null;

		classLoader = this.getClass().getClassLoader();

		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// The size is set before centering so that centerOnWindow works from the final dimensions.
		this.setSize(new Dimension(510, 388));
		this.setResizable(false);

		this.getContentPane().setLayout(new GridBagLayout());

		icon = new ImageIcon(classLoader.getResource("images/placide-banner.png"));
		banner = new JLabel(icon);

		LayoutTools.constrains(this.getContentPane(), banner, 0, 0, 1, 1, GridBagConstraints.NONE, GridBagConstraints.CENTER, 0d, 0d, 0, 0, 0, 0);
		// The separator sits in row 1 with weights of 1 and BOTH fill, so it shares any extra
		// space with the HTML pane in row 2.
		LayoutTools.constrains(
			this.getContentPane(),
			new JSeparator(JSeparator.HORIZONTAL),
			0,
			1,
			1,
			1,
			GridBagConstraints.BOTH,
			GridBagConstraints.NORTH,
			1d,
			1d,
			0,
			0,
			0,
			0);

		url = classLoader.getResource("doc/about.html");
		html = new HTMLDocument();
		pane = new JTextPane(html);
		pane.setEditable(false);
		// If loading fails, the trace is printed and the dialog still opens with an empty pane.
		try {
			pane.setPage(url);
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		// Painting the pane with the dialog's background makes the page look part of the window
		// rather than an edit field.
		pane.setBackground(this.getBackground());
		pane.setBorder(BorderFactory.createEtchedBorder());

		LayoutTools.constrains(this.getContentPane(), pane, 0, 2, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER, 1d, 1d, 10, 10, 10, 10);
		button = new JButton("Fermer");
		button.setFocusPainted(false);
		button.addActionListener(this);
		LayoutTools.constrains(this.getContentPane(), button, 0, 3, 1, 1, GridBagConstraints.NONE, GridBagConstraints.CENTER, 0d, 0d, 0, 0, 10, 10);

		LayoutTools.centerOnWindow(this, owner);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		this.dispose();
	}

	/* (non-Javadoc)
	 * @see java.awt.Component#paint(java.awt.Graphics)
	 */
	public void paint(Graphics g) {
		super.paint(g);
		// Repeating this on each paint keeps the close button focused even after a click elsewhere
		// in the dialog.
		button.setSelected(true);
		button.requestFocus();
	}

	/**
	 * 
	 * This main method shows this dialog on its own.
	 * 
	 * @param args arguments
	 */
	public static void main(String[] args) {
		AboutDialog af = null;
		af = new AboutDialog(new Frame());
		af.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		af.setSize(new Dimension(400, 410));
		af.setVisible(true);
		// This only runs once the modal dialog has been closed, because setVisible returns only
		// then.
		System.exit(0);
	}
}
