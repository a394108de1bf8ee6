package TaltaVel.model;

import TaltaVel.output.EvolWriter;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.text.DecimalFormat;
import java.util.Random;

/**
 * Two-locus (A, B) diploid population simulator. Each run repeats nIter iterations of generation
 * building from startPop and accumulates fixation statistics across them.
 */
public class TaltaVel_2 {

    // limits that can increase as system memory increases
    public static final int NMax = 1000000;         // max # individuals
    /**
     * Absolute upper limits. Per-run settings such as NTot, nIter and genMax are meant to stay
     * within them.
     */
    public static final int IMax = 50000;           // max measurable # iterations
    public static final int GMax = 9999999;         // 7-digit max # generations


    public String strng = new String(new char[10]);


    // simple function/loop variables
    public boolean badVal;
    public double rVal;
    public boolean chk;
    public boolean chk2;

    public int rsd;                          // random # seed

    // random number generator, seeded with rsd at the start of each run
    public Random generator;

    // number of iterations to run
    public int nIter;
    /**
     * Generation cap for one iteration. genMax + 1 is used as the "never fixed" generation value,
     * so fixation times are always at most genMax.
     */
    public int genMax;                       // # generations of max measureable

    public int resMax;

    // overall population arrays
    // N = # individuals of each AB+ab type:
    //        11,12,13, i.e. N[i][j] for i = {0(AA),1(Aa), 2(aa)}
    //        21 22 23       and       j = {0(BB),1(Bb), 2(bb)}
    //        31 32 33

    public int[][] N = new int[3][3];
    public int NTot;

    // w = genotype fitnesses (same format as N)
    public double[][] w = new double[3][3];

    // migration
    public boolean doMig;                    // do no migration (F) or do mig (T)?

    // parameters that define migration
    public double migN;                      // actual migration #/gen
    /**
     * Per-individual chance of being replaced by a migrant, derived in RUNINIT as migN / NTot.
     */
    public double migP;                      // migration per individual
    public double[][] migF = new double [3][3];    // migrant pool genotype frequencies (same format)
    /**
     * Running sums of migF in row-major order. GENBUILD compares one uniform draw against these in
     * the same order, so the last entry should reach 1.
     */
    public double[][] migCumF = new double [3][3]; // cumulative frequencies for migration pool

    public double[]mutA = new double[2];
    public double[]mutB = new double[2];

    public double rec_cM;
    public double rec;

    // selfFert:  0 = no selfing allowed (XY)
    //            1 = selfing allowed (XX)
    //            2 = same mate again if possible (XY)
    public int selfFert;

    // trackCopies tracks alleles that are copies of one another and whether all
    //    are of one copy or the other
    public boolean trackCopies;

    // restrict which allele fixation is recorded
    //    setAllFix[0] for locus A, setAllFix[1] for locus B:
    //    0 = fixation of either allele counts
    //    1 = only fixation of the first allele (A / B) counts
    //    2 = only fixation of the second allele (a / b) counts
    public int[] setAllFix = new int[2];

    // stop the iteration once fixation is reached
    public boolean stopAtFix;

    // global iteration variables
    public double trust;
    public int rep;

    public boolean contIter;       // continue iteration (true) or stop (false)
    public int gen;

    // fitCheck= does fitness of w < 1?
    public boolean fitCheck;
    public boolean mutCheck;
    public boolean mateCheck;

    // index into matePref for each pair of A genotypes
    public int[][] whichMating = { {0,1,2} , {1,3,4} , {2,4,5} };

    public boolean varyAInit;
    public boolean varyBInit;

    public int[][] startPop = new int[3][3];      //initial genotype counts of the population
    // format is as follows:[0]=A allele comp: 0=AA, 1=Aa, 2=aa;
    //     [1]=B allele comp: 0=BB, 1=Bb, 2=bb
    public double[][] startF = new double[3][3];  //start frequencies
    public double[] matePref = new double[6];    //vector of starting pref's
    // format is as follows:[0]=AA x AA, [1]=AA x Aa, [2]=AA x aa, [3]=Aa x Aa, [4]=Aa x aa, [5]=aa x aa

    public Individual[] mIND;
    public Individual[] pNIND;
    public Individual[] pIND;

    /**
     * Filled with -1 at the start of each generation. After a mating it holds each parent's
     * partner index, so selfFert = 2 can reuse the same pair.
     */
    public int[] pMated; //for use with selfFert=2 (each individual's current mate)

    public double[][] f = new double[3][3];        // same format as N

    // allele fixation state per locus: 0 = first allele, 1 = second allele, 2 = not fixed
    public int fixedAAll;
    public int fixedBAll;

    // arrays to hold total fixation outcomes
    // [0]-[2] = format:[AA, aa, intermediate]
    public int[] totAFixed = new int[3];
    public int[] totBFixed = new int[3];

    public int fixedACopy;
    public int fixedBCopy;

    // number of times no copy comes to fixation in any individual
    public int noFixedACopy;
    public int noFixedBCopy;

    // times to fixation (per iteration)
    public int genFixedAAll;
    public int genFixedBAll;
    public int genFixedACopy;
    public int genFixedBCopy;
    public int ancAHap;
    public int ancBHap;

    // iteration extinction event
    // equals 1 if all individuals cannot mate, 0 otherwise
    public int iterExtinct;

    // number of times an extinction iteration occurred
    public int nIterExtinct;

