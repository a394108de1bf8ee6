package TaltaVel.view.generic;

import TaltaVel.view.EvolGUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This class is a JPanel that is use for creating JLabel and JButton with a message/ non-disruptive way to display message to the user
 */
public class Message extends JPanel implements ActionListener{
	JLabel messg;
	JButton button = new JButton("Ok");
	
	public Message(String message){
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));// Stack message above button
		// Wrapping the text in html lets the label break across lines; the message is inserted as
		// markup, not escaped.
		messg = new JLabel("<html>"+message+"</html>");//Make message unlimited lines
		button.addActionListener(this);
		add(messg);
		add(button);
	}

	/**
	 * Remove the message from the ArrayList errors when the button is pressed
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Removes this panel from the shared EvolGUI.errors list when Ok is pressed.
		EvolGUI.errors.remove(this);
	}
	
}
