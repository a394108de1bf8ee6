/*
 * Alternates a start window and a main window over one shared model, polled every 100 ms by a
 * Swing timer.
 */
package TaltaVel;

import TaltaVel.model.TaltaVel_2;
import TaltaVel.view.EvolGUI;
import TaltaVel.view.StartGUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

public class Main {
	public static class Watcher implements ActionListener{
		TaltaVel_2 eg;
		EvolGUI main;
		StartGUI start;
		boolean first;
		boolean process;
		
		public Watcher(TaltaVel_2 eg) {
			this.eg = eg;
			start = new StartGUI(eg);
			first = true;
			process = false;
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			// first and process keep the two checks apart, so the main window is built once per
			// start window, and main is always set whenever process is true.
			if(!start.isVisible() && first) {
				eg.STARTDEF();
				main = new EvolGUI(eg, start.getFile());
				first = false;
				process = true;
			}
			
			if(process && !main.isVisible()) {
				start = new StartGUI(eg);
				first = true;
				process = false;
			}
		}
	}

	public static void main(String args[]) {
		TaltaVel_2 eg = new TaltaVel_2();
		Timer tim = new Timer(100, new Watcher(eg));
		tim.start();
	}
}
