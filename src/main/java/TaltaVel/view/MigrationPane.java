/*
 * Migration tab: a 3x3 grid of spinners, one per cell (a, b), labelled aGType[a]+bGType[b]. Each
 * change writes the value into migF[a][b] and has the model recalculate its migration frequencies.
 */
package TaltaVel.view;

import TaltaVel.model.TaltaVel_2;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MigrationPane extends JPanel {
	public static class Mig_Table extends JPanel{
		public static class Mig_Item extends JPanel implements ChangeListener {
			JSpinner amounts;
			JLabel name;
			TaltaVel_2 eg;
			
			int a;
			int b;
			
			public Mig_Item(TaltaVel_2 eg, int a, int b){
				this.eg = eg;
				
				this.a = a;
				this.b = b;
				
				// Spinner arrows step from 0.0 to 1.0 in increments of 0.01.
				SpinnerNumberModel tmp = new SpinnerNumberModel(0.0, 0.0, 1.0, 0.01);
				
				name = new JLabel(eg.aGType[a]+eg.bGType[b]);
				amounts = new JSpinner(tmp);
				((JSpinner.DefaultEditor) amounts.getEditor()).getTextField(). setColumns(5);
				// The listener is attached before setValue, so the initial value from migF is
				// written back into migF and the running sums are recalculated.
				amounts.addChangeListener(this);
				amounts.setValue(eg.migF[a][b]);
				
				add(name);
				add(amounts);
			}
			
			public void stateChanged(ChangeEvent e) {
				// The cast holds because the spinner's model works with Double values.
				eg.migF[a][b] = (Double) amounts.getValue();
				eg.calculateMigrationFrequencies();
			}
			
			public void setEnabled(boolean enable){
				amounts.setEnabled(enable);
				name.setEnabled(enable);
			}
		}
		
		Mig_Item[] list = new Mig_Item[9];
		
		public Mig_Table(TaltaVel_2 eg){
			setLayout(new GridLayout(3,3));
			
			for(int a = 0; a < 3; a++){
				for(int b = 0; b < 3; b++){
					// Cells are stored row by row at index a*3+b, so (1,2) lands in slot 5.
					list[a*3+b] = new Mig_Item(eg, a, b);
					add(list[a*3+b]);
				}
			}
		}
		
		public void setEnabled(boolean enable){
			for(int i = 0; i < 9; i++)list[i].setEnabled(enable);
		}
	}		
	
	Mig_Table table;
	
	public MigrationPane(TaltaVel_2 eg){
		table = new Mig_Table(eg);
		add(table);
	}
	
	public void setEnabled(boolean enable){ table.setEnabled(enable); }	
}
