/*
 * Runs the simulation model end to end. Each test sets public fields on one model instance and
 * calls run with a path in a temporary folder. It then reopens the written workbook with jxl and
 * checks sheet names and cells, or checks counters left on the model. Tests that run several
 * scenarios call STARTDEF between them before changing fields again.
 */
package TaltaVel.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TaltaVel_2Test {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	TaltaVel_2 eg = new TaltaVel_2();

	/**
	 * Deletes the fresh temporary file so run gets a unique path with no file there, then reads
	 * back whatever run wrote at that path.
	 */
	Workbook run(int rsd, int nIter) throws Exception {
		File file = tmp.newFile();
		file.delete();
		eg.rsd = rsd;
		eg.nIter = nIter;
		eg.run(file.getPath());
		return Workbook.getWorkbook(file);
	}

	@Test
	public void runWritesSettingsIterationsAndStatistics() throws Exception {
		Workbook book = run(3, 3);
		assertEquals("Initial Settings", book.getSheetNames()[0]);
		assertEquals("Iterations", book.getSheetNames()[1]);
		assertEquals("Statistics", book.getSheetNames()[2]);
		Sheet iter = book.getSheet("Iterations");
		// Three iterations give four rows: the loop below finds iteration numbers 1 to 3 in column
		// 0 of rows 1 to 3.
		assertEquals(4, iter.getRows());
		for (int y = 1; y <= 3; y++)
			assertEquals(Integer.toString(y), iter.getCell(0, y).getContents());
		assertEquals("SUMMARY STATISTICS", book.getSheet("Statistics").getCell(0, 0).getContents());
	}

	@Test
	public void selectionMutationAndMatingShapeTheRun() throws Exception {
		// lethal aa and weak Aa: a never fixes and no iteration dies out
		for (int b = 0; b < 3; b++) {
			eg.w[1][b] = 0.2;
			eg.w[2][b] = 0;
		}
		run(5, 4);
		assertEquals(0, eg.totAFixed[1]);
		assertEquals(0, eg.nIterExtinct);

		// every A mutates to a in the first generation
		eg.STARTDEF();
		eg.mutA[0] = 1;
		run(5, 1);
		assertEquals(1, eg.fixedAAll);
		assertEquals(1, eg.genFixedAAll);

		// only aa:aa matings are accepted, so the first offspring are all aa
		eg.STARTDEF();
		for (int i = 0; i < 5; i++)
			eg.matePref[i] = 0;
		run(5, 1);
		assertEquals(1, eg.fixedAAll);
		assertEquals(1, eg.genFixedAAll);
	}

	/**
	 * The timeout makes a run that never ends fail instead of hanging the build.
	 */
	@Test(timeout = 20000)
	public void runEndsWhenNoAllowedPairIsLeft() throws Exception {
		// only AA:aa is allowed, so the all-Aa first generation cannot mate
		for (int selfFert = 1; selfFert >= 0; selfFert--) {
			eg.STARTDEF();
			eg.matePref = new double[] { 0, 0, 1, 0, 0, 0 };
			eg.selfFert = selfFert;
			run(5, 2);
			// Both iterations must end as extinct, with selfFert at 1 and at 0.
			assertEquals(2, eg.nIterExtinct);
		}
	}

	@Test(timeout = 20000)
	public void sameMateModeKeepsPairsInSmallPopulations() throws Exception {
		eg.selfFert = 2;
		for (int n = 4; n <= 5; n++) {
			// Every one of the n starting individuals sits in cell [1][1]; updateNTot and
			// updateStartFrequences then bring totals and frequencies in line with the new array
			// before run.
			eg.startPop = new int[3][3];
			eg.startPop[1][1] = n;
			eg.updateNTot();
			eg.updateStartFrequences();
			run(1, 20);
			int unpaired = 0;
			for (int i = 0; i < n; i++)
				if (eg.pMated[i] >= 0 && eg.pMated[eg.pMated[i]] != i) unpaired++;
			// For n = 4 no individual may be unpaired; for n = 5 at most one.
			assertTrue(unpaired <= n % 2);
		}
	}

	@Test
	public void runStopsWhenTheFileCannotBeOpened() {
		eg.run(new File(tmp.getRoot(), "missing/out.xls").getPath());
		// A path inside a folder that does not exist leaves rep at 0.
		assertEquals(0, eg.rep);
	}

	@Test
	public void fixationTimeSquaresDoNotOverflow() {
		eg.genFixedAAll = 30000;
		for (int i = 0; i < 3; i++)
			eg.ADDNEW();
		// 30000 squared is 900,000,000, and three additions give 2,700,000,000, which is above the
		// int maximum of 2,147,483,647, so the sum must hold as a long.
		assertEquals(2700000000L, eg.sumGenFixedAAll2);
	}

	@Test
	public void workbookKeepsEveryFixationCountAndPhaseSplit() throws Exception {
		Sheet stat = run(1, 3).getSheet("Statistics");
		int total = 0;
		String[] lines = { "A allele fixed ", "a allele fixed ", "Fixation did not occur ",
				"B allele fixed ", "b allele fixed ", "Fixation did not occur " };
		for (int i = 0; i < 6; i++) {
			// Rows run 10, 11, 12 for i = 0 to 2, then 3 / 3 * 2 = 2 shifts i = 3 to 5 onto rows
			// 15, 16, 17.
			String text = stat.getCell(0, 10 + i + i / 3 * 2).getContents();
			assertTrue(text, text.startsWith(lines[i]));
			total += Integer.parseInt(text.replaceAll("\\D", ""));
		}
		// Three iterations, counted once for the A lines and once for the B lines, give 3 + 3 = 6.
		assertEquals(6, total);

		eg.genMax = 5;
		eg.stopAtFix = false;
		eg.rec = 0.3;
		Sheet iter = run(7, 1).getSheet("Iterations");
		int coupling = 0, repulsion = 0;
		for (Individual ind : eg.pIND) {
			// Counts individuals carrying one copy of each allele at both loci, split by whether
			// copy 0 holds the same allele index at A and B.
			if (ind.AAll[0] + ind.AAll[1] == 1 && ind.BAll[0] + ind.BAll[1] == 1) {
				if (ind.AAll[0] == ind.BAll[0]) coupling++;
				else repulsion++;
			}
		}
		assertEquals(coupling / 160.0, Double.parseDouble(iter.getCell(20, 1).getContents()), 1e-3);
		assertEquals(repulsion / 160.0, Double.parseDouble(iter.getCell(21, 1).getContents()), 1e-3);
	}
}
