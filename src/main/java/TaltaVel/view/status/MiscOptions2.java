/*
 * Groups further options: a migration control, a gene history checkbox bound to eg.trackCopies, a
 * stop-at-fixation checkbox bound to eg.stopAtFix, and a fixation control. The history box checks
 * migration on each paint and clears itself while eg.doMig is set. Validity comes from the
 * migration control only.
 */
package TaltaVel.view.status;

import TaltaVel.model.TaltaVel_2;
import TaltaVel.view.status.modules.Fixation;
import TaltaVel.view.status.modules.Migration;

import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class MiscOptions2 extends JPanel {
	public static class History extends JCheckBox implements ActionListener {
		TaltaVel_2 eg;
		/**
		 * Set through disable(boolean); while true, paint keeps the box disabled whatever the
		 * migration state.
		 */
		boolean disabled;
		
		public History(TaltaVel_2 eg){
			super("Track Gene History ");
			this.eg = eg;
			setSelected(eg.trackCopies);
			addActionListener(this);
			disabled=false;
		}
		
		public void actionPerformed(ActionEvent e) {
			eg.trackCopies= isSelected();
		}
		
		// gene history tracking is unavailable while migration is on
		public void paint(Graphics g) {
			// Enabled state is recomputed on every paint, so a plain setEnabled call would be
			// undone here; the disabled flag is what holds.
			super.paintComponent(g);
			if (disabled)
				setEnabled(false);
			else if (eg.doMig) {
				setSelected(false);
				eg.trackCopies = false;
				setEnabled(false);
			} else
				setEnabled(true);
		}
		
		public void disable(boolean disabled){
			this.disabled = disabled;
			setEnabled(!disabled);
		}
	}

	public static class StopAtFixation extends JCheckBox implements ActionListener {
		TaltaVel_2 eg;
		
		public StopAtFixation(TaltaVel_2 eg){
			super("Stop Iteration at Fixation");
			this.eg = eg;
			setSelected(eg.stopAtFix);
			addActionListener(this);
		}
		
		public void actionPerformed(ActionEvent e) {
			eg.stopAtFix= isSelected();
		}
	}
	
	Migration mig;
	History hist;
	StopAtFixation saf;
	Fixation fix;
	
	public MiscOptions2(TaltaVel_2 eg) {
		mig = new Migration(eg);
		hist = new History(eg);
		saf = new StopAtFixation(eg);
		fix = new Fixation(eg);
		setBorder(BorderFactory.createTitledBorder(BorderFactory.createLoweredBevelBorder(), "Other Options"));
		// Two rows: migration above, the checkboxes and fixation control below.
		setLayout(new GridLayout(2,0));
		JPanel temp = new JPanel();
		JPanel temp2 = new JPanel();
		temp2.setLayout(new BoxLayout(temp2, BoxLayout.PAGE_AXIS));
		temp2.setAlignmentX(JPanel.RIGHT_ALIGNMENT);
		temp2.add(hist);
		temp2.add(saf);
		temp.setLayout(new BoxLayout(temp, BoxLayout.PAGE_AXIS));
		temp.add(temp2);
		temp.add(fix);
		add(mig);
		add(temp);
	}

	public void setEnabled(boolean enable) {
		mig.setEnabled(enable);
		// Goes through disable rather than setEnabled so the choice survives History's own paint.
		hist.disable(!enable);
		saf.setEnabled(enable);
		fix.setEnabled(enable);
	}

	public boolean isValidForm() {
		return mig.isValidForm();
	}
}