    // sum of generations to allele fixation (S) and the sum of squares of these
    //    (S2), used for PV calculation
    public int sumGenFixedAAll;
    public int sumGenFixedBAll;
    public int sumGenFixedACopy;
    public int sumGenFixedBCopy;
    public long sumGenFixedAAll2;
    public long sumGenFixedBAll2;
    public long sumGenFixedACopy2;
    public long sumGenFixedBCopy2;

    public String[] aGType = {"AA", "Aa", "aa"};
    public String[] bGType = {"BB", "Bb", "bb"};
    public String[] haplo = {"AB", "Ab", "aB", "ab"};

    public BufferedReader dataIn = new BufferedReader(new InputStreamReader(System.in));
    public FileOutputStream outfile;
    public PrintStream p;

    private EvolWriter excl;

    /**
     * Starts from the default settings, but no arrays are built here. ARRAYCONSTRUCT and RUNINIT
     * must follow once NTot and the flags are final.
     */
    public TaltaVel_2() {

        // start from the default settings
        STARTDEF();

    }

    /**
     * Called once per iteration after OUTWRITE. Extinct iterations only raise nIterExtinct and,
     * when tracking copies, the no-copy-fixation counts; they add nothing to the fixation time
     * sums.
     */
    public void ADDNEW () {
        // adds iteration-specific data arrays onto average summary arrays
        if (iterExtinct == 0) {

            // add to allele fixation summary array
            if (fixedAAll < 2)  {

                // fixedAAll is 0 or 1 here, so it indexes the fixed-allele slot directly. Slot 2
                // is reserved for "not fixed".
                totAFixed[fixedAAll] += 1;

                // add to generation summary sums
                sumGenFixedAAll += genFixedAAll;
                // The squared sum is kept alongside the plain sum so a variance can be formed
                // later. For example, fixation at generation 120 adds 120 to S and 14400 to S2.
                sumGenFixedAAll2 += (long)genFixedAAll*genFixedAAll;
            } else totAFixed[2] += 1;       // format:not fixed = 2

            if (fixedBAll < 2)  {

                totBFixed[fixedBAll] += 1;

                // add to generation summary sums
                sumGenFixedBAll += genFixedBAll;
                sumGenFixedBAll2 += (long)genFixedBAll*genFixedBAll;
            } else totBFixed[2] += 1;       // same as above

            // add to allele copy fixation summary array if desired
            if (trackCopies) {

                // add to copy summary arrays if some were fixed
                if (genFixedACopy < genMax + 1)  {

                    sumGenFixedACopy += genFixedACopy;
                    sumGenFixedACopy2 += (long)genFixedACopy*genFixedACopy;
                } else noFixedACopy += 1;

                if (genFixedBCopy < genMax + 1)  {

                    sumGenFixedBCopy += genFixedBCopy;
                    sumGenFixedBCopy2 += (long)genFixedBCopy*genFixedBCopy;
                } else noFixedBCopy += 1;

            }


        } else {    // if extinct, add to extinction arrays

            nIterExtinct += 1;

            if (trackCopies) {
                noFixedACopy += 1;
                noFixedBCopy += 1;
            }

        }

    }

    /**
     * Only records the first fixation. A locus already at 0 or 1 is left alone, so genFixedAAll
     * keeps the first generation it was reached.
     */
    public void ALCOMP (){
        // compares newly formed population to previous one and determines whether fixation of
        //    either allele has occurred

        if (fixedAAll == 2) {

            // check for all A
            if ((N[0][0] + N[0][1] + N[0][2]) == NTot && setAllFix[0] != 2) {

                fixedAAll = 0;
                genFixedAAll = gen;
                // check for all a
            } else if ((N[2][0] + N[2][1] + N[2][2]) == NTot && setAllFix[0] != 1) {

                fixedAAll = 1;
                genFixedAAll = gen;
            }
        }

        // same with allele "B"
        if (fixedBAll == 2) {

            // check for all B
            if ((N[0][0] + N[1][0] + N[2][0]) == NTot && setAllFix[1] != 2) {

                fixedBAll = 0;
                genFixedBAll = gen;
                // check for all b
            } else if ((N[0][2] + N[1][2] + N[2][2]) == NTot && setAllFix[1] != 1) {

                fixedBAll = 1;
                genFixedBAll = gen;
            }
        }

    }

    /**
     * Must run after NTot, doMig and selfFert are set, because all three decide array sizes. pIND
     * receives its Individual objects in POPBUILD, while pNIND is filled here and reused every
     * generation.
     */
    public void ARRAYCONSTRUCT () {
        // constructs the population and next-generation individual arrays
        // should only be called once NTot is known

        pIND = new Individual [NTot];
        // One template per genotype and phase, 10 in all, filled by RUNINIT.
        if (doMig) mIND = new Individual [10];

        if (selfFert == 2) pMated = new int[NTot];

        pNIND = new Individual [NTot];
        for (int a = 0; a < NTot; a++) {
            pNIND[a] = new Individual();
        }

    }

