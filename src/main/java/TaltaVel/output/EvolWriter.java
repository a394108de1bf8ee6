/*
 * Records one simulation's parameters, its per-iteration outcomes and its summary fixation-time
 * statistics into a three-sheet Excel workbook built with the jxl library, reading every value
 * from the shared TaltaVel_2 object passed to the constructor. The expected order of calls is:
 * construct, call writeInit once, call writeSnapshot once per finished iteration with a fresh row,
 * call writeSumStat and writeStatFixation once the run ends, then call close. Nothing reaches the
 * file until close, because jxl only serializes the workbook on write(). Most helpers place a
 * label at column x and its value at x+1, and callers pass fixed coordinates that keep the blocks
 * from overlapping. Write errors are caught in the public entry points and printed, not rethrown.
 */
package TaltaVel.output;

import TaltaVel.model.TaltaVel_2;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

import jxl.Workbook;
import jxl.write.Formula;
import jxl.write.Label;
import jxl.write.Number;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

public class EvolWriter {

	/**
	 * Built in memory and saved to disk only when close calls write().
	 */
	WritableWorkbook workbook;

	/**
	 * sheet holds the initial settings, iter gets one row per iteration under a heading row, and
	 * stat holds the end-of-run summaries.
	 */
	WritableSheet sheet, iter, stat;

	/**
	 * Simulation state that every writer method reads when it is called, so values must be current
	 * at that moment.
	 */
	TaltaVel_2 eg;

	/**
	 * The file is created at the given path, but its content is saved only by close. The sheet
	 * indexes 0, 1 and 2 fix the tab order.
	 */
	public EvolWriter(TaltaVel_2 eg2, String name) throws IOException {
		eg = eg2;
		workbook = Workbook.createWorkbook(new File(name));
		sheet = workbook.createSheet("Initial Settings", 0);
		iter = workbook.createSheet("Iterations", 1);
		stat = workbook.createSheet("Statistics", 2);
	}

	/**
	 * The first four overloads write to the settings sheet. Each places the label at column x and
	 * the value one column to its right.
	 */
	public void writeValue(int x, int y, String name, int value)
			throws WriteException {
		sheet.addCell(new Label(x, y, name));
		sheet.addCell(new Number(x + 1, y, value));
	}

	public void writeValue(int x, int y, String name, double value)
			throws WriteException {
		sheet.addCell(new Label(x, y, name));
		sheet.addCell(new Number(x + 1, y, value));
	}

	public void writeValue(int x, int y, String name, String value)
			throws WriteException {
		sheet.addCell(new Label(x, y, name));
		sheet.addCell(new Label(x + 1, y, value));
	}

	/**
	 * Booleans are written as the text Yes or No, not as spreadsheet booleans.
	 */
	public void writeValue(int x, int y, String name, boolean value)
			throws WriteException {
		sheet.addCell(new Label(x, y, name));
		sheet.addCell(new Label(x + 1, y, value ? "Yes" : "No"));
	}

	/**
	 * These overloads take the target sheet as a parameter, which shadows the field, so that
	 * iteration and statistics rows can use the same label-value layout.
	 */
	public void writeValue(WritableSheet sheet, int x, int y, String name,
			int value) throws WriteException {
		sheet.addCell(new Label(x, y, name));
		sheet.addCell(new Number(x + 1, y, value));
	}

	public void writeValue(WritableSheet sheet, int x, int y, String name,
			double value) throws WriteException {
		sheet.addCell(new Label(x, y, name));
		sheet.addCell(new Number(x + 1, y, value));
	}

	public void writeValue(WritableSheet sheet, int x, int y, String name,
			String value) throws WriteException {
		sheet.addCell(new Label(x, y, name));
		sheet.addCell(new Label(x + 1, y, value));
	}

	public void writeValue(WritableSheet sheet, int x, int y, String name,
			boolean value) throws WriteException {
		sheet.addCell(new Label(x, y, name));
		sheet.addCell(new Label(x + 1, y, value ? "Yes" : "No"));
	}

	public void writeFormula(int x, int y, String value) throws WriteException {
		sheet.addCell(new Formula(x, y, value));
	}

