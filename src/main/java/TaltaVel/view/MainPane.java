/*
 * Tabbed settings pane over one shared model, with the checks the main window reruns every second.
 * Each check reads the model, adds or removes its own label in EvolGUI.errors, and returns whether
 * that setting passes. The migration tab is enabled only while doMig is set.
 */
package TaltaVel.view;

import TaltaVel.model.TaltaVel_2;

import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;

public class MainPane extends JTabbedPane {
	/**
	 * Rebuilds its text from NTot on each paint, so the message follows the current total without
	 * being recreated.
	 */
	public static class DynamicLabel extends JLabel{
		TaltaVel_2 eg;
		
		public DynamicLabel(TaltaVel_2 eg) {
			super("<html>Average is Greater than "+eg.NTot+"<br>-</html>");
			
			this.eg = eg;
		}
		
		public void paint (Graphics g){
			super.paint(g);
			setText("<html>Average is Greater than "+eg.NTot+"<br>-</html>");
		}
	}
	
	String []name = {"Status","Population","Mutation and Mating","Migration"};
	String []description = {"Glance at Status","Change Population","Change Mutation and Mating", "Change Migration"};
	
	JLabel error1;
	JLabel error2;
	JLabel error3;
	JLabel error4;
	JLabel error5;
	JLabel error6;
	
	TaltaVel_2 eg;
	
	StatusPanel status;
	PopulationPane population;
	MutMatPane mut_mat;
	MigrationPane migration;
	
	public MainPane(TaltaVel_2 eg) {
		this.eg = eg;
		
		status = new StatusPanel(eg);
		population = new PopulationPane(eg);
		mut_mat = new MutMatPane(eg);
		migration = new MigrationPane(eg);
		
		addTab(name[0], null, status, description[0]);
		addTab(name[1], null, population, description[1]);
		addTab(name[2], null, mut_mat, description[2]);
		addTab(name[3], null, migration, description[3]);
		
		error1 = new DynamicLabel(eg);
		error2 = new JLabel("<html>For Average, fill in a number greater than zero<br>-</html>");
		error3 = new JLabel("<html>Genotype Frequencies add up to a number greater than 1.0. Try again.<br>-</html>");
		error4 = new JLabel("<html>The starting population has no fertile individuals.<br>-</html>");
		error5 = new JLabel("<html>The starting population has fewer than two fertile individuals.<br>-</html>");
		error6 = new JLabel("<html>There are no allowable matings. Change either the starting population or the mating preferences.<br>-</html>");
		
		// The migration tab starts disabled; chkMigration enables it once doMig is set.
		setEnabledAt(3,false);
	}
	
	public boolean chkMigration(){
		boolean migChk = true;
		
		if(eg.doMig){
			setEnabledAt(3,true);
			// With NTot 100, migN 100 fails this rule and migN 0 fails the next one, so each label
			// reports a separate bound.
			if(eg.migN >= eg.NTot){
				EvolGUI.errors.add(error1);
				migChk = false;
			}
			else EvolGUI.errors.remove(error1);
			
			if(eg.migN <= 0){
				EvolGUI.errors.add(error2);
				migChk = false;
			}
			else EvolGUI.errors.remove(error2);
			
			// Sums all nine migF entries; a total above 1 fails, while exactly 1 passes.
			double temp = 0;
			for(int a = 0; a < 3; a++){
				for(int b = 0; b < 3; b++){
					temp += eg.migF[a][b];
				}
			}
			if(temp>1){
				EvolGUI.errors.add(error3);
				migChk=false;
			}
			else EvolGUI.errors.remove(error3);
		}
		else{
			setEnabledAt(3,false);
			
			// With migration off, all three migration messages are cleared and the check passes.
			EvolGUI.errors.remove(error1);
			EvolGUI.errors.remove(error2);
			EvolGUI.errors.remove(error3);
		}
		
		return migChk;
	}
	
	public boolean chkFertilization(){
		boolean fertChk = true;
		
		int c = 0;
		
		// c counts starting individuals only in cells whose w is above zero; for example, startPop
		// 3 in a cell with w 0 adds nothing.
		for(int a = 0; a < 3; a++){
			for(int b = 0; b < 3; b++){
				if(eg.w[a][b]>0)
					c+=eg.startPop[a][b];
			}
		}

		// With selfFert 1 a single fertile individual is enough, so only zero fails.
		if(eg.selfFert==1&&c==0) {
			EvolGUI.errors.add(error4);
			fertChk=false;
		}else{
			EvolGUI.errors.remove(error4);
		}

		// Without selfing (0) or under monogamy (2) two fertile individuals are needed, as in
		// the model's CONTCHK.
		if(eg.selfFert!=1&&c<2) {
			EvolGUI.errors.add(error5);
			fertChk=false;
		}else{
			EvolGUI.errors.remove(error5);
		}
		return fertChk;
	}
	
	public boolean chkMating(){
		// The rule itself lives in the model; here only its message is shown or cleared.
		boolean mateChk = eg.mateChk();
		if(!mateChk){
			EvolGUI.errors.add(error6);
		}
		else{
			EvolGUI.errors.remove(error6);
		}
		
		return mateChk;
	}
	public boolean isValidForm(){
		if(status.isValidForm()&&population.isValidForm())return true;
		else return false;
	}
	
	public void setEnabled(boolean enable){
		// Tabs 0 to 2 follow enable; tab 3 follows it only while doMig is set, so re-enabling
		// after a run leaves the migration tab off when migration is off.
		for(int x = 0; x < 3; x++)
			setEnabledAt(x, enable);
		if(eg.doMig)
			setEnabledAt(3,enable);
		
		status.setEnabled(enable);
		population.setEnabled(enable);
		mut_mat.setEnabled(enable);
		migration.setEnabled(enable);
	}
}
