/*
 * Read-only display of the six mating preference values in eg.matePref, laid out in a three-by-two
 * grid. Each item formats its value when built and re-reads it on every paint, so values changed
 * elsewhere show on a later repaint.
 */
package TaltaVel.view.status;

import TaltaVel.model.TaltaVel_2;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MatePanel extends JPanel {
	public static class Mate_Item extends JPanel {
		static String[] names = {"AA:AA", "AA:Aa", "AA:aa", "Aa:Aa", "Aa:aa", "aa:aa"};
		JLabel name; 
		JLabel amount;
		int i;
		TaltaVel_2 eg;
		/**
		 * Prints one to three decimals: 1 shows as "1.0" and 0.25 as "0.25".
		 */
		DecimalFormat mateFormat = new DecimalFormat("0.0##");

		public Mate_Item(int i, TaltaVel_2 eg) {
			this.eg = eg;
			this.i = i;
			name = new JLabel(names[i]);
			amount = new JLabel(mateFormat.format(eg.matePref[i]));
			add(name);
			add(Box.createRigidArea(new Dimension(25, 25)));
			add(amount);
		}
		
		public void paint(Graphics g) {
			super.paint(g);
			// Updated after the parent paint, so a new value appears through the repaint that
			// setText requests.
			amount.setText(mateFormat.format(eg.matePref[i]));
		}
		
		public void setEnabled(boolean enable) {
			name.setEnabled(enable);
			amount.setEnabled(enable);
		}
	}

	Mate_Item[] list = new Mate_Item[6];

	public MatePanel(TaltaVel_2 eg) {
		setBorder(BorderFactory.createTitledBorder(BorderFactory.createLoweredBevelBorder(), "Mating Preferances"));
		setLayout(new GridLayout(3,2));
		for (int i=0; i<list.length; i++) {
			list[i] = new Mate_Item(i, eg);
			add(list[i]);
		}
	}

	public void setEnabled(boolean enable) {
		for (int i=0; i<6; i++)
			list[i].setEnabled(enable);
	}

}
