/*
 * Binds a text field to the model's nIter. Each caret update re-parses the text and stores it in
 * nIter when it is an integer, then adds or removes error labels in EvolGUI.errors and sets valid.
 */
package TaltaVel.view.status.modules;

import TaltaVel.model.TaltaVel_2;
import TaltaVel.view.EvolGUI;
import TaltaVel.view.generic.TxtLabels;

import javax.swing.JLabel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class Iterations extends TxtLabels implements CaretListener{
	TaltaVel_2 eg;
	
	public Iterations(TaltaVel_2 eg){
		super("Iteration");
		this.eg = eg;
		error2 = new JLabel("<html>Iteration is Greater than 50000<br>-</html>");
		txt.addCaretListener(this);
		txt.setText(Integer.toString(eg.nIter));
		valid = true;
	}
	public void caretUpdate(CaretEvent e){
		if(txt.getText().equals("")){
			EvolGUI.errors.add(error3);
			valid = false;
		}
		else{
			EvolGUI.errors.remove(error3);
			try{
				eg.nIter = Integer.parseInt(txt.getText());
				EvolGUI.errors.remove(error1);
				valid = true;
			}catch(NumberFormatException ex){
				EvolGUI.errors.add(error1);
				valid = false;
			}
			// When parsing fails, nIter keeps its previous value, so this check and the one below
			// test the old number while valid stays false.
			if(eg.nIter >= TaltaVel_2.IMax){
				EvolGUI.errors.add(error2);
				valid = false;
			}
			else
				EvolGUI.errors.remove(error2);
		}
		if(eg.nIter <= 0){
			EvolGUI.errors.add(error4);
			valid = false;
		}
		else
			EvolGUI.errors.remove(error4);
		
	}
}
