/*
 * With the average field set to 5, two clicks on the migration box must leave migN at 0, and a
 * third click must restore 5.
 */
package TaltaVel.view.status.modules;

import static org.junit.Assert.assertEquals;

import TaltaVel.model.TaltaVel_2;
import TaltaVel.view.EvolGUI;

import javax.swing.JPanel;

import org.junit.Test;

public class MigrationTest {
	@Test
	public void averageComesBackWhenMigrationIsTurnedOnAgain() {
		EvolGUI.errors = new JPanel();
		TaltaVel_2 eg = new TaltaVel_2();
		Migration migration = new Migration(eg);
		migration.avg.txt.setText("5");
		migration.mig.doClick();
		migration.mig.doClick();
		assertEquals(0, eg.migN, 0);
		migration.mig.doClick();
		assertEquals(5, eg.migN, 0);
	}
}