    /**
     * Copy fixation means every chromosome in the population descends from one original chromosome
     * ID. IDs come from POPBUILD (2*i and 2*i+1), so every chromosome starts out distinct.
     */
    public void COALESCE () {
        // determines copy-specific fixation event
        // should be called only while fixedACopy or fixedBCopy is still -1

        // update fixation to that of first copy if both copies of all individuals are
        //   that of the first copy, if not set the fixation back to -1 and return to call
        // set fixation generation to current generation if fixed here (i.e. mark the
        //   generation in which copies first reveal their fixed state)
        // also set ancHap (ancestor haplotype) to whatever the haplotype of the first
        //   individual's AHap and BHap are for the first copy

        if (fixedACopy == -1) {

            // Tentatively assume everyone carries the first individual's first copy, then reset to
            // -1 on any mismatch.
            fixedACopy = pIND[0].AID[0];

            for (int a = 0; a < NTot; a++) {

                // if first or second copy is not the state of first, quit loop and return to
                //   main
                if (pIND[a].AID[0] != pIND[0].AID[0]) {

                    fixedACopy = -1;
                    break;
                } else if (fixedACopy != -1) {
                    // The second copy of every individual must also carry the same ID for fixation
                    // to hold.
                    if (pIND[a].AID[1] != pIND[0].AID[0]) {
                        fixedACopy = -1;
                        break;
                    }
                }

            }

            // if A did come to fixation, set gen of fixation and A ancestor haplotype to current
            if (fixedACopy != -1) {
                genFixedACopy = gen;
                // Records which haplotype (an index into haplo) the winning lineage started on.
                ancAHap = pIND[0].AHap[0];
            }

        }

        // exactly the same as above for allele B
        if (fixedBCopy == -1) {

            fixedBCopy = pIND[0].BID[0];

            for (int a = 0; a < NTot; a++) {

                // if first or second copy is not the state of first, quit loop and return to
                //   main
                if (pIND[a].BID[0] != pIND[0].BID[0]) {

                    fixedBCopy = -1;
                    break;
                } else if (fixedBCopy != -1) {
                    if (pIND[a].BID[1] != pIND[0].BID[0]) {
                        fixedBCopy = -1;
                        break;
                    }
                }

            }

            // if B did come to fixation, set gen of fixation and B ancestor haplotype to current
            if (fixedBCopy != -1) {
                genFixedBCopy = gen;
                ancBHap = pIND[0].BHap[0];
            }

        }

    }

    /**
     * Sets contIter for the main loop and may mark iterExtinct. It must run after ALCOMP and
     * COALESCE, because it reads the fixation states they update.
     */
    public void CONTCHK () {
        // determines whether iteration is to terminate and sets all own variables; also checks
        //    if entire population is unable to mate (goes extinct) and sets that to terminate
        //    iteration if it's the case

        // continue while:
        //    1) either locus has not come to allele fixation
        //    2) either locus has not come to copy fixation, IF trackCopies = T
        //    3) or the user has chosen not to stop at fixation

        // always stop:
        //    4) generation gen = genMax
        //    5) too few individuals with fitness above 0 are left
        //    6) no mating combination with a preference above 0 is left

        int[] AGtype = new int[3];

        contIter = false;

        // check if allele fixation should terminate loop
        if (fixedAAll == 2 || fixedBAll == 2) contIter = true;

        // check if copy fixation should terminate loop
        if (trackCopies && (fixedACopy == -1 || fixedBCopy == -1)) contIter = true;

        // user has chosen to let go until gen = genMax
        if (stopAtFix == false) contIter = true;

        //if generations reach genMax, end even if alleles have not reached fixation
        if (gen == genMax) contIter = false;

        // check if entire population is unable to mate
        int c = 0;

        // count all individuals with fitness above 0
        for (int a = 0; a < 3; a++)  {
            for (int b = 0; b < 3; b++)  {
                // Individuals with w = 0 can never pass the survival draw in GENBUILD, so they are
                // not counted as potential parents.
                if (w[a][b] > 0) c += N[a][b];

            }

        }

        // if no individual with w>0 is left when selfing is allowed, or fewer than 2
        //    otherwise, terminate
        if ((selfFert == 1 && c == 0) || (selfFert != 1 && c < 2)) {

            contIter = false;

            // note that extinction occurred this iteration
            iterExtinct = 1;

        }

        // Checks whether any allowed A-genotype pairing still exists. If none does, GENBUILD's
        // redraw loop could never finish.
        if (mateCheck && iterExtinct == 0) {

            // get total # of AA, Aa, aa individuals
            AGtype[0] = N[0][0] + N[0][1] + N[0][2];
            AGtype[1] = N[1][0] + N[1][1] + N[1][2];
            AGtype[2] = N[2][0] + N[2][1] + N[2][2];

            c = 0;

            // c will count total of number of mates available to entire pool

            // case: AA x AA combinations satisfy properties
            if (AGtype[0] > 0) {
                // Counting uses A genotypes only, because matePref is indexed by A genotype pairs
                // alone.
                if (matePref[0] > 0) c = AGtype[0];
            }

            // if not selfing, number available is 1 less than total (reduce by 1)
            if (selfFert != 1 && c > 0) c = c-1;
            if (c == 0) {

                // case: Aa x Aa combinations satisfy properties
                if (AGtype[1] > 0) {
                    if (matePref[3] > 0) c = AGtype[1];
                }

                if (selfFert != 1 && c > 0) c = c-1;

            }
            if (c == 0) {

                // case: aa x aa combinations satisfy properties
                if (AGtype[2] > 0) {
                    if (matePref[5] > 0)  c = AGtype[2];
                }

                if (selfFert != 1 && c > 0) c = c-1;
            }

            // case: mixed combinations of the A genotypes satisfy properties
            if (c == 0 && (AGtype[0] > 0 && AGtype[1] > 0)) {
                // A mixed pairing only needs one individual of each type, so c = 1 is enough to
                // mark a viable mating.
                if (matePref[1] > 0) c = 1;
            }
            if (c == 0 && (AGtype[0] > 0 && AGtype[2] > 0)) {
                if (matePref[2] > 0) c = 1;
            }
            if (c == 0 && (AGtype[1] > 0 && AGtype[2] > 0)) {
                if (matePref[4] > 0) c = 1;
            }

            // END CASE

            // No one can mate...
            if (c == 0) {

                contIter = false;
                // note that extinction occurred this iteration
                iterExtinct = 1;
            }

        }

    }

