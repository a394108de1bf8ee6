/*
 * Checks Swing panels against a model instance. One test covers the file chooser's status for new
 * and existing output files. Another covers MainPane's fertilization and mating checks for a lone
 * individual. A third checks that building a MigrationPane leaves the migration arrays as they
 * were.
 */
package TaltaVel.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import TaltaVel.model.TaltaVel_2;

import java.io.File;

import javax.swing.JPanel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ViewTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	TaltaVel_2 eg = new TaltaVel_2();

	@Before
	public void errors() {
		// Each test gets its own fresh error panel.
		EvolGUI.errors = new JPanel();
	}

	@Test
	public void fileCheckTellsNewFromExisting() throws Exception {
		StartGUI.FilePanel.FileChooser chooser = new StartGUI.FilePanel.FileChooser();
		File file = new File(tmp.getRoot(), "out.xls");
		// A file that does not exist gives status 1, and the check itself does not create it.
		chooser.test(file);
		assertEquals(1, chooser.status);
		assertFalse(file.exists());
		file.createNewFile();
		chooser.test(file);
		assertEquals(-1, chooser.status);

		// a typed name with another extension is tested as getFile returns it
		chooser.area.setText(new File(tmp.getRoot(), "new").getPath());
		// Passing null triggers the check without a real caret event.
		chooser.caretUpdate(null);
		assertEquals(1, chooser.status);
		tmp.newFile("out.txt.xls");
		// Only "out.txt.xls" exists, so status -1 for the typed "out.txt" shows the name is tested
		// with ".xls" added.
		chooser.area.setText(new File(tmp.getRoot(), "out.txt").getPath());
		chooser.caretUpdate(null);
		assertEquals(-1, chooser.status);
	}

	@Test
	public void oneFertileIndividualIsEnoughOnlyWithSelfing() {
		for (int a = 0; a < 3; a++)
			for (int b = 0; b < 3; b++) {
				eg.w[a][b] = 0;
				eg.startPop[a][b] = 0;
			}
		// Only genotype [0][0] is fertile and present, as a single individual, and matePref allows
		// only its first entry.
		eg.w[0][0] = 1;
		eg.startPop[0][0] = 1;
		eg.matePref = new double[] { 1, 0, 0, 0, 0, 0 };
		MainPane main = new MainPane(eg);
		eg.selfFert = 1;
		assertTrue(main.chkFertilization());
		assertTrue(main.chkMating());
		// Without self-fertilization the lone individual fails the fertilization check; with
		// selfFert at 2 it fails the mating check.
		eg.selfFert = 0;
		assertFalse(main.chkFertilization());
		eg.selfFert = 2;
		assertFalse(main.chkMating());
	}

	@Test
	public void migrationTabKeepsMigrantFrequencies() {
		eg.migF[0][0] = 0.5;
		eg.migF[2][2] = 0.5;
		eg.calculateMigrationFrequencies();
		// The cumulative rows are cloned before the pane is built, so the later comparison sees
		// the earlier values even if the pane writes into those arrays.
		double[][] cum = { eg.migCumF[0].clone(), eg.migCumF[1].clone(), eg.migCumF[2].clone() };
		new MigrationPane(eg);
		assertArrayEquals(new double[] { 0.5, 0, 0 }, eg.migF[0], 0);
		assertArrayEquals(new double[] { 0, 0, 0 }, eg.migF[1], 0);
		assertArrayEquals(new double[] { 0, 0, 0.5 }, eg.migF[2], 0);
		for (int a = 0; a < 3; a++)
			assertArrayEquals(cum[a], eg.migCumF[a], 0);
	}
}
