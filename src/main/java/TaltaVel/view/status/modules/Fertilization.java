/*
 * Shows three mutually exclusive radio buttons that read and write the model's selfFert as an
 * index from 0 to 2. The constructor selects the button at the current selfFert, and each click
 * stores the selected button's position back. Disabling the outer panel also disables its label
 * and every button.
 */
package TaltaVel.view.status.modules;

import TaltaVel.model.TaltaVel_2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class Fertilization extends JPanel{
	public static class List extends JPanel implements ActionListener{
		String[] list = {"Self-fert not allowed",
						"Self-Fert allowed",
						"Monogomy "};
		JRadioButton[] choices = new JRadioButton[3];
		ButtonGroup group = new ButtonGroup();
		TaltaVel_2 eg;
		
		public List(TaltaVel_2 eg){
			this.eg = eg;
			this.setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
			for(int i = 0;i < choices.length;i ++){
				choices[i] = new JRadioButton(list[i]);
				choices[i].addActionListener(this);
				group.add(choices[i]);
				this.add(choices[i]);
			}
			// selfFert must already be 0, 1 or 2, or this indexing throws.
			choices[eg.selfFert].setSelected(true);
		}
		
		public void actionPerformed(ActionEvent e){
			// The button group keeps only one button selected, so picking the third label sets
			// selfFert to 2.
			for(int i = 0;i < list.length;i ++){
				if(choices[i].isSelected())
					eg.selfFert = i;
			}
		}
		public void setEnabled(boolean enable){
			for(int i = 0;i < list.length;i ++){
				choices[i].setEnabled(enable);
			}
		}
	}
	
	JLabel name = new JLabel("Fertilization");
	List list;
	
	public Fertilization(TaltaVel_2 eg){
		list = new List(eg);
		this.add(name);	
		this.add(list);
	}
	public void setEnabled(boolean enable){
		name.setEnabled(enable);
		list.setEnabled(enable);
	}
}