	/**
	 * Rows 0 to 2 hold the title, author and run timestamp, and the random seed goes on row 6,
	 * leaving rows 3 to 5 empty.
	 */
	public void writeHeader() throws WriteException {
		Label version = new Label(0, 0, "TaltaVel 5.6");
		Label name = new Label(0, 1, "Jane Doe 2012");
		Calendar cal = Calendar.getInstance();
		// %tc renders the current local date and time in the default locale's full format.
		Label date = new Label(0, 2, "Results from a simulation run on "
				+ String.format("%tc", cal));

		writeValue(0, 6, "RANDOM NUMBER SEED", eg.rsd);

		sheet.addCell(version);
		sheet.addCell(name);
		sheet.addCell(date);
	}

	public void writePopulation(int x, int y) throws WriteException {
		String names[] = { "Genotype", "Number", "Frequency", "Relative\nFitness" }; // headings for columns (genotype, number, frequency, fitness)
		for (int i = 0; i < names.length; i++) { // write headings
			sheet.addCell(new Label(x + i, y, names[i]));
		}
		// Genotype rows begin one row below the headings. The pair (a, b) goes on row Y + 3a + b,
		// so the nine combinations fill rows Y to Y+8 in order, from the first A genotype with the
		// first B genotype to the last with the last.
		int Y = y + 1;
		for (int a = 0; a < 3; a++) {  // loop through genotypes (AA, Aa, aa)
			for (int b = 0; b < 3; b++) {  // idem
				sheet.addCell(new Label(x, a * 3 + b + Y, eg.aGType[a]
						+ eg.bGType[b])); // genotype label
				sheet.addCell(new Number(x + 1, a * 3 + b + Y,
						eg.startPop[a][b])); // gene starting abundance
				sheet.addCell(new Number(x + 2, a * 3 + b + Y, eg.startF[a][b])); // initial frequencies
				sheet.addCell(new Number(x + 3, a * 3 + b + Y, eg.w[a][b])); // relative fitness
			}
		}
		// Skips past the nine genotype rows, so with y = 8 the total population line lands on row
		// 18.
		Y += 9;
		sheet.addCell(new Label(x, Y, "Total Population Size:"));
		sheet.addCell(new Number(x + 1, Y, eg.NTot));
	}

	public void writeMutation(int x, int y) throws WriteException { // write mutation rates (for a to A to a etc)
		sheet.addCell(new Label(x, y, "MUTATION RATES:"));
		writeValue(x, y + 1, "A to a:", eg.mutA[0]);
		writeValue(x, y + 2, "a to A:", eg.mutA[1]);
		writeValue(x, y + 3, "B to b:", eg.mutB[0]);
		writeValue(x, y + 4, "b to B:", eg.mutB[1]);
	}
	
	public void writeMating(int x, int y) throws WriteException { // write mating preferences
		String names[] = { "AA:AA", "AA:Aa", "AA:aa", "Aa:Aa", "Aa:aa", "aa:aa" };
		sheet.addCell(new Label(x, y, "MATING PREFERENCES:"));
		for (int i = 0; i < names.length; i++) 
			writeValue(x, y + 1 + i, names[i], eg.matePref[i]);
	}
	
	public void writeDistance(int x, int y) throws WriteException { // write linkage info
		// Converts the recombination fraction to a percentage, so rec = 0.5 is written as 50.
		writeValue(x, y, "LINKAGE BETWEEN A & B GENES:", eg.rec * 100.0);
	}
	
	public void writeMigration(int x, int y) throws WriteException { // write migration info
		sheet.addCell(new Label(x, y, "MIGRATION:"));
		if (eg.doMig) {
			// The immigrant count is placed two columns right of the MIGRATION heading, on the
			// same row.
			writeValue(x + 2, y, "Average number of immigrants/generation:",
					eg.migN);
			// Writes a 3 by 3 grid starting two rows below the heading. Each B genotype takes two
			// columns (label and value), so with x = 8 the grid spans columns 8 to 13.
			for (int a = 0; a < 3; a++) {
				for (int b = 0; b < 3; b++)
					writeValue(x + b * 2, a + y + 2, "f(" + eg.aGType[a]
							+ eg.bGType[b] + ")=", eg.migF[a][b]);
			}
		} else {
			sheet.addCell(new Label(x + 1, y, "none"));
		}
	}
	