    /**
     * Write failures are printed to standard error and not rethrown.
     */
    public void customFormat(String pattern, double value, FileWriter out) {
        DecimalFormat myFormatter = new DecimalFormat(pattern);
        String output = myFormatter.format(value);
        try{
            out.write(output);
        }catch(IOException e){
            System.err.println(e);
        }
    }

    /**
     * Must run after FREQCALC, which reads pNIND. Swapping references instead of copying keeps
     * exactly two Individual arrays alive.
     */
    public void EXCHANGE () {
        // makes the new generation (pNIND) the current one (pIND); the old individuals
        //    are reused for the next generation so the two never share objects

        Individual[] tmp = pIND;
        pIND = pNIND;
        pNIND = tmp;
    }

    /**
     * Reads pNIND, the generation just built, and not pIND.
     */
    public void FREQCALC () {
        // populates genotype count and frequency matrices of the new population from its
        //    A and B alleles

        int gtA = 0, gtB = 0;

        // zero out matrices
        for (int a = 0; a < 3; a++ ) {
            for (int b = 0; b < 3; b++ ) {
                N[a][b] = 0;
            }
        }

        // sum genotype counts in this generation
        for (int a = 0; a < NTot; a++ ) {

            // Allele codes are 0 or 1, so their sum gives the genotype index directly. For
            // example, 0 + 1 means Aa or Bb, which is row or column 1.
            gtA = pNIND[a].AAll[0] + pNIND[a].AAll[1];
            gtB = pNIND[a].BAll[0] + pNIND[a].BAll[1];

            N[gtA][gtB] += 1;
        }

        // determine frequencies
        for (int a = 0; a < 3; a++ ) {
            for (int b = 0; b < 3; b++ ) {

                // NTot is constant, so every generation's frequencies sum to 1.
                f[a][b] = (double)N[a][b]/(double)NTot;

            }
        }

    }

