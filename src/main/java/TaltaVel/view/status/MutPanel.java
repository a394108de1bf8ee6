/*
 * Read-only display of the four mutation rates, A locus first and B locus second, in a two-by-two
 * grid. Each item holds a locus flag and an index of 0 or 1 that selects both its label and its
 * entry in eg.mutA or eg.mutB, and it re-reads that entry on every paint.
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

public class MutPanel extends JPanel{
	public static class Mut_Item extends JPanel{
		static String[] Alist = {"A->a", "a->A"};
		static String[] Blist = {"B->b", "b->B"};
		JLabel name; 
		JLabel amount;
		TaltaVel_2 eg;
		int i;
		boolean isA;
		DecimalFormat mutFormat = new DecimalFormat("0.0##");
		
		public Mut_Item(int i, TaltaVel_2 eg, boolean isA){
			this.i = i;
			this.eg = eg;
			this.isA = isA;
			name = new JLabel(isA ? Alist[i] : Blist[i]);
			amount = new JLabel(mutFormat.format(isA ? eg.mutA[i] : eg.mutB[i]));
			add(name);
			add(Box.createRigidArea(new Dimension(25, 25)));
			add(amount);
		}
		
		public void paint(Graphics g){
			super.paint(g);
			// Re-read here so rates edited elsewhere show on the next repaint.
			amount.setText(mutFormat.format(isA ? eg.mutA[i] : eg.mutB[i]));
		}
		
		public void setEnabled(boolean enable) {
			name.setEnabled(enable);
			amount.setEnabled(enable);
		}
	}
	Mut_Item[] list = new Mut_Item[4];
	
	public MutPanel(TaltaVel_2 eg){
		setBorder(BorderFactory.createTitledBorder(BorderFactory.createLoweredBevelBorder(), "Mutation "));
		setLayout(new GridLayout(2,2));
		
		for (int i=0; i<2; i++){
			list[i] = new Mut_Item(i, eg, true);
			add(list[i]);
			}
		
		for (int i=2; i<4; i++) {
			// List slots 2 and 3 map to B index 0 and 1.
			list[i] = new Mut_Item(i-2, eg, false);
			add(list[i]);
		}
	}
	
	public void setEnabled(boolean enable) {
		for (int i=0; i<4; i++)
			list[i].setEnabled(enable);
	}

}