	public void writeFertilization(int x, int y) throws WriteException { // write fertilization options
		String[] names = { "Self-fertilization not allowed",
				"Self-fertilization allowed", "Monogamy enforced" };
		// selfFert must be 0, 1 or 2, since it indexes the names array directly. Any other value
		// throws ArrayIndexOutOfBoundsException.
		writeValue(x, y, "FERTILIZATION:", names[eg.selfFert]);
	}
	
	public void writeMaxGeneration(int x, int y) throws WriteException { // write max generation
		writeValue(x, y, "MAXIMUM NUMBER OF GENERATIONS PER ITERATION:",
				eg.genMax);
	}
	
	/**
	 * Each entry of setAllFix must be 0, 1 or 2, selecting either allele, the uppercase allele or
	 * the lowercase allele.
	 */
	public void writeFixation(int x, int y) throws WriteException { // write allele fixation options
		String[] lista = { "either A or a allele must fix",
				"A allele must fix", "a allele must fix" };
		String[] listb = { "either B or b allele must fix",
				"B allele must fix", "b allele must fix" };

		writeValue(x, y, "ALPHA ALLELE FIXATION TRACKED:",
				lista[eg.setAllFix[0]]);
		writeValue(x, y + 1, "BETA ALLELE FIXATION TRACKED:",
				listb[eg.setAllFix[1]]);
	}
	
	public void writeStop(int x, int y) throws WriteException {  // write when runs stop
		writeValue(x, y, "ITERATIONS STOPPED AFTER FIXATION:", eg.stopAtFix);
	}
	
	/**
	 * The 30 headings must stay in step with the columns filled by writeSnapshot: 0 to 1 directly,
	 * 2 to 8 for gene Alpha, 9 to 15 for gene Beta and 16 to 29 from writeFinals.
	 */
	public void writeInitIteration() throws WriteException { // write iteration column headings
		String[] names = { "Iteration", "Gens complete",
				"Allele of Gene Alpha fixed", "Gens to fix Gene Alpha Allele",
				"Final f(A)", "ID# of Gene Alpha copy fixed (MRCA)",
				"Gens to fix Gene Alpha copy",
				"Haplotype from which fixed Alpha copy arose",
				"Genotype from which fixed Alpha copy arose",
				"Allele of Gene Beta fixed", "Gens to fix Gene Beta Allele",
				"Final f(B)", "ID# of Gene Beta copy fixed (MRCA)",
				"Gens to fix Gene Beta copy",
				"Haplotype from which fixed Beta copy arose",
				"Genotype from which fixed Beta copy arose", "Final f(AB/AB)",
				"Final f(AB/Ab)", "Final f(Ab/Ab)", "Final f(AB/aB)",
				"Final f(AB/ab)", "Final f(Ab/aB)", "Final f(Ab/ab)",
				"Final f(aB/aB)", "Final f(aB/ab)", "Final f(ab/ab)",
				"Final f(AB)", "Final f(Ab)", "Final f(aB)", "Final f(ab)" };

		for (int i = 0; i < names.length; i++) {
			iter.addCell(new Label(i, 0, names[i]));
		}
	}

	/**
	 * Coordinates keep the blocks apart on the settings sheet: population in columns 0 to 3 (rows
	 * 8 to 18), stop and fixation options at rows 20 to 23, mutation, mating, linkage,
	 * fertilization and maximum generations in columns 5 to 6, and migration from column 8.
	 */
	public void writeInit() { // calls all the functions to record the experimental parameters
		try {
			writeHeader();
			writePopulation(0, 8);
			writeMutation(5, 8);
			writeMating(5, 14);
			writeDistance(5, 22);
			writeMigration(8, 8);
			writeFertilization(5, 23);
			writeMaxGeneration(5, 24);
			writeStop(0, 20);
			writeFixation(0, 22);
			writeInitIteration();
		} catch (WriteException we) {
			System.err.print(we.getMessage());
			we.printStackTrace();
		}
	}

