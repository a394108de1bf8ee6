/*
 * Shows six spinners, one per genotype pairing, that edit the mating preference values in
 * eg.matePref. Each spinner is loaded from its index when built and writes back to that index on
 * every change. The outer panel lays the items out in a three-by-two grid and passes enable state
 * down to them.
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

public class Mating extends JPanel {
	public static class Mate_Item extends JPanel implements ChangeListener{
		String[] names = {"AA:AA", "AA:Aa", "AA:aa", "Aa:Aa", "Aa:aa", "aa:aa"};
		JLabel name; 
		JSpinner amounts;
		/**
		 * Each item has its own model, limited to 0.0 through 1.0 in 0.01 steps; its Double values
		 * are why stateChanged can cast getValue to Double.
		 */
		SpinnerNumberModel model = new SpinnerNumberModel(0.0, 0.0, 1.0, 0.01);
		TaltaVel_2 eg;
		int i;

		public Mate_Item(TaltaVel_2 eg, int i) {
			this.eg = eg;
			this.i = i;
			name = new JLabel(names[i]);
			amounts = new JSpinner(model);
			((JSpinner.DefaultEditor)amounts.getEditor()).getTextField().setColumns(5);
			// Set before the listener is attached, so loading the value does not write it back.
			amounts.setValue(eg.matePref[i]);
			amounts.addChangeListener(this);
			add(name);
			add(amounts);
		}

		public void stateChanged(ChangeEvent e){
			eg.matePref[i] = (Double)amounts.getValue();
		}
		
		public void setEnabled(boolean enable) {
			name.setEnabled(enable);
			amounts.setEnabled(enable);
		}
	}

	Mate_Item[] list = new Mate_Item[6];

	public Mating(TaltaVel_2 eg) {
		setBorder(BorderFactory.createTitledBorder(BorderFactory.createLoweredBevelBorder(), "Mating Preferances "));
		setLayout(new GridLayout(3,2));
		for (int i=0; i<list.length; i++) {
			list[i] = new Mate_Item(eg, i);
			add(list[i]);
		}
	}
	
	public void setEnabled(boolean enable) {
		for (int i=0; i<6; i++)
			list[i].setEnabled(enable);
	}
}