    /**
     * Builds one new generation into pNIND. Migrants come first, then sexual offspring, then
     * mutation, frequency counts, and finally the swap into pIND. gen is incremented first, so
     * fixation times count generations completed.
     */
    public void GENBUILD ()  {

        int[] parent = new int[2];

        int [] gTypeParA = new int[2];
        int [] gTypeParB = new int[2];

        int a, b, c;

        gen += 1;

        // create migrants and commit to population pool (if applicable); imm = # migrants
        int imm = 0;
        if (doMig) {
            for (a = 0; a < NTot ; a++) {

                // This value picks the migrant genotype. It is drawn before the migration test, so
                // one value is consumed per individual even when nobody migrates.
                rVal = generator.nextDouble();

                // Migrants take the lowest pNIND slots 0..imm-1. Offspring fill the remaining
                // slots, so NTot stays constant.
                if (generator.nextDouble() < migP) {

                    // The order of these comparisons must match the row-major order in
                    // calculateMigrationFrequencies and the mIND indices set in RUNINIT.
                    if (rVal < migCumF[0][0]) {
                        b = 0;
                    } else if (rVal < migCumF[0][1]) {
                        b = 1;
                    } else if (rVal < migCumF[0][2]) {
                        b = 2;
                    } else if (rVal < migCumF[1][0]) {
                        b = 3;
                    } else if (rVal < migCumF[1][1]) {
                        // Double heterozygote migrants are split evenly between the AB/ab phase
                        // (template 4) and the Ab/aB phase (template 5).
                        if (generator.nextDouble() < 0.5) {
                            b = 4;
                        } else {
                            b = 5;
                        }
                    } else if (rVal < migCumF[1][2]) {
                        b = 6;
                    } else if (rVal < migCumF[2][0]) {
                        b = 7;
                    } else if (rVal < migCumF[2][1]) {
                        b = 8;
                    } else b = 9;

                    // Fields are copied one by one so that pNIND slots never share an object with
                    // the migrant templates.
                    pNIND[imm].AAll[0] = mIND[b].AAll[0];
                    pNIND[imm].AAll[1] = mIND[b].AAll[1];

                    pNIND[imm].AID[0] = mIND[b].AID[0];
                    pNIND[imm].AID[1] = mIND[b].AID[1];

                    pNIND[imm].AHap[0] = mIND[b].AHap[0];
                    pNIND[imm].AHap[1] = mIND[b].AHap[1];

                    pNIND[imm].BAll[0] = mIND[b].BAll[0];
                    pNIND[imm].BAll[1] = mIND[b].BAll[1];

                    pNIND[imm].BID[0] = mIND[b].BID[0];
                    pNIND[imm].BID[1] = mIND[b].BID[1];

                    pNIND[imm].BHap[0] = mIND[b].BHap[0];
                    pNIND[imm].BHap[1] = mIND[b].BHap[1];

                    imm += 1;

                }
            }
        }

        // generate the remaining progeny after the migrants; with enough migrants this
        //    loop may be skipped altogether

        if (selfFert == 2)    for (a = 0; a < NTot; a++) pMated[a] = -1;

        // parents not mated yet this generation; a last one left over takes a mated partner
        int unmated = NTot;

        for (a = imm; a < NTot; a++) {
            // selects two parents from the previous generation (pIND) and creates the a-th
            //   individual of the new generation by inheriting one chromosome from each

            boolean letMate = false;

            // if mating occurs, letMate will become true, otherwise repeats loop until it does
            while (letMate==false)  {

                for (b = 0; b < 2; b++) {

                    chk = false;

                    // initialize parent ID
                    while (chk == false) {

                        chk = true;
                        // NTot acts as the "not chosen" sentinel. A draw is repeated until it
                        // gives a valid index 0..NTot-1.
                        parent[b] = NTot;

                        while (parent[b] == NTot) parent[b] = (int)(generator.nextDouble()*NTot);

                        if (selfFert != 1 && b == 1) {

                            // Under selfFert = 2, a first parent that has already mated takes its
                            // previous partner as the second parent.
                            if (selfFert == 2 && pMated[parent[0]] >= 0) parent[1] = pMated[parent[0]];

                            // second parent must differ from the first (and, for selfFert = 2,
                            //    not be mated yet unless no other is left) - redraw until it does
                            if (selfFert == 0 || (selfFert == 2 && pMated[parent[0]] == -1)) {

                                while ((parent[1] == parent[0]) || (parent[1] == NTot) || (selfFert == 2 && pMated[parent[1]] >= 0 && unmated > 1)) {

                                    parent[1] = (int)(generator.nextDouble()*NTot);
                                }
                            }

                        }
                        // initialize genotypes

                        gTypeParA[b] = pIND[parent[b]].AAll[0] + pIND[parent[b]].AAll[1];
                        gTypeParB[b] = pIND[parent[b]].BAll[0] + pIND[parent[b]].BAll[1];

                        // if fitnesses are modelled, calculate probability of surviving and
                        //   making a successful parent

                        if (fitCheck)  {

                            // Viability selection: a parent survives with probability w of its
                            // genotype. A failure redraws only this parent, not the pair.
                            if (generator.nextDouble() > w[gTypeParA[b]][gTypeParB[b]])  chk = false;
                        }


                    }

                }

                letMate = true;

                // check if each still likes combination, this time with likelihood for each
                if (mateCheck)  {

                    // test for subthreshold
                    if (generator.nextDouble() > matePref[whichMating[gTypeParA[0]][gTypeParA[1]]]) letMate = false;

                }

                if (letMate && selfFert == 2)  {

                    if (pMated[parent[0]] == -1) {
                        pMated[parent[0]] = parent[1];
                        unmated -= 1;
                    }

                    // Both partners are recorded so that either one, when drawn first, brings back
                    // the other.
                    if (pMated[parent[1]] == -1) {
                        pMated[parent[1]] = parent[0];
                        unmated -= 1;
                    }
                }

            }

            // each parent will transfer 1 chromosome to child
            for (b = 0; b < 2; b++) {

                // parent passes copy c at the A locus
                if (generator.nextDouble() < 0.5) {
                    c = 0;
                } else c = 1;

                // assign Aa genotypes and ancestor lineage haplotype
                pNIND[a].AAll[b] = pIND[parent[b]].AAll[c];
                pNIND[a].AID[b] = pIND[parent[b]].AID[c];
                pNIND[a].AHap[b] = pIND[parent[b]].AHap[c];

                // chance of recombination
                if (rec > 0) {
                    rVal = generator.nextDouble();
                    if (rVal < rec) {
                        // Recombination takes the B allele from the parent's other chromosome. The
                        // ID and haplotype lineage for B follow that switch.
                        if (c == 0) c = 1;
                        else c = 0;

                    }
                }

                //assign Bb genotypes and ancestor lineage haplotype
                pNIND[a].BAll[b] = pIND[parent[b]].BAll[c];
                pNIND[a].BID[b] = pIND[parent[b]].BID[c];
                pNIND[a].BHap[b] = pIND[parent[b]].BHap[c];

            }

        }

        // mutation (if applicable)

        if (mutCheck) MUTATE ();

        FREQCALC ();

        //          calculates genotype frequencies from newly formed population and populates
        //          f[][] array

        EXCHANGE ();

    }

    /**
     * Must run after POPBUILD, because it reads N to detect a locus that starts already fixed.
     * Such a locus gets fixation generation 0.
     */
    public void ITERINIT () {

        // initializes to starting parameters before new iteration

        contIter = true;

        gen = 0;

        // determine if A or B or both are initially fixed

        varyAInit = true;
        varyBInit = true;

        long b = 0;
        int a;
        for (a = 0; a < 3; a++) b += N[0][a];
        // setAllFix rules apply here as in ALCOMP, so a starting fixation of an excluded allele
        // leaves the locus counted as varying.
        if (b == NTot && setAllFix[0] != 2) {
            varyAInit = false;
            genFixedAAll = 0;
            fixedAAll = 0;
        }

        b = 0;
        for (a = 0; a < 3; a++) b += N[2][a];
        if (b == NTot && setAllFix[0] != 1) {
            varyAInit = false;
            genFixedAAll = 0;
            fixedAAll = 1;
        }

        b = 0;
        for (a = 0; a < 3; a++) b += N[a][0];
        if (b == NTot && setAllFix[1] != 2) {
            varyBInit = false;
            genFixedBAll = 0;
            fixedBAll = 0;
        }

        b = 0;
        for (a = 0; a < 3; a++) b += N[a][2];
        if (b == NTot && setAllFix[1] != 1) {
            varyBInit = false;
            genFixedBAll = 0;
            fixedBAll = 1;
        }

        // if loci not initially fixed, mark them as not fixed (2) and set the fixation
        //   generation beyond genMax
        if (varyAInit) {
            fixedAAll = 2;
            // genMax + 1 is the "not fixed" marker that ADDNEW tests with < genMax + 1.
            genFixedAAll = genMax + 1;
        }

        if (varyBInit) {
            fixedBAll = 2;
            genFixedBAll = genMax + 1;
        }

        // MAINTAIN COPY FIXATION VARIABLES EVEN IF NO TRACKING IS BEING DONE, AS THEY ARE
        //    STILL USED FOR SUMMARY FUNCTION

        fixedACopy = -1;
        fixedBCopy = -1;

        // copy fixation generation starts beyond genMax (not fixed)
        genFixedACopy = genMax + 1;
        genFixedBCopy = genMax + 1;


        iterExtinct = 0;

    }

