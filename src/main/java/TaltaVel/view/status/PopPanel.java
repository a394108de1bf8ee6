/*
 * Read-only table of the nine starting genotype combinations, one row per pair a and b from 0 to
 * 2, under a border titled with the total population. Each row shows the genotype name, start
 * count, start frequency and weight from eg, and both rows and title re-read the model on every
 * paint.
 */
package TaltaVel.view.status;

import TaltaVel.model.TaltaVel_2;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class PopPanel extends JPanel{
	public static class Pop_Item extends JPanel{
		TaltaVel_2 eg;
		int a, b;
		JLabel name, amount, percentage, weight;
		/**
		 * Percent format multiplies by 100 with one or two decimals: 0.125 shows as "12.5%" and
		 * 0.5 as "50.0%".
		 */
		DecimalFormat percentageFormat = new DecimalFormat("0.0#%");
		DecimalFormat weightFormat = new DecimalFormat("0.0##");
		
		public Pop_Item(TaltaVel_2 eg, int a, int b) {
			this.eg = eg;
			this.a = a;
			this.b = b;
			name = new JLabel(eg.aGType[a] + eg.bGType[b]);
			amount = new JLabel(Integer.toString(eg.startPop[a][b]));
			percentage = new JLabel(percentageFormat.format(eg.startF[a][b]));
			weight = new JLabel(weightFormat.format(eg.w[a][b]));
			add(Box.createRigidArea(new Dimension(25, 25)));
			add(name); add(amount); add(percentage); add(weight);
			// Five columns: the spacer, then name, count, percentage and weight.
			setLayout(new GridLayout(0,5));
		}
		
		public void paint(Graphics g) {
			super.paint(g);
			amount.setText(Integer.toString(eg.startPop[a][b]));
			percentage.setText(percentageFormat.format(eg.startF[a][b]));
			weight.setText(weightFormat.format(eg.w[a][b]));
		}

		public void setEnabled(boolean enable) {
			name.setEnabled(enable);
			amount.setEnabled(enable);
			percentage.setEnabled(enable);
			weight.setEnabled(enable);
			
		}
	}
	TitledBorder title;
	String popTitle;
	TaltaVel_2 eg;
	
	Pop_Item[] list = new Pop_Item[9];
	
	public PopPanel(TaltaVel_2 eg) {
		this.eg = eg;
		popTitle = "Population:  " + eg.NTot;
		title = new TitledBorder(BorderFactory.createLoweredBevelBorder(), popTitle);
		setBorder(title);
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		for (int a=0; a<3; a++)
			for (int b=0; b<3; b++){
				// Row-major slot a*3 + b, so a=2, b=1 lands in slot 7.
				list[a*3 + b] = new Pop_Item(eg, a, b);
				add(list[a*3 + b]);
			}
	}
	
	public void paint(Graphics g){
		// The title is rebuilt before each paint so it follows NTot after start counts change.
		popTitle = "Population:  " + eg.NTot;
		// Set before super.paint so the border draws the new total in the same pass.
		title.setTitle(popTitle);
		super.paint(g);
	}
	
	public void setEnabled(boolean enable) {
		for (int i=0; i<9; i++)
			list[i].setEnabled(enable);
	}
}
