/*
 * Builds an allele-fixation panel with one row for Alpha and one for Beta, each row a label plus
 * three exclusive radio buttons. Each row is bound to one slot of the model's setAllFix array,
 * slot 0 for Alpha and slot 1 for Beta. A row preselects the button at its slot's current value
 * and writes the chosen button's position back on every click.
 */
package TaltaVel.view.status.modules;

import TaltaVel.model.TaltaVel_2;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class Fixation extends JPanel{
	public static class Fix_Item extends JPanel implements ActionListener{
		JRadioButton[] list = new JRadioButton[3];
		JLabel label;
		ButtonGroup group = new ButtonGroup();
		int index;
		TaltaVel_2 eg;
		
		/**
		 * names holds the row label first and the three button texts after it, so list[i-1] gets
		 * names[i]; selected must be 0 to 2.
		 */
		public Fix_Item(String[] names, int selected, int index, TaltaVel_2 eg){
			this.index = index;
			label = new JLabel(names[0]);
			this.add(label);
			for(int i = 1;i < 4;i ++){
				list[i-1] = new JRadioButton(names[i]);
				list[i-1].addActionListener(this);
				group.add(list[i-1]);
				this.add(list[i-1]);
			}
			this.setLayout(new GridLayout(0, 4));
			list[selected].setSelected(true);
			this.eg = eg;
		}
		/**
		 * Clicking "b " in the Beta row stores 2 in setAllFix[1].
		 */
		public void actionPerformed(ActionEvent e){
			for(int i = 0;i < 3;i ++){
				if(list[i].isSelected())
					eg.setAllFix[index] = i;
			}
		}
		public void setEnabled(boolean enable){
			for(int i = 0;i < 3;i ++){
				list[i].setEnabled(enable);
			}
			label.setEnabled(enable);
		}
	}
	
	JLabel label = new JLabel("Allele Fixation: ");
	TaltaVel_2 eg;
	Fix_Item fixa, fixb;
	
	public Fixation(TaltaVel_2 eg){
		this.setLayout(new GridLayout(3, 0));
		String[] Alpha = {"Alpha:", "Any ", "A ", "a "};
		String[] Beta = {"Beta:", "Any ", "B ", "b "};
		fixa = new Fix_Item(Alpha, eg.setAllFix[0], 0, eg);
		fixb = new Fix_Item(Beta, eg.setAllFix[1], 1, eg);
		this.add(label);
		this.add(fixa);
		this.add(fixb);
	}
	public void setEnabled(boolean enable){
		label.setEnabled(enable);
		fixa.setEnabled(enable);
		fixb.setEnabled(enable);
	}
}
