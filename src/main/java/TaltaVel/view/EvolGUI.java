/*
 * Main window: a frame holding a progress bar, the shared error list, the settings tabs and a
 * Process button. A one-second timer repaints the panel and reruns the settings checks while it is
 * enabled. Process runs the four checks and, if all pass, starts a worker thread that runs the
 * model on the chosen file. After the run the worker hides the frame, which ends the frame's
 * timer.
 */
package TaltaVel.view;

import TaltaVel.model.TaltaVel_2;
import TaltaVel.view.generic.Message;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.WindowConstants;

public class EvolGUI extends JFrame implements ActionListener{
	public static class PlaceHolder extends JPanel implements ActionListener{
		/**
		 * Runs the model off the event thread: the panel is disabled for the run, which also
		 * switches the bar into watching mode, then re-enabled, and the frame is hidden.
		 */
		public static class Background implements Runnable {
			TaltaVel_2 eg;
			PlaceHolder main;
			String file;
			EvolGUI g;
			
			public Background(EvolGUI g, TaltaVel_2 eg, PlaceHolder main, String file) {
				this.g = g;
				this.eg = eg;
				this.main = main;
				this.file = file;
			}
			
			public void run() {
				main.setEnabled(false);
				eg.run(file);
				main.setEnabled(true);
				g.setVisible(false);
			}
			
			public void setFile(String file) {
				this.file = file;
			}
		}
		
		/**
		 * Reads the model on every paint instead of being pushed updates: the maximum follows
		 * genMax, and while watching, the value is gen and the text shows rep.
		 */
		public static class BarBeauty extends JProgressBar{
			TaltaVel_2 eg;
			boolean watch;
			
			public BarBeauty(TaltaVel_2 eg) {
				super(0,eg.genMax);
				this.eg = eg;
				watch = false;
				setStringPainted(true);
				setString("");
			}
			
			/**
			 * Toggles rather than sets, so it depends on setEnabled being called in
			 * false-then-true pairs; each PlaceHolder.setEnabled call flips it once.
			 */
			public void watch() {
				watch = !watch;
			}
			
			public void paint(Graphics g){
				super.paint(g);
				setMaximum(eg.genMax);
				if(watch){
					setString("Replicate #" +  eg.rep);
					setValue(eg.gen);
				}
				else {
					setString("");
					setValue(0);
				}
			}
		}
		
		JButton process = new JButton("Process");
		MainPane main;
		TaltaVel_2 eg;
		Background background;
		BarBeauty bar;
		String file;
		
		/**
		 * Mirrors the last setEnabled value; while it is false, update only repaints and skips the
		 * checks.
		 */
		boolean enable = true;
		
		public PlaceHolder(EvolGUI g, TaltaVel_2 eg, String file) {
			this.eg = eg;
			
			this.file = file;
			
			bar = new BarBeauty(eg);
			background = new Background(g, eg, this, file);
			
			setLayout(new GridBagLayout());
			GridBagConstraints c = new GridBagConstraints();
			c.fill = GridBagConstraints.HORIZONTAL;
			
			c.gridwidth = 3;
			c.gridx = 0;
			c.gridy = 0;
			add(bar, c);
			
			c.gridwidth = 1;
			c.gridheight = 1;
			c.weightx = 0.5;
			c.weighty = 0.0;
			c.gridx = 0;
			c.gridy = 1;
			
			// errors is the static panel the frame builds before this panel, so it already exists
			// here; the heading and a 10 px gap start the list.
			errors.add(new JLabel("==Errors==", SwingConstants.CENTER));
			errors.setAlignmentX(Component.CENTER_ALIGNMENT);
			errors.add(Box.createRigidArea(new Dimension(0, 10)));
			add(errors, c);
			
			
			c.gridwidth = 1;
			c.gridheight = 2;
			c.weightx = 0.5;
			c.weighty = 0.5;
			c.gridx = 1;
			c.gridy = 1;
			
			main = new MainPane(eg);
			add(main, c);
			
			c.gridheight = 1;
			c.weighty = 0.0;
			c.anchor = GridBagConstraints.PAGE_END;
			c.gridx = 1;
			c.gridy = 4;
			process.addActionListener(this);
			add(process, c);
		}
		
		/**
		 * Called by the frame's timer: repainting makes the bar and labels read the model again,
		 * and rerunning the checks adds or removes their messages as settings change.
		 */
		public void update(){
			updateUI();
			
			if(enable){
				main.chkMigration();
				main.chkFertilization();
				main.chkMating();
			}
		}
		
		public void setEnabled(boolean enable){
			main.setEnabled(enable);
			process.setEnabled(enable);
			bar.watch();
			this.enable = enable;
		}
		
		public void actionPerformed(ActionEvent e) {
			// && stops at the first failing check, so later checks do not refresh their messages
			// on this click.
			if(main.chkMigration() && main.chkFertilization() && main.chkMating() && main.isValidForm()){
				// Disabled at once, so a second click cannot start another run before the worker does.
				process.setEnabled(false);
				new Thread(background).start();
			}
			else {
				// Each failed click adds another message panel to the list.
				errors.add(new Message("Errors exist in the current settings, cannot process the data"));
			}
		}
		
		public void setFile(String file) {
			this.file = file;
			background.setFile(file);
		}
	}
	
	/**
	 * Static, so MainPane's checks can add and remove their labels without a reference to the
	 * frame; each new frame replaces it.
	 */
	public static JPanel errors;
	PlaceHolder ph;
	
	public EvolGUI(TaltaVel_2 eg, String file){ 
		super("TaltaVel 5.6");
		try {
			// A look-and-feel failure is only printed, and the frame is still built.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (UnsupportedLookAndFeelException e) { System.err.print(e.getMessage()); e.printStackTrace(); } catch (ClassNotFoundException e) { System.err.print(e.getMessage()); e.printStackTrace(); } catch (InstantiationException e) { System.err.print(e.getMessage()); e.printStackTrace(); } catch (IllegalAccessException e) { System.err.print(e.getMessage()); e.printStackTrace(); }
		
		errors = new JPanel();
		errors.setLayout(new BoxLayout(errors, BoxLayout.PAGE_AXIS));
		errors.setPreferredSize(new Dimension(125,550));
		
		ph = new PlaceHolder(this, eg, file);
		
		setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		add(ph);
		pack();
		setVisible(true);
		
		// Fires on the event thread once a second to refresh the panel until the frame is hidden.
		Timer t = new Timer(1000, this);
		t.start();
	}
	
	public void actionPerformed(ActionEvent e) {
		// Once a run has hidden this frame, its timer stops, so the checks no longer report into
		// the panel of the next window.
		if(!isVisible()) ((Timer)e.getSource()).stop();
		else ph.update();
	}
	
	/**
	 * Passes the file to the panel and its worker, so the next run uses it.
	 */
	public void setFile(String file) {
		ph.setFile(file);
	}
}
