/*
 * Groups the miscellaneous simulation options: a linkage distance slider, a fertilization control,
 * and iteration and maximum generation fields stacked below. The slider writes both eg.rec_cM and
 * eg.rec, the form counts as valid only when the iteration and generation fields are, and enable
 * state is passed to all four controls.
 */
package TaltaVel.view.status;

import TaltaVel.model.TaltaVel_2;
import TaltaVel.view.status.modules.Fertilization;
import TaltaVel.view.status.modules.Iterations;
import TaltaVel.view.status.modules.MaxGenerations;

import java.awt.Graphics;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MiscOptions1 extends JPanel {
	public static class Distance extends JPanel implements ChangeListener {
		final static int MAX = 50;
		final static int MIN = 0;
		JLabel name;
		JSlider amount;
		TaltaVel_2 eg;
		
		public Distance(TaltaVel_2 eg) {
			this.eg = eg;
			name = new JLabel("Linkage Distance ("+Double.toString(eg.rec_cM)+")");
			// Slider range is 0 to 50, starting at 0 before the model value is applied.
			amount = new JSlider(MIN, MAX, MIN);
			amount.addChangeListener(this);
			// The listener is already attached, so this can write back at once: a stored rec_cM of
			// 12.7 moves the slider to 12 and rec_cM becomes 12.0.
			amount.setValue((int)eg.rec_cM);
			setLayout(new GridLayout(2,0));
			add(name);
			add(amount);
		}
		
		public void stateChanged(ChangeEvent e){
			eg.rec_cM = amount.getValue();
			// Slider value divided by 100: 25 gives rec 0.25.
			eg.rec = (amount.getValue() / 100.0d);
		}
		
		public void paint(Graphics g) {
			super.paint(g);
			name.setText("Linkage Distance ("+Double.toString(eg.rec_cM)+")");
		}
		
		public void setEnabled(boolean enable) {
			amount.setEnabled(enable);
			name.setEnabled(enable);
		}
	}
	
	Iterations iter;
	MaxGenerations maxG;
	Distance dist;
	Fertilization fert;
	
	public MiscOptions1(TaltaVel_2 eg) {
		iter = new Iterations(eg);
		maxG = new MaxGenerations(eg);
		dist = new Distance(eg);
		fert = new Fertilization(eg);
		setBorder(BorderFactory.createTitledBorder(BorderFactory.createLoweredBevelBorder(), "Misc. Options"));
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		add(dist);
		add(fert);
		JPanel temp = new JPanel();
		temp.add(iter); temp.add(maxG);
		temp.setLayout(new BoxLayout(temp, BoxLayout.PAGE_AXIS));
		add(temp);
	}
	
	public boolean isValidForm() {
		if (iter.valid && maxG.valid) return true;
		else return false; 
	}
	
	public void setEnabled(boolean enable) {
		dist.setEnabled(enable);
		fert.setEnabled(enable);
		iter.setEnabled(enable);
		maxG.setEnabled(enable);
	}
}
