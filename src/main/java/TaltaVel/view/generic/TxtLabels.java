package TaltaVel.view.generic;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This class is used to create JLabel side by side with a JTextField
 */
public class TxtLabels extends JPanel{
	JLabel name;
	public JTextField txt;
	
	public boolean valid;
	public JLabel error1;
	public JLabel error2;
	public JLabel error3;
	public JLabel error4;
	
	public TxtLabels(String name){
		setLayout(new GridLayout(0,2));
		
		// error2 is never assigned here, so it stays null.
		error1 = new JLabel("<html>Enter a vaild "+name+"<br>-</html>");//Invalid
		error3 = new JLabel("<html>Please fill in "+name+"<br>-</html>");// empty text field
		error4 = new JLabel("<html>For "+name+", fill in a number greater than zero<br>-</html>");//Not greater than 0
		
		this.name=new JLabel(name);
		txt = new JTextField(5);
		
		// A fixed maximum height of 35 stops BoxLayout parents from stretching the row vertically.
		setMaximumSize(new Dimension(10000,35));
		
		add(this.name);
		add(txt);
	}

	@Override
	public void setEnabled(boolean enable) {
		name.setEnabled(enable);
		txt.setEnabled(enable);
	}
	
	
}
