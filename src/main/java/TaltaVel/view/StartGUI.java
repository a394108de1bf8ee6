package TaltaVel.view;

import TaltaVel.model.TaltaVel_2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileFilter;

public class StartGUI extends JFrame{
	/**
	 * Shared 100 ms tick; FilePanel and Bottom add listeners to it, so the status label and the
	 * Continue button are refreshed by polling rather than by events.
	 */
	public static Timer check = new Timer(100, new ActionListener(){public void actionPerformed(ActionEvent e){}});
	
	FilePanel fp;
	RandomSeed rs;
	
	
	public StartGUI(TaltaVel_2 eg){
		// The window title carries the version string.
		super("TaltaVel 5.6");
		try{
			// Failures are only printed, so the frame falls back to the default look and feel.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (UnsupportedLookAndFeelException e){System.err.print(e.getMessage());e.printStackTrace();} catch (ClassNotFoundException e){System.err.print(e.getMessage());e.printStackTrace();} catch (InstantiationException e){System.err.print(e.getMessage());e.printStackTrace();} catch (IllegalAccessException e){System.err.print(e.getMessage());e.printStackTrace();}
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		fp = new FilePanel();
		rs = new RandomSeed(eg);
		JPanel panel = new JPanel();//Align All Elements Vertically
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		panel.add(Box.createRigidArea(new Dimension(1,15)));
		panel.add(fp);
		panel.add(Box.createRigidArea(new Dimension(1,15)));
		panel.add(rs);
		panel.add(Box.createRigidArea(new Dimension(1,15)));
		panel.add(new Bottom(eg, fp, rs, this));
		add(panel);
		pack();
		setResizable(false);
		setVisible(true);
	}
	
	public String getFile(){
		return fp.getFile();
	}
	/**
	 * This class enables the user to select a location for the output file/Save File Dialogue
	 */
	public static class FilePanel extends JPanel implements ActionListener{
		/**
		 * This class is part of the FilePanel class. It is JPanel that includes both the text box and the button "Browse..."
		 */
		public static class FileChooser extends JPanel implements ActionListener, CaretListener{
			/**
			 * This class is a FileFilter that filters the output to *.xls files, since that is the only acceptable output file type
			 */
			public static class EVGFilter extends FileFilter{
				/**
				 * Accepts *.xls files
				 */
				public boolean accept(File f){
					if(f.isDirectory())
						return true;//Expand Directory
					String extension = getExtension(f);
					if(extension!=null){
						if(extension.equals(".xls"))//Only allow *.xls files
							return true;
						else
							return false;
					}
					return false;
				}
				/**
				 * Gets the Extension of the file
				 * @param f
				 * @return extention of the file
				 */
				public String getExtension(File f){
					String ext = "";
					String s = f.getName();
					int i = s.lastIndexOf('.');
					
					if (i!= -1){
						// The returned extension includes the dot, e.g. "out.xls" gives ".xls"; a
						// name with no dot gives "", which accept rejects.
						ext = s.substring(i, s.length());
					}
					return ext;
				}
				
				public String getDescription(){
					return "TaltaVel outputed files *.xls";
				}
			}
			
			JTextField area = new JTextField(10);
			JButton browse = new JButton("Browse...");
			JFileChooser fc;
			/**
			 * status of the file; 0 - default status; -1 - the file exist; 1 - the file is valid and can be created
			 */
			public int status = 0;
			
			public FileChooser(){
				fc = new JFileChooser("./");
				fc.addChoosableFileFilter(new EVGFilter());
				browse.addActionListener(this);
				area.addCaretListener(this);
				add(area);
				add(browse);
			}
			/**
			 * Test whether the target file is valid and can/cannot be created
			 * @param file
			 */
			public void test(File file){
				try{
					// createNewFile returns false when the file already exists; on success the
					// probe file is deleted at once, so testing leaves nothing on disk.
					boolean success = file.createNewFile();
					if(success){
						status = 1;//File Doesn't Exist
						file.delete();
					}else
						status = -1;//File Exists
				} catch (SecurityException e){status = 0;System.err.print(e.getMessage());e.printStackTrace();}
				catch (IOException e){status = 0;System.err.print(e.getMessage());e.printStackTrace();}
			}
			/**
			 * Add a extension if needed
			 */
			@Override
			public void actionPerformed(ActionEvent e) {
				int returnVal = fc.showSaveDialog(this);
		        if (returnVal == JFileChooser.APPROVE_OPTION){
		            File file = fc.getSelectedFile();
		            String temp = file.getPath();
		            temp = temp.trim();
		            // Assumes the path has at least 4 characters; a shorter name throws
		            // StringIndexOutOfBoundsException. The comparison is case-sensitive, so
		            // "a.XLS" becomes "a.XLS.xls".
		            if(!temp.substring(temp.length()-4,temp.length()).equals(".xls"))
		            	temp+=".xls";
		            area.setText(temp);
		            file = new File(temp);
		            test(file);
		        }
			}
			/**
			 * Test the file when user input a value into the text field by keyboard
			 */
			@Override
			public void caretUpdate(CaretEvent e) {
				String temp = area.getText();
				temp = temp.trim();
				// An empty or whitespace-only field resets the status to 0, which keeps Continue
				// disabled.
				if(temp.equals(""))//Blank Space
						status = 0;
				else
					// Tested under the name getFile returns, with ".xls" added unless it is there.
					test(new File(getFile()));
			}

			/**
			 * Added the extension to the file name
			 * @return the file name ending in .xls
			 */
			public String getFile(){
				// Trimmed as in caretUpdate, so the returned name is the one that was tested.
				String temp = area.getText().trim();
				int i = temp.lastIndexOf('.');
				try{
					if (i!= -1){
						if(!temp.substring(i, temp.length()).equals(".xls"))						
								temp +=".xls";
					}else temp +=".xls";
				} catch (SecurityException e){System.err.print(e.getMessage());e.printStackTrace();}
				return temp;
			}
			
			
			
		}
			
		JLabel name = new JLabel(" Save output file as:");
		JLabel status = new JLabel(" ");
		FileChooser chooser = new FileChooser();
		public boolean valid = false;
		
		public FilePanel(){
			setLayout(new GridBagLayout());
			GridBagConstraints c = new GridBagConstraints();

			c.gridx = 0;
			c.gridy = 0;
			add(name, c);
			c.gridy = 1;
			c.gridwidth = 3;
			c.weightx = 0.5;
			add(chooser,c);
			c.gridy = 2;
			c.gridwidth = 3;
			add(status, c);
			
			// Every FilePanel adds another listener to the shared static timer, and it is never
			// removed.
			check.addActionListener(this);
			check.start();
		}
		/**
		 * update the UI to reflect the status of the FileChooser
		 * @param e
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			// Status 0 clears the label and status 1 or -1 sets its text and colour; valid follows
			// the same state.
			if(chooser.status == 0){
				status.setText(" ");
				valid = false;
			}
			else{
				if(chooser.status == 1){
					status.setText("File Does not exist");
					status.setForeground(Color.green.darker());
					valid = true;
				}
				else if(chooser.status == -1){
					status.setText("File exists. Please choose another name");
					status.setForeground(Color.red.darker());
					valid = false;
				}
			}
		}
		/**
		 * Add the appropriate file extension and return the file name
		 * @return filename
		 */
		public String getFile(){
			// Returns "" unless the last timer tick saw a file that did not exist yet.
			if(valid) return chooser.getFile(); else return "";
		}
	}
	/**
	 * This class is used to create the panel for random seed
	 */
	public static class RandomSeed extends JPanel implements ActionListener, ChangeListener{
		static final int MAX = 32767;
		TaltaVel_2 eg;
		JSpinner amount;
		SpinnerNumberModel model = new SpinnerNumberModel(1,1,MAX,1);
		JCheckBox random;
		
		public RandomSeed(TaltaVel_2 eg){
			this.eg = eg;
			setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
			amount = new JSpinner(model);
			random = new JCheckBox("Pure Random");
			random.addActionListener(this);
			amount.addChangeListener(this);
			JPanel labelPanel = new JPanel();
			labelPanel.add(new JLabel(" Input Random Seed"));
			labelPanel.add(Box.createRigidArea(new Dimension(50,1)));
			labelPanel.add(random);
			// The seed is copied into eg at construction, so eg.rsd holds the spinner's initial 1
			// even if the user never touches it.
			eg.rsd = (Integer)amount.getValue();
			add(labelPanel);
			add(amount);
		}

		/**
		 * Update the random seed when random is checked
		 */
		@Override
		public void actionPerformed(ActionEvent e){
			if(random.isSelected()){
				// floorMod of nanoTime by 32767 gives 0..32766, even for a negative nanoTime, so +1
				// yields 1..32767, matching the spinner's range; e.g. a remainder of 500 gives seed 501.
				eg.rsd = Math.floorMod(System.nanoTime(), MAX)+1;// generate something that is between 0-32766, +1 puts it in the range of what the rsd is for TaltaVel
				// Setting the spinner fires stateChanged, which writes the same value back to
				// eg.rsd.
				amount.setValue(eg.rsd);
				amount.setEnabled(false);
			}else amount.setEnabled(true);
		}

		/**
		 * Update the random seed when the value in the text field changed
		 */
		@Override
		public void stateChanged(ChangeEvent e) {
			eg.rsd = (Integer)amount.getValue();
		}		
	}
	/**
	 * This JPanel is created to hold the continue and Cancel buttons
	 */
	public static class Bottom extends JPanel implements ActionListener{
		JButton process =  new JButton("Continue");
		JButton cancel =  new JButton("Cancel");
		FilePanel fp;
		RandomSeed rs;
		StartGUI main;
		TaltaVel_2 eg;
		
		public Bottom(TaltaVel_2 eg, FilePanel fp, RandomSeed rs, StartGUI main){
			this.fp = fp;
			this.rs = rs;
			this.main = main;
			this.eg = eg;
			process.addActionListener(this);
			cancel.addActionListener(this);
			// Also listens to the shared timer, so Continue mirrors fp.valid within about 100 ms.
			check.addActionListener(this);
			add(process);
			add(cancel);
			process.setEnabled(false);
		}
		/**
		 * To enable or disable the continue button and exit the window/close the frame
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			if(e.getSource()==cancel) System.exit(0);
			if(e.getSource()==check)
				process.setEnabled(fp.valid);
			if(e.getSource()==process){
				// Continue only hides the frame; the frame is not disposed and the timer keeps
				// running.
				main.setVisible(false);
			}
		}
		
	}
}
