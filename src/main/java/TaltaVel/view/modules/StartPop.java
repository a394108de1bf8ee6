/*
 * Edits one starting population count, for the genotype pair a and b, in a text field. On each
 * caret update it validates the text, stores the parsed number in eg.startPop, recomputes the
 * total and start frequencies, and adds or removes error labels in the shared EvolGUI.errors list
 * while setting valid.
 */
package TaltaVel.view.modules;

import TaltaVel.model.TaltaVel_2;
import TaltaVel.view.EvolGUI;
import TaltaVel.view.generic.TxtLabels;

import javax.swing.JLabel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class StartPop extends TxtLabels implements CaretListener {
	TaltaVel_2 eg;
	int a, b;
	
	public StartPop(TaltaVel_2 eg, int a, int b){
		super(eg.aGType[a] + eg.bGType[b]);
		txt.setText(Integer.toString(eg.startPop[a][b]));
		error2 = new JLabel("<html>Total Population is Greater than 1000000<br>-</html>");
		txt.addCaretListener(this);
		this.eg = eg;
		this.a = a;
		this.b = b;
		valid = true;
	}
	
	public void caretUpdate(CaretEvent e) {
		if (txt.getText().equals("")) {
			EvolGUI.errors.add(error3);
			valid = false;
		} else {
			EvolGUI.errors.remove(error3);
			try {
				eg.startPop[a][b] = Integer.parseInt(txt.getText());
				eg.updateNTot();
				eg.updateStartFrequences();
				EvolGUI.errors.remove(error1);
				valid = true;
			}
			catch (NumberFormatException ex) {
				EvolGUI.errors.add(error1);
				valid = false;
			}
			// Checked even after a parse failure, against the total from the last number that
			// parsed.
			if (eg.NTot >= TaltaVel_2.NMax){
				EvolGUI.errors.add(error2);
				valid = false;
			} else {
				EvolGUI.errors.remove(error2);
			}
		}
		// Runs for empty text too, so it tests the last stored count, not the current text.
		if (eg.startPop[a][b] < 0){
			EvolGUI.errors.add(error4);
			valid = false;
		} else {
			EvolGUI.errors.remove(error4);
		}
	}
}
