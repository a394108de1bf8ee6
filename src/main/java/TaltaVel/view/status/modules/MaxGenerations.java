/*
 * Binds a text field to the model's genMax. Empty text, non-integer text, a value at or above
 * TaltaVel_2.GMax and a value of zero or less each post their own error label and clear valid.
 */
package TaltaVel.view.status.modules;

import TaltaVel.model.TaltaVel_2;
import TaltaVel.view.EvolGUI;
import TaltaVel.view.generic.TxtLabels;

import javax.swing.JLabel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class MaxGenerations extends TxtLabels implements CaretListener{
	TaltaVel_2 eg;
	public MaxGenerations(TaltaVel_2 eg){
		super("Max Generation");
		this.eg = eg;
		error2 = new JLabel("<html>Iteration is Greater than 9999999<br></html>");
		txt.addCaretListener(this);
		txt.setText(Integer.toString(eg.genMax));
		valid = true;
	}
	public void caretUpdate(CaretEvent e){
		// Empty text leaves genMax unchanged, so only the positivity check runs. For example,
		// clearing a field that held 500 posts error3 and removes error4.
		if(txt.getText().equals("")){
			EvolGUI.errors.add(error3);
			valid = false;
		}
		else{
			EvolGUI.errors.remove(error3);
			try{
				eg.genMax = Integer.parseInt(txt.getText());
				EvolGUI.errors.remove(error1);
				valid = true;
			}catch(NumberFormatException ex){
				EvolGUI.errors.add(error1);
				valid = false;
			}
			if(eg.genMax >= TaltaVel_2.GMax){
				EvolGUI.errors.add(error2);
				valid = false;
			}
			else
				EvolGUI.errors.remove(error2);
		}
		if(eg.genMax <= 0){
			EvolGUI.errors.add(error4);
			valid = false;
		}
		else
			EvolGUI.errors.remove(error4);
		
	}
}