    /**
     * Default setup: 160 individuals in Hardy–Weinberg-like proportions, neutral fitness, no
     * mutation, selfing allowed, and all matings accepted.
     */
    public void STARTDEF () {

        // default menu settings

        // populates starter N array

        genMax = 30000;                       // # generations of max measureable

        // format is startPop[AAcomp][BBcomp]

        // AA
        startPop[0][0] = 10;
        startPop[0][1] = 20;
        startPop[0][2] = 10;

        // Aa
        startPop[1][0] = 20;
        startPop[1][1] = 40;
        startPop[1][2] = 20;

        // aa
        startPop[2][0] = 10;
        startPop[2][1] = 20;
        startPop[2][2] = 10;

        // NTot must equal the sum of startPop. With the defaults this is
        // 10+20+10+20+40+20+10+20+10 = 160.
        NTot = 0;
        int a;
        for (a = 0; a < 3; a ++) {
            for (int b = 0; b < 3; b ++)   {

                NTot += startPop[a][b];

                // default w = 1 (neutrality)
                w[a][b] = 1;

            }
        }

        // convert n values to f

        for (a = 0; a < 3; a ++) {
            for (int b = 0; b < 3; b ++)   startF[a][b] = (double)startPop[a][b]/(double)NTot;

        }

        for (a = 0; a < 2; a ++)  {

            // default is no mutation

            mutA[a] = 0;
            mutB[a] = 0;
        }

        nIter = 1;            //         number of iterations to average results by

        selfFert = 1;

        // matePref is a 6-position array to allow diff combos

        for (a = 0; a < 6; a++) {

            matePref[a] = 1;

        }

        trackCopies = true;

        // 0 position is allele A
        setAllFix[0] = 0;
        setAllFix[1] = 0;

        stopAtFix = true;

    }

    /**
     * Two-way mutation per allele copy. Code 0 becomes 1 with rate mutX[0], and code 1 becomes 0
     * with rate mutX[1].
     */
    public void MUTATE() {
        // performs mutation on each allele (at population pool stage)

        for (int a = 0; a < NTot; a ++)  {
            for (int b = 0; b < 2; b++) {

                // allele 0 mutates to 1 with rate mutA[0], allele 1 back to 0 with rate mutA[1]
                if (pNIND[a].AAll[b] == 0) {

                    if (generator.nextDouble() < mutA[0]) pNIND[a].AAll[b] = 1;

                } else {

                    if (generator.nextDouble() < mutA[1]) pNIND[a].AAll[b] = 0;

                }

                // same for locus B with mutB
                if (pNIND[a].BAll[b] == 0) {

                    if (generator.nextDouble() < mutB[0]) pNIND[a].BAll[b] = 1;

                } else {

                    if (generator.nextDouble() < mutB[1]) pNIND[a].BAll[b] = 0;

                }

            }
        }

    }