	/**
	 * Writes the allele name at x and its fixation generation at x+1. A code of 2 means nothing
	 * fixed and puts a dot in the generation column, and any code other than 0, 1 or 2 leaves both
	 * cells empty.
	 */
	public void writeIterFix(int x, int y, boolean isA) throws WriteException { // write the allele that fixed
		if (isA) {
			if (eg.fixedAAll == 0)
				writeValue(iter, x, y, "A", eg.genFixedAAll);
			if (eg.fixedAAll == 1)
				writeValue(iter, x, y, "a", eg.genFixedAAll);
			if (eg.fixedAAll == 2)
				writeValue(iter, x, y, "none", ".");
		} else {
			if (eg.fixedBAll == 0)
				writeValue(iter, x, y, "B", eg.genFixedBAll);
			if (eg.fixedBAll == 1)
				writeValue(iter, x, y, "b", eg.genFixedBAll);
			if (eg.fixedBAll == 2)
				writeValue(iter, x, y, "none", ".");
		}
	}

	/**
	 * Computes an allele frequency from the 3 by 3 genotype frequency table. Homozygotes count in
	 * full and heterozygotes count half. For A, with f[0] = {0.25, 0, 0} and f[1] = {0, 0.5, 0},
	 * the result is 0.25 + 0.5·0.5 = 0.5.
	 */
	public void writeCumF(int x, int y, boolean isA) throws WriteException { // writes the cumalative frequency of an allele
		double cumF = 0;
		if (isA) {
			for (int b = 0; b < 3; b++) {
				cumF += eg.f[0][b] + 0.5 * eg.f[1][b];
			}
		} else {
			for (int a = 0; a < 3; a++) {
				cumF += eg.f[a][0] + 0.5 * eg.f[a][1];
			}
		}
		iter.addCell(new Number(x, y, cumF));
	}

	/**
	 * Fills four columns: copy ID, generation of fixation, haplotype and starting genotype. It
	 * writes none and dots when the copy value is -1, and nc in every cell when copies are not
	 * tracked.
	 */
	public void writeTrackedCopies(int x, int y, boolean isA)
			throws WriteException { // writes the details of the alleles copies that fixed
		if (eg.trackCopies) {
			if (isA) {
				if (eg.fixedACopy != -1) { // -1 means no copy fixed
					iter.addCell(new Number(x, y, eg.fixedACopy)); // copy ID that fixed 
					iter.addCell(new Number(x + 1, y, eg.genFixedACopy)); // generation that it fixed
					iter.addCell(new Label(x + 2, y, eg.haplo[eg.ancAHap])); // haplo type that allele was on
					int cumN = 0, gtA = 0, gtB = 0;
					boolean chk = true;
					// Copy IDs are matched to genotype blocks of two copies per starting
					// individual, walked in the same order as writePopulation. With startPop[0][0]
					// = 5 and startPop[0][1] = 3, IDs 0 to 9 map to the first genotype and IDs 10
					// to 15 to the second. The break leaves the inner loop and chk = false stops
					// the outer one. If no block contains the ID, gtA and gtB stay 0.
					for (int a = 0; a < 3 && chk; a++) { // find initial genotype of allele that went to fixation
						for (int b = 0; b < 3; b++) {
							cumN += eg.startPop[a][b];
							if (eg.fixedACopy < 2 * cumN) {
								gtA = a;
								gtB = b;
								chk = false;
								break;
							}
							chk = true;
						}
					}
					iter.addCell(new Label(x + 3, y, eg.aGType[gtA]
							+ eg.bGType[gtB]));
				} else {
					iter.addCell(new Label(x + 0, y, "none"));
					iter.addCell(new Label(x + 1, y, "."));
					iter.addCell(new Label(x + 2, y, "."));
					iter.addCell(new Label(x + 3, y, "."));
				}
			} else {
				if (eg.fixedBCopy != -1) {
					iter.addCell(new Number(x, y, eg.fixedBCopy));
					iter.addCell(new Number(x + 1, y, eg.genFixedBCopy));
					iter.addCell(new Label(x + 2, y, eg.haplo[eg.ancBHap]));
					int cumN = 0, gtA = 0, gtB = 0;
					boolean chk = true;
					for (int a = 0; a < 3 && chk; a++) {
						for (int b = 0; b < 3; b++) {
							cumN += eg.startPop[a][b];
							if (eg.fixedBCopy < 2 * cumN) {
								gtA = a;
								gtB = b;
								chk = false;
								break;
							}
							chk = true;
						}
					}
					iter.addCell(new Label(x + 3, y, eg.aGType[gtA]
							+ eg.bGType[gtB]));
				} else {
					iter.addCell(new Label(x + 0, y, "none"));
					iter.addCell(new Label(x + 1, y, "."));
					iter.addCell(new Label(x + 2, y, "."));
					iter.addCell(new Label(x + 3, y, "."));
				}
			}
		} else {
			iter.addCell(new Label(x + 0, y, "nc"));
			iter.addCell(new Label(x + 1, y, "nc"));
			iter.addCell(new Label(x + 2, y, "nc"));
			iter.addCell(new Label(x + 3, y, "nc"));
		}
	}

