/*
 * Shows four spinners that edit mutation rates stored in eg.mutA and eg.mutB. Each item maps its
 * position to one of the two arrays and an index, loads the current rate, and writes back to the
 * same slot whenever its spinner changes. The outer panel arranges them in a two-by-two grid and
 * passes enable state down.
 */
package TaltaVel.view.modules;

import TaltaVel.model.TaltaVel_2;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Mutation extends JPanel {
	final static int MAX = 100;
	final static int MIN = 0;

	public static class Mut_Item extends JPanel implements ChangeListener{
		String[] slist = {"A->a", "a->A", "B->b", "b->B"};
		JLabel name; 
		JSpinner amounts;
		SpinnerNumberModel model = new SpinnerNumberModel(0.0, 0.0, 1.0, 0.01);
		TaltaVel_2 eg;
		int i;
		boolean isB;
		
		public Mut_Item(TaltaVel_2 eg, int i) {
			this.eg = eg;
			// items 0-1 edit the A locus, items 2-3 the B locus
			if (i<=1) {
				this.i = i;
				this.isB = false;
			} else {
				// Item 2 becomes mutB[0] and item 3 becomes mutB[1].
				this.i = i%2;
				this.isB = true;
			}
			// The label uses the constructor argument, not the folded index, so item 3 reads
			// "b->B" while editing mutB[1].
			name = new JLabel(slist[i]);
			amounts = new JSpinner(model);
			((JSpinner.DefaultEditor)amounts.getEditor()).getTextField().setColumns(5);
			// Read before the listener is attached, so loading does not write the value back.
			amounts.setValue(isB ? eg.mutB[this.i] : eg.mutA[this.i]);
			amounts.addChangeListener(this);
			add(name);
			add(amounts);
		}
		
		public void stateChanged(ChangeEvent e){
			if (isB)
				eg.mutB[i] = (Double)amounts.getValue();
			else
				eg.mutA[i] = (Double)amounts.getValue();
		}
		
		public void setEnabled(boolean enable) {
			name.setEnabled(enable);
			amounts.setEnabled(enable);
		}
	}
	Mut_Item[] list = new Mut_Item[4];

	public Mutation(TaltaVel_2 eg) {
		setBorder(BorderFactory.createTitledBorder(BorderFactory.createLoweredBevelBorder(), "Mutation "));
		setLayout(new GridLayout(2,2));
		
		for (int i=0; i<list.length; i++) {
			list[i] = new Mut_Item(eg, i);
			add(list[i]);
		}
	}
	
	public void setEnabled(boolean enable) {
		for (int i=0; i<4; i++)
			list[i].setEnabled(enable);
	}
}