    /**
     * Rebuilt from startPop at the start of every iteration. generator is not reseeded here, so
     * iterations differ from one another.
     */
    public void POPBUILD () {

        // actually constructs the array of population (including allele identities and just setting
        //    of allele count variables)

        int a, b;

        // set starting genotype counts and frequencies

        for (a = 0; a < 3; a ++) {
            for (b = 0; b < 3; b ++) {

                N[a][b] = startPop[a][b];
                f[a][b] = startF[a][b];

            }
        }

        // define individuals

        // count variable that counts individual numbers as made	
        a=0;

        /* each individual is defined as [A1, A2, B1, B2, AID[0], AID[1], BID[0], BID[1],
           AHap[0], AHap[1], BHap[0], BHap[1], diploN] */

        // AA BB
        for (b = 0; b < N[0][0]; b++) {

            // Chromosome IDs 2*a and 2*a+1 are unique per individual. Haplotype codes index haplo:
            // 0 = AB, 1 = Ab, 2 = aB, 3 = ab.
            pIND[a] = new Individual (0,0,0,0,2*a,2*a+1,2*a,
                                      2*a+1,0,0,0,0,0);
            a += 1;
        }

        // AA Bb
        for (b = 0; b < N[0][1]; b++) {

            pIND[a] = new Individual (0,0,0,1,2*a,2*a+1,2*a,
                                      2*a+1,0,1,0,1,0);
            a += 1;
        }

        for (b = 0; b < N[0][2]; b++) {

            pIND[a] = new Individual (0,0,1,1,2*a,2*a+1,2*a,
                                      2*a+1,1,1,1,1,0);
            a += 1;
        }

        for (b = 0; b < N[1][0]; b++) {

            pIND[a] = new Individual (0,1,0,0,2*a,2*a+1,2*a,
                                      2*a+1,0,2,0,2,0);
            a += 1;
        }

        // AaBb...split between both double het phases
        for (b = 0; b < N[1][1]; b++) {

            // The double heterozygote phase is random. Coupling carries AB and ab (0, 3), and
            // repulsion carries Ab and aB (1, 2).
            if (generator.nextDouble() < 0.5) {

                pIND[a] = new Individual (0,1,0,1,2*a,2*a+1,2*a,
                                          2*a+1,0,3,0,3,0);
            } else {
                pIND[a] = new Individual (0,1,1,0,2*a,2*a+1,2*a,
                                          2*a+1,1,2,1,2,0);
            }
            a += 1;
        }

        for (b = 0; b < N[1][2]; b++) {

            pIND[a] = new Individual (0,1,1,1,2*a,2*a+1,2*a,
                                      2*a+1,1,3,1,3,0);
            a += 1;

        }

        for (b = 0; b < N[2][0]; b++) {

            pIND[a] = new Individual (1,1,0,0,2*a,2*a+1,2*a,
                                      2*a+1,2,2,2,2,0);
            a += 1;

        }

        for (b = 0; b < N[2][1]; b++) {

            pIND[a] = new Individual (1,1,0,1,2*a,2*a+1,2*a,
                                      2*a+1,2,3,2,3,0);
            a += 1;

        }

        for (b = 0; b < N[2][2]; b++) {

            pIND[a] = new Individual (1,1,1,1,2*a,2*a+1,2*a,
                                      2*a+1,3,3,3,3,0);
            a += 1;

        }

    }

    /**
     * Once per run, before any iteration. It relies on NTot and on mIND already being allocated by
     * ARRAYCONSTRUCT.
     */
    public void RUNINIT () {

        // set migration % from actual # migrants per generation
        migP = migN/(double)NTot;

        // scale fitnesses and preferences and set the flags that GENBUILD and CONTCHK test
        updateFitnesses();
        fitCheck();
        findMateMax();
        mateCheck();
        mutCheck();

        // zero general summary stats
        sumGenFixedBAll = 0;
        sumGenFixedAAll = 0;
        sumGenFixedBCopy = 0;
        sumGenFixedACopy = 0;

        // zero squared summary stats
        sumGenFixedBAll2 = 0;
        sumGenFixedAAll2 = 0;
        sumGenFixedBCopy2 = 0;
        sumGenFixedACopy2 = 0;

        // zero total allele fixation stats
        totAFixed[0] = totAFixed[1] = totAFixed[2] = 0;
        totBFixed[0] = totBFixed[1] = totBFixed[2] = 0;

        // zero "no fixation" stats
        noFixedBCopy = 0;
        noFixedACopy = 0;

        // zero extinction stat
        nIterExtinct = 0;

        if (doMig) {
            // create one migrant template per genotype
            mIND[0] = new Individual (0,0,0,0);
            mIND[1] = new Individual (0,0,0,1);
            mIND[2] = new Individual (0,0,1,1);
            mIND[3] = new Individual (0,1,0,0);
            mIND[4] = new Individual (0,1,0,1);
            mIND[5] = new Individual (0,1,1,0);
            mIND[6] = new Individual (0,1,1,1);
            mIND[7] = new Individual (1,1,0,0);
            mIND[8] = new Individual (1,1,0,1);
            mIND[9] = new Individual (1,1,1,1);
        }
    }

    public void OUTWRITE () {
        // uses accessory class to actually write to output file

        // The output file header is written only with the first iteration.
        if (rep == 1) {

            excl.writeInit ();

        }       // close rep = 1 initialization

        if (iterExtinct == 0) {
            // Extinct iterations are left out of the per-iteration output.
            excl.writeSnapshot (rep);
        }     // close and don't write this if lineage ever went extinct

    }

    public void SUMSTATS ()  {

        // accumulates summary stats over nIter iterations and outputs results by passing
        //    index # to text object

        // fixation stats are always saved

        trust = Math.log(nIter) + 2.0*Math.log(NTot);

        if (trust > 0.0) excl.writeSumStat (0, 0);

        excl.writeStatFixation (0, 8);

    }

    /**
     * Full run: allocate arrays, reset totals, open the writer, seed the generator with rsd, then
     * run nIter iterations. The same rsd reproduces the same run.
     */
    public void run (String ofl) {

        // INITIALIZATION

        ARRAYCONSTRUCT();

        RUNINIT ();

        try
        {

            // The writer needs this object, which is fully allocated by now. If the file can't be
            // opened, the error is printed and the run stops here.
            excl = new EvolWriter (this,ofl);

        } catch (IOException err) { System.err.println(err); return; }

        // initialize RNG
        generator = new Random(rsd);

        for (rep = 1; rep <= nIter; rep++) {

            POPBUILD ();     // when finished, initializes & populates pIND array

            ITERINIT ();     // initialize for single iteration

            while (contIter == true) {

                GENBUILD ();            // construct offspring, allow migrants into population,
                //recalculate genotype frequencies
                //and make the offspring the current generation

                if (fixedAAll == 2 || fixedBAll == 2) ALCOMP ();    // check for allele fixation

                if (trackCopies && (fixedACopy == -1 || fixedBCopy == -1)) COALESCE ();
                //see if all alleles originate from
                //  same copy
                // NOTE!!! COALESCE is called before
                //   CONTCHK because CONTCHK uses the
                //   var's set by COALESCE

                CONTCHK ();             // determine whether iteration is to go on (loop)
                //or terminate (don't loop)
            }

            OUTWRITE ();     // write results of this iteration to the output file

            ADDNEW ();       // add this iteration to the summary statistics

        }

        // After the loop rep equals nIter + 1, so summary statistics are written only when nIter
        // is above 1.
        if (rep - 1 > 1) SUMSTATS ();

        excl.close();
        // closes opened text file writes

    }