	/**
	 * Writes the ten two-locus genotype frequencies in heading order, followed by the four
	 * haplotype frequencies, in 14 columns starting at x.
	 */
	public void writeFinals(int x, int y) throws WriteException {
		int a = 0, b, c = 0;
		int[] nHap = new int[4];

		iter.addCell(new Number(x + 0, y, eg.f[0][0]));
		iter.addCell(new Number(x + 1, y, eg.f[0][1]));
		iter.addCell(new Number(x + 2, y, eg.f[0][2]));
		iter.addCell(new Number(x + 3, y, eg.f[1][0]));

		// count the double heterozygotes in coupling phase (AB/ab) over the whole population
		for (b = 0; b < eg.NTot; b++) {
			if (eg.pIND[b].AAll[0] + eg.pIND[b].AAll[1] != 1
					|| eg.pIND[b].BAll[0] + eg.pIND[b].BAll[1] != 1)
				continue;
			if (eg.pIND[b].AAll[0] == 0 && eg.pIND[b].BAll[0] == 0)
				c++;
			else if (eg.pIND[b].AAll[0] == 1 && eg.pIND[b].BAll[0] == 1)
				c++;
		}
		iter.addCell(new Number(x + 4, y, (double) c / eg.NTot));
		// The remaining double heterozygotes in N[1][1] are assumed to be in repulsion (Ab/aB), so
		// their count is N[1][1] minus the coupling count c.
		iter.addCell(new Number(x + 5, y, (double) (eg.N[1][1] - c) / eg.NTot));

		iter.addCell(new Number(x + 6, y, eg.f[1][2]));
		iter.addCell(new Number(x + 7, y, eg.f[2][0]));
		iter.addCell(new Number(x + 8, y, eg.f[2][1]));
		iter.addCell(new Number(x + 9, y, eg.f[2][2]));

		// The array is already zero from new int[4]; this loop resets it anyway.
		for (a = 0; a < 4; a++)
			nHap[a] = 0; // initialize to zero
		// Each individual contributes two haplotypes, one per chromosome index b, pairing AAll[b]
		// with BAll[b].
		for (a = 0; a < eg.NTot; a++) {
			for (b = 0; b < 2; b++) {
				if (eg.pIND[a].AAll[b] == 0) { // A
					if (eg.pIND[a].BAll[b] == 0)
						nHap[0]++; // AB
					else
						nHap[1]++; // Ab
				} else { // a
					if (eg.pIND[a].BAll[b] == 0)
						nHap[2]++; // aB
					else
						nHap[3]++; // ab
				}
			}
		}
		for (a = 0; a < 4; a++) {
			// Divides by 2·NTot, the total number of haplotypes, so the four values sum to 1. With
			// NTot = 50 and 30 AB haplotypes, f(AB) = 0.3.
			double hVal = (double) nHap[a] / (2 * eg.NTot);
			iter.addCell(new Number(x + 10 + a, y, hVal));
		}
	}

	/**
	 * The caller supplies the row. Row 0 holds the headings, so iterations should start at row 1
	 * and each needs its own row, or cells are overwritten.
	 */
	public void writeSnapshot(int y) { // write the recorded data of one iteration
		try {
			iter.addCell(new Number(0, y, eg.rep));
			iter.addCell(new Number(1, y, eg.gen));

			writeIterFix(2, y, true);
			writeCumF(4, y, true);
			writeTrackedCopies(5, y, true);

			writeIterFix(9, y, false);
			writeCumF(11, y, false);
			writeTrackedCopies(12, y, false);

			writeFinals(16, y);
		} catch (WriteException we) {
			System.err.print(we.getMessage());
			we.printStackTrace();
		}
		
	}

