/*
 * Lays out five option sub-panels built from one shared TaltaVel_2 in a two-column grid, switches
 * them on or off together, and reports the form valid only when both misc option panels say they
 * are.
 */
package TaltaVel.view;

import TaltaVel.model.TaltaVel_2;
import TaltaVel.view.status.MatePanel;
import TaltaVel.view.status.MiscOptions1;
import TaltaVel.view.status.MiscOptions2;
import TaltaVel.view.status.MutPanel;
import TaltaVel.view.status.PopPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

public class StatusPanel extends JPanel{
	PopPanel pop;
	MutPanel mut;
	MatePanel mate;
	MiscOptions1 miscOpt1;
	MiscOptions2 miscOpt2;
	
	public StatusPanel(TaltaVel_2 eg){
		pop = new PopPanel(eg);
		mut = new MutPanel(eg);
		mate = new MatePanel(eg);
		miscOpt1 = new MiscOptions1(eg);
		miscOpt2 = new MiscOptions2(eg);
		setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.gridwidth = 1;
		
		// pop spans rows 0 to 2 of column 0, so the panels placed in column 1 sit beside it.
		c.gridheight=3;
		c.weightx=1.0;
		c.weighty=0.0;
		c.gridx = 0;
		c.gridy = 0;
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.FIRST_LINE_START;
		add(pop,c);
		
		// The one constraints object is reused, so fill BOTH and weightx 1.0 still apply to each
		// later panel.
		c.gridheight = 1;
		c.weighty=0.0;
		c.gridx = 1;
		c.gridy = 0;
		c.anchor = GridBagConstraints.FIRST_LINE_END;
		add(mut,c);
		
		c.weighty=0.0;
		c.gridx = 1;
		c.gridy = 1;
		c.anchor = GridBagConstraints.LINE_END;
		add(mate,c);
		
		c.gridheight = 2;
		c.gridx = 1;
		c.gridy = 2;
		c.anchor = GridBagConstraints.PAGE_END;
		add(miscOpt1,c);
		
		// miscOpt2 sits below pop at row 3 of column 0.
		c.gridheight = 2;
		c.gridx = 0;
		c.gridy = 3;
		add(miscOpt2,c);
	}

	/**
	 * super.setEnabled is never called, so this panel's own enabled flag stays unchanged.
	 */
	@Override
	public void setEnabled(boolean enable) {
		pop.setEnabled(enable);
		mut.setEnabled(enable);
		mate.setEnabled(enable);
		miscOpt1.setEnabled(enable);
		miscOpt2.setEnabled(enable);
	}

	/**
	 * pop, mut and mate are not checked.
	 */
	public boolean isValidForm(){
		if(miscOpt1.isValidForm() && miscOpt2.isValidForm())
			return true;
		else return false;
	}
	
}
