/*
 * Stacks the mutation and mating modules vertically over the shared model and passes the enable
 * state to both.
 */
package TaltaVel.view;

import TaltaVel.model.TaltaVel_2;
import TaltaVel.view.modules.Mating;
import TaltaVel.view.modules.Mutation;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class MutMatPane extends JPanel {      
	Mutation muta;
	Mating mate;
	
	public MutMatPane(TaltaVel_2 eg){
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		
		muta = new Mutation(eg);
		mate = new Mating(eg);
		
		add(muta);
		add(mate);
	}
	
	public void setEnabled(boolean enable){
		muta.setEnabled(enable);
		mate.setEnabled(enable);
	}
}