	/**
	 * Fills the mean, st. dev. and s.e.m. columns with nc when the count is too small for
	 * statistics.
	 */
	public void writeEmptySet(int x, int y) throws WriteException {
		stat.addCell(new Label(x, y, "nc"));
		stat.addCell(new Label(x + 1, y, "nc"));
		stat.addCell(new Label(x + 2, y, "nc"));
	}

	/**
	 * Counts fixations of either Alpha allele. The mean and spread are computed only when at least
	 * two exist, because the variance divides by n - 1.
	 */
	public void writeA(int x, int y) throws WriteException {
		writeValue(stat, x, y, "Alpha Allele", eg.totAFixed[0]
				+ eg.totAFixed[1]);
		if (eg.totAFixed[0] + eg.totAFixed[1] > 1) {
			this.writeMeanA(x + 2, y);
			this.writeStandardDevA(x + 3, y);
		} else {
			this.writeEmptySet(x + 2, y); // if n < 2 just note not calculated
		}
	}

	public void writeMeanA(int x, int y) throws WriteException {
		double meanAAll = 0;
		// sumGenFixedAAll is the sum of fixation generations over all fixed iterations, and the
		// cast avoids integer division.
		meanAAll = (double) eg.sumGenFixedAAll
				/ (eg.totAFixed[0] + eg.totAFixed[1]); 
		stat.addCell(new Number(x, y, meanAAll));
	}

	/**
	 * Uses the sum-of-squares form of the sample variance: (Σt² − (Σt)²/n)/(n − 1). Example: times
	 * 10, 20 and 30 give Σt = 60, Σt² = 1400 and n = 3, so vv = 1200, the variance is 100, the sd
	 * is 10 and the sem is 10/√3 ≈ 5.77.
	 */
	public void writeStandardDevA(int x, int y) throws WriteException {
		double sdAAll = 0., vv, vAAll, sem;		
		if (eg.sumGenFixedAAll > 0) {
			// Computes (Σt)²/n as exp(2·ln Σt − ln n). The log is defined only for a positive sum,
			// which is why zero takes the else branch.
			vv = Math.exp(2 * Math.log(eg.sumGenFixedAAll)
					- Math.log(eg.totAFixed[0] + eg.totAFixed[1]));
		} else {
			vv = 0; 
		}
		vAAll = (eg.sumGenFixedAAll2 - vv) / (eg.totAFixed[0] + eg.totAFixed[1] - 1);
		// Rounding in the subtraction can leave a tiny negative variance, so it is clamped to zero
		// before the square root.
		if (vAAll < 0)
			vAAll = 0;
		if (vAAll > 0) {
			sdAAll = Math.sqrt(vAAll);
		} else {
			sdAAll = 0;
		}
		stat.addCell(new Number(x, y, sdAAll));
		sem = sdAAll / Math.sqrt(eg.totAFixed[0] + eg.totAFixed[1]);
		stat.addCell(new Number(x + 1, y, sem));
	}

	/**
	 * Writes nothing when copies are not tracked, leaving that row of the statistics sheet empty.
	 */
	public void writeACopy(int x, int y) throws WriteException {
		if (eg.trackCopies) {
			// The number of iterations in which a copy fixed is derived as rep − 1 − noFixedACopy,
			// and the same expression serves as n in the mean and deviation below.
			writeValue(stat, x, y, "Alpha Gene Copy", eg.rep - 1 - eg.noFixedACopy);
			if (eg.rep - 1 - eg.noFixedACopy > 1) {
				this.writeMeanACopy(x + 2, y);
				this.writeStandardDevACopy(x + 3, y);
			} else {
				this.writeEmptySet(x + 2, y);
			}
		}
	}

	public void writeMeanACopy(int x, int y) throws WriteException {
		double meanACopy = 0;
		meanACopy = (double) eg.sumGenFixedACopy / (eg.rep - 1 - eg.noFixedACopy); 
		stat.addCell(new Number(x, y, meanACopy));
	}

