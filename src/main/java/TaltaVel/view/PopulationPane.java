/*
 * Population tab: nine rows, one per cell (a, b), each showing a StartPop entry, the model's
 * startF share as a percentage, and a spinner that writes w[a][b]. Each row copies its StartPop's
 * valid flag when painted, and isValidForm combines the nine flags.
 */
package TaltaVel.view;

import TaltaVel.model.TaltaVel_2;
import TaltaVel.view.modules.StartPop;

import java.awt.Graphics;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PopulationPane extends JPanel {
	public static class Pop_Item extends JPanel implements ChangeListener {
		StartPop number;
		JLabel percentage;
		JSpinner weight;
		
		SpinnerNumberModel model = new SpinnerNumberModel(0.0, 0.0, 1.0, 0.01);
		
		/**
		 * The pattern 0.0#% formats 0.125 as 12.5% and 0.3333 as 33.33%.
		 */
		DecimalFormat percentageFormat = new DecimalFormat("0.0#%");
		
		TaltaVel_2 eg;
		
		int a;
		int b;
		
		boolean valid;
		
		public Pop_Item(TaltaVel_2 eg, int a, int b){
			this.eg = eg;
			
			this.a = a;
			this.b = b;
			
			valid = true;
			
			number = new StartPop(eg,a,b);
			percentage = new JLabel(percentageFormat.format(eg.startF[a][b]));
			weight = new JSpinner(model);
			((JSpinner.DefaultEditor) weight.getEditor()).getTextField(). setColumns(5);
			// The listener is added only after this setValue, so the initial value is not written
			// back to w.
			weight.setValue(eg.w[a][b]);
			
			add(number);
			add(percentage);
			add(weight);
			
			weight.addChangeListener(this);
		}
		
		public void paint (Graphics g){
			super.paint(g);
			percentage.setText(percentageFormat.format(eg.startF[a][b]));
			
			// valid changes only on paint, so isValidForm sees the state as of the last repaint,
			// which the frame's timer triggers every second.
			valid = number.valid;
		}
		
		public void stateChanged(ChangeEvent e) {
			eg.w[a][b] = (Double) weight.getValue();
		}
		
		public void setEnabled(boolean enable){
			number.setEnabled(enable);
			percentage.setEnabled(enable);
			weight.setEnabled(enable);
		}
	}
	
	Pop_Item list[] = new Pop_Item[9];

	boolean valid;
	
	public PopulationPane(TaltaVel_2 eg){
		setBorder(BorderFactory.createTitledBorder(BorderFactory.createLoweredBevelBorder(), "Population "));
		for(int a =0;a<3;a++){
			for(int b =0;b<3;b++){
				list[a*3+b]= new Pop_Item(eg, a, b);
				
				add(list[a*3+b]);
			}
		}
		
		// The layout is set after the rows are added; they are still stacked vertically because
		// layout happens later.
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		valid = true;
	}
	
	public boolean isValidForm(){
		valid = true;
		// A single invalid row makes the whole form invalid.
		for(int i = 0; i < 9; i++)
			valid = valid && list[i].valid;
		
		return valid;
	}

	public void setEnabled(boolean enable){
		for(int i = 0; i < 9; i++)list[i].setEnabled(enable);
	}
}