    /**
     * Scales fitnesses so the largest is exactly 1. Fitness is then a survival probability, and
     * fitCheck() can detect any value below 1.
     */
    public void updateFitnesses() {

        double wMax = 0.0;
        int a, b;

        for (a = 0; a < 3; a++) {
            for (b = 0; b < 3; b++) {
                if (w[a][b] > wMax) wMax = w[a][b];
            }
        }

        for (a = 0; a < 3; a++) {
            for (b = 0; b < 3; b++) {
                w[a][b] = w[a][b]/wMax;
            }
        }

    }

    public void updateFertilzation() {

        // Cycles 0 → 1 → 2 → 0 through the selfFert modes.
        selfFert = (selfFert+1)%3;

    }

    /**
     * Derives the aabb migrant frequency as the remainder, so the nine frequencies sum to 1.
     */
    public void calculateFaabb () {

        // automatically calculates Faabb
        migF[2][2] = 1 -(migF[0][0] + migF[0][1] + migF[0][2] + migF[1][0] + migF[1][1] + migF[1][2] + migF[2][0] + migF[2][1]);

    }

    /**
     * Must run after calculateFaabb, or the last cumulative value may not reach 1.
     */
    public void calculateMigrationFrequencies()        {

        double migCum = 0.0;

        for (int a =0; a < 3; a++) {
            for (int b = 0; b < 3; b++) {
                migCum += migF[a][b];
                migCumF[a][b] = migCum;
            }
        }

    }

    /**
     * Scales preferences so the largest is 1, which mateCheck() and the acceptance draw in
     * GENBUILD rely on.
     */
    public void findMateMax() {

        double mateMax = 0.0;

        // find maximum mate pref

        for (int a=0; a < 6; a++) {
            if (matePref[a] > mateMax) mateMax = matePref[a];
        }

        // and divide values by max mate pref
        for (int a=0;a<6;a++) matePref[a] = matePref[a]/mateMax;

    }

    public void toggleStopAtFix() {

        stopAtFix =  !stopAtFix;

    }

    /**
     * Call again after any change to startPop, before updateStartFrequences and before
     * ARRAYCONSTRUCT.
     */
    public void updateNTot ()       {

        NTot = 0;
        for (int a = 0; a < 3; a ++) {
            for (int b = 0; b < 3; b ++)    NTot += startPop[a][b];
        }

    }
    public void updateStartFrequences() {

        int a, b;
        for (a = 0; a < 3; a ++)
            {
                for (b = 0; b < 3; b ++)    startF[a][b] = (double)startPop[a][b]/(double)NTot;
            }

    }

    /**
     * Checks the starting population for at least one allowed pairing. If none exists, GENBUILD's
     * redraw loop could not finish.
     */
    public boolean mateChk()
    {

        int[] startAGtype = new int[3];    //# of individs of each AA allele type

        // check for combinations
        // get total # of AA, Aa, aa individuals
        startAGtype[0] = startPop[0][0] + startPop[0][1] + startPop[0][2];
        startAGtype[1] = startPop[1][0] + startPop[1][1] + startPop[1][2];
        startAGtype[2] = startPop[2][0] + startPop[2][1] + startPop[2][2];

        // with selfing, one individual of a genotype is enough for a pair of that genotype
        int selfing = selfFert == 1 ? 1 : 0;

        // go through the list...
        if (startAGtype[0] + selfing > 1 && matePref[0] > 0) return true;

        if (startAGtype[1] + selfing > 1 && matePref[3] > 0) return true;

        if (startAGtype[2] + selfing > 1 && matePref[5] > 0) return true;

        if (startAGtype[0] > 0 && startAGtype[1] > 0) {
            if (matePref[1] > 0) return true;
        }

        if (startAGtype[0] > 0 && startAGtype[2] > 0) {
            if (matePref[2] > 0) return true;
        }

        if (startAGtype[1] > 0 && startAGtype[2] > 0) {
            if (matePref[4] > 0) return true;
        }

        // no mating combination is possible
        return false;

    }

    /**
     * Selection draws in GENBUILD are made only when some fitness is below 1. With the defaults
     * (all 1) they are skipped.
     */
    public void fitCheck () {

        fitCheck = false;

        int a, b;

        for (a = 0; a < 3; a ++) {
            for (b=0; b < 3; b++) {
                if (w[a][b] < 1) fitCheck = true;
            }
        }

    }

    public void mutCheck () {

        mutCheck = false;

        if (mutA[0] > 0 || mutA[1] > 0|| mutB[0] > 0 || mutB[1] > 0) mutCheck = true;

    }

    public void mateCheck () {

        mateCheck = false;

        // The acceptance draw is needed only when some preference is below 1.
        for (int a = 0; a < 6; a++) if (matePref[a] < 1) mateCheck = true;

    }

}