	/**
	 * Same sample-variance computation as writeStandardDevA, with n = rep − 1 − noFixedACopy, so
	 * the denominator is that count minus one.
	 */
	public void writeStandardDevACopy(int x, int y) throws WriteException {
		double sdACopy = 0., vv, vACopy, sem;		
		if (eg.sumGenFixedACopy > 0) {
			vv = Math.exp(2 * Math.log(eg.sumGenFixedACopy)
					- Math.log(eg.rep - 1 - eg.noFixedACopy));
		} else {
			vv = 0; 
		}
		vACopy = (eg.sumGenFixedACopy2 - vv) / (eg.rep - 1 - eg.noFixedACopy - 1);
		if (vACopy < 0)
			vACopy = 0;
		if (vACopy > 0) {
			sdACopy = Math.sqrt(vACopy);
		} else {
			sdACopy = 0;
		}
		stat.addCell(new Number(x, y, sdACopy));
		sem = sdACopy / Math.sqrt(eg.rep - 1 - eg.noFixedACopy);
		stat.addCell(new Number(x + 1, y, sem));
	}

	/**
	 * Beta counterpart of writeA. Statistics need at least two fixations of either B allele.
	 */
	public void writeB(int x, int y) throws WriteException {
		writeValue(stat, x, y, "Beta Allele", eg.totBFixed[0]
				+ eg.totBFixed[1]);
		if (eg.totBFixed[0] + eg.totBFixed[1] > 1) {
			this.writeMeanB(x + 2, y);
			this.writeStandardDevB(x + 3, y);
		} else {
			this.writeEmptySet(x + 2, y);
		}
	}

	public void writeMeanB(int x, int y) throws WriteException {
		double meanBAll = 0;
		meanBAll = (double) eg.sumGenFixedBAll
				/ (eg.totBFixed[0] + eg.totBFixed[1]); 
		stat.addCell(new Number(x, y, meanBAll));
	}

	/**
	 * Same computation as writeStandardDevA, using the B totals and sums of squares.
	 */
	public void writeStandardDevB(int x, int y) throws WriteException {
		double sdBAll = 0., vv, vBAll, sem;		
		if (eg.sumGenFixedBAll > 0) {
			vv = Math.exp(2 * Math.log(eg.sumGenFixedBAll)
					- Math.log(eg.totBFixed[0] + eg.totBFixed[1]));
		} else {
			vv = 0; 
		}
		vBAll = (eg.sumGenFixedBAll2 - vv) / (eg.totBFixed[0] + eg.totBFixed[1] - 1);
		if (vBAll < 0)
			vBAll = 0;
		if (vBAll > 0) {
			sdBAll = Math.sqrt(vBAll);
		} else {
			sdBAll = 0;
		}
		stat.addCell(new Number(x, y, sdBAll));
		sem = sdBAll / Math.sqrt(eg.totBFixed[0] + eg.totBFixed[1]);
		stat.addCell(new Number(x + 1, y, sem));
	}

	/**
	 * Beta counterpart of writeACopy, using noFixedBCopy to derive the count.
	 */
	public void writeBCopy(int x, int y) throws WriteException {
		if (eg.trackCopies) {
			writeValue(stat, x, y, "Beta Gene Copy", eg.rep - 1 - eg.noFixedBCopy);
			if (eg.rep - 1 - eg.noFixedBCopy > 1) {
				this.writeMeanBCopy(x + 2, y);
				this.writeStandardDevBCopy(x + 3, y);
			} else {
				this.writeEmptySet(x + 2, y);
			}
		}
	}

	public void writeMeanBCopy(int x, int y) throws WriteException {
		double meanBCopy = 0;
		meanBCopy = (double) eg.sumGenFixedBCopy / (eg.rep - 1 - eg.noFixedBCopy); 
		stat.addCell(new Number(x, y, meanBCopy));
	}

