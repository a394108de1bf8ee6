/*
 * A checkbox toggles the model's doMig and shows or hides an average field and a 3 by 3 table of
 * migF rates. The average field parses its text into migN, while the static checkMigration
 * compares migN against NTot and zero. The first toggle posts a one-off gene-copy message, and
 * turning migration off zeroes migN and migP.
 */
package TaltaVel.view.status.modules;

import TaltaVel.model.TaltaVel_2;
import TaltaVel.view.EvolGUI;
import TaltaVel.view.generic.Message;
import TaltaVel.view.generic.TxtLabels;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class Migration extends JPanel implements ActionListener{
	public static class Mig_Table extends JPanel{
		public static class Mig_Item extends JPanel{
			JLabel name;
			JLabel value;
			TaltaVel_2 eg;
			int aIndex;
			int bIndex;
			DecimalFormat migration = new DecimalFormat("0.0##");
			
			public Mig_Item(TaltaVel_2 eg, int aIndex, int bIndex){
				this.eg = eg;
				this.aIndex = aIndex;
				this.bIndex = bIndex;
				name = new JLabel(eg.aGType[aIndex] + eg.bGType[bIndex]);
				value = new JLabel(migration.format(eg.migF[aIndex][bIndex]));
				this.add(name);
				this.add(Box.createRigidArea(new Dimension(10,10)));
				this.add(value);
			}
			/**
			 * The rate text is rebuilt from eg.migF on every paint, so the table follows model
			 * changes without a listener.
			 */
			public void paint(Graphics g){
				super.paint(g);
				value.setText(migration.format(eg.migF[aIndex][bIndex]));
			}
			public void setEnabled(boolean enable){
				name.setEnabled(enable);
				value.setEnabled(enable);
			}
		}
		
		Mig_Item[] list = new Mig_Item[LIST_LENGTH];
		
		public Mig_Table(TaltaVel_2 eg){
			this.setLayout(new GridLayout(3,3));
			for(int a = 0;a < 3;a ++){
				for(int b = 0;b < 3;b ++){
					// Items are stored row by row, so a = 1, b = 2 lands at index 5 of
					// LIST_LENGTH's 9 slots.
					list[a*3+b] = new Mig_Item(eg, a, b);
					this.add(list[a*3+b]);
				}
			}
		}
		public void setEnabled(boolean enable){
			for(int i = 0;i < LIST_LENGTH;i ++)
				list[i].setEnabled(enable);
		}
	}
	static final int LIST_LENGTH = 9;
	Mig_Table table;
	static JLabel error1, error2;
	
	public static class DynamicLabel extends JLabel{
		TaltaVel_2 eg;
		public DynamicLabel(TaltaVel_2 eg){
			super("<html>Average is Greater than " + eg.NTot + "<br>-</html>");
			this.eg = eg;
		}
		/**
		 * The text is rebuilt on each paint, so the message shows the current NTot rather than its
		 * value at construction.
		 */
		public void paint(Graphics g){
			super.paint(g);
			this.setText("<html>Average is Greater than " + eg.NTot + "<br>-</html>");
		}
	}
	
	public static class AverageBox extends TxtLabels implements CaretListener{
		TaltaVel_2 eg;
		public AverageBox(TaltaVel_2 eg){
			super("Average");
			this.eg = eg;
			txt.addCaretListener(this);
			txt.setText(Double.toString(eg.migN));
			// This assigns the inherited error2 field, which the caret handler below never posts.
			error2 = new DynamicLabel(eg);
		}
		public void caretUpdate(CaretEvent e){
			if(txt.getText().equals("")){
				EvolGUI.errors.add(error3);
				valid = false;
			}
			else{
				EvolGUI.errors.remove(error3);
				try{
					eg.migN = Double.parseDouble(txt.getText());
					EvolGUI.errors.remove(error1);
					valid = true;
				}catch(NumberFormatException ex){
					EvolGUI.errors.add(error1);
					valid = false;
				}
			}
		}
	}
	JCheckBox mig = new JCheckBox("Migration");
	TaltaVel_2 eg;
	AverageBox avg;
	Message dialog;
	boolean showDialog;
	
	public Migration(TaltaVel_2 eg){
		dialog = new Message("Note: you cannot track gene copies if migration is allowed");
		this.setLayout(new GridLayout(2,0));
		table = new Mig_Table(eg);
		avg = new AverageBox(eg);
		// The table and the average field start hidden whatever doMig holds; only actionPerformed
		// shows them.
		showDialog = true;
		error1 = new DynamicLabel(eg);
		error2 = new JLabel("<html>For Average, fill in a number greater than zero<br>-</html>");
		mig.addActionListener(this);
		mig.setSelected(eg.doMig);
		this.eg = eg;
		JPanel temp = new JPanel();
		temp.add(mig);
		temp.add(Box.createRigidArea(new Dimension(10, 10)));
		temp.add(avg);
		this.add(temp);
		this.add(table);
		table.setVisible(false);
		avg.setVisible(false);
	}
	public void actionPerformed(ActionEvent e){
		eg.doMig = mig.isSelected();
		// showDialog lets the message post only on the first toggle, whether on or off.
		if(showDialog){
			showDialog = false;
			EvolGUI.errors.add(dialog);
		}
		if(eg.doMig){
			table.setVisible(true);
			avg.setVisible(true);
			// Reads the average field back into migN, which turning migration off set to zero.
			avg.caretUpdate(null);
		}
		else{
			avg.setVisible(false);
			table.setVisible(false);
			eg.migN = 0;
			eg.migP = 0;
		}
	}
	/**
	 * Uses error1 and error2 as assigned by the Migration constructor, so a Migration must exist
	 * first. With NTot 100, migN 100 posts error1 and migN 0.5 clears both.
	 */
	public static void checkMigration(TaltaVel_2 eg){
		if(eg.doMig){
			if(eg.migN >= eg.NTot)
				EvolGUI.errors.add(error1);
			else
				EvolGUI.errors.remove(error1);
			if(eg.migN <= 0)
				EvolGUI.errors.add(error2);
			else
				EvolGUI.errors.remove(error2);
		}
	}
	
	public void setEnabled(boolean enable){
		avg.setEnabled(enable);
		mig.setEnabled(enable);
		table.setEnabled(enable);
	}
	/**
	 * avg.valid reflects only emptiness and number format, so zero or negative averages pass here;
	 * their range is judged by checkMigration.
	 */
	public boolean isValidForm(){
		if(eg.doMig)
			return avg.valid;
		else
			return true;
	}
}