	/**
	 * Same computation as writeStandardDevACopy, using the B copy sums.
	 */
	public void writeStandardDevBCopy(int x, int y) throws WriteException {
		double sdBCopy = 0., vv, vBCopy, sem;		
		if (eg.sumGenFixedBCopy > 0) {
			vv = Math.exp(2 * Math.log(eg.sumGenFixedBCopy)
					- Math.log(eg.rep - 1 - eg.noFixedBCopy));
		} else {
			vv = 0; 
		}
		vBCopy = (eg.sumGenFixedBCopy2 - vv) / (eg.rep - 1 - eg.noFixedBCopy - 1);
		if (vBCopy < 0)
			vBCopy = 0;
		if (vBCopy > 0) {
			sdBCopy = Math.sqrt(vBCopy);
		} else {
			sdBCopy = 0;
		}
		stat.addCell(new Number(x, y, sdBCopy));
		sem = sdBCopy / Math.sqrt(eg.rep - 1 - eg.noFixedBCopy);
		stat.addCell(new Number(x + 1, y, sem));
	}

	/**
	 * Lays out the headings and column titles, then one row each for Alpha allele, Alpha copy,
	 * Beta allele and Beta copy in rows y+3 to y+6. Each row holds the count at x+1, the mean at
	 * x+2, the sd at x+3 and the sem at x+4.
	 */
	public void writeSumStat(int x, int y) {
		try {
			stat.addCell(new Label(x + 0, y + 0, "SUMMARY STATISTICS"));
			stat.addCell(new Label(x + 0, y + 1, "FIXATION TIMES"));
			stat.addCell(new Label(x + 1, y + 2, "number"));
			stat.addCell(new Label(x + 2, y + 2, "mean"));
			stat.addCell(new Label(x + 3, y + 2, "st. dev."));
			stat.addCell(new Label(x + 4, y + 2, "s.e.m."));

			this.writeA(x + 0, y + 3);
			this.writeACopy(x + 0, y + 4);
			this.writeB(x + 0, y + 5);
			this.writeBCopy(x + 0, y + 6);

		} catch (WriteException we) {
			System.err.print(we.getMessage());
			we.printStackTrace();
		}

	}

	public void writeStatFixation(int x, int y) {
		try {
			stat.addCell(new Label(x, y,
					"ALLELE FIXATION -- OUTPUT REFLECTS SPECIFIED ALLELE FIXATION OPTIONS"));
			stat.addCell(new Label(x, y + 1, "ALPHA FIXATION"));
			// setAllFix value 2 means only the lowercase allele is tracked, so the uppercase line
			// is skipped. Value 1 skips the lowercase line. Value 0 prints both.
			if (eg.setAllFix[0] != 2)
				stat.addCell(new Label(x, y + 2, String.format(
						"A allele fixed %d times.", eg.totAFixed[0])));
			if (eg.setAllFix[0] != 1)
				stat.addCell(new Label(x, y + 3, String.format(
						"a allele fixed %d times.", eg.totAFixed[1])));
			// totAFixed[2] holds the count of iterations in which gene Alpha did not fix.
			stat.addCell(new Label(x, y + 4, String.format(
					"Fixation did not occur %d times.", eg.totAFixed[2])));

			stat.addCell(new Label(x, y + 6, "BETA FIXATION"));
			if (eg.setAllFix[1] != 2)
				stat.addCell(new Label(x, y + 7, String.format(
						"B allele fixed %d times.", eg.totBFixed[0])));
			if (eg.setAllFix[1] != 1)
				stat.addCell(new Label(x, y + 8, String.format(
						"b allele fixed %d times.", eg.totBFixed[1])));
			stat.addCell(new Label(x, y + 9, String.format(
					"Fixation did not occur %d times.", eg.totBFixed[2])));
			stat.addCell(new Label(x, y + 10, String.format(
					"Iteration halted due to extinction %d times. ",
					eg.nIterExtinct)));
		} catch (WriteException we) {
			System.err.print(we.getMessage());
			we.printStackTrace();
		}
	}

	/**
	 * write() must come before close(), or the file is left without the sheets' contents. After
	 * close the workbook cannot be written again.
	 */
	public void close() {
		try {
			workbook.write();
			workbook.close();
		} catch (WriteException e) {
			System.err.print(e.getMessage());
			e.printStackTrace();
		} catch (IOException e) {
			System.err.print(e.getMessage());
			e.printStackTrace();
		}
	}
}
