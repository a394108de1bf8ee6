/*
 * Holds six two-slot int arrays in A and B pairs, plus a sex code, filled by one of three
 * constructors.
 */
package TaltaVel.model;

public class Individual {
  public int AAll[]=new int[2];
  public int BAll[]=new int[2];
  public int AID[]=new int[2];
  public int BID[]=new int[2];
  public int AHap[]=new int[2];
  public int BHap[]=new int[2];
  public int sex=0;
  
  /**
   * Arguments go in order: AAll pair, BAll pair, AID pair, BID pair, AHap pair, BHap pair, then
   * sex, and each pair fills slots 0 and 1.
   */
  public Individual(int aallele1,int aallele2,int ballele1,int ballele2
                                       ,int Aident1,int Aident2
                                       ,int Bident1,int Bident2
                                       ,int Ahaplo1,int Ahaplo2
                                       ,int Bhaplo1,int Bhaplo2
                                       ,int indsex){
     AAll[0]=aallele1;
     AAll[1]=aallele2;
     BAll[0]=ballele1;
     BAll[1]=ballele2;
     AID[0]=Aident1;
     AID[1]=Aident2;
     BID[0]=Bident1;
     BID[1]=Bident2;
     AHap[0]=Ahaplo1;
     AHap[1]=Ahaplo2;
     BHap[0]=Bhaplo1;
     BHap[1]=Bhaplo2;
     sex=indsex;
  }
  
  /**
   * Only AAll and BAll are set here; AID, BID, AHap and BHap get -1 in both slots, and sex keeps
   * its default of 0.
   */
  public Individual(int aallele1,int aallele2,int ballele1,int ballele2){
     AAll[0]=aallele1;
     AAll[1]=aallele2;
     BAll[0]=ballele1;
     BAll[1]=ballele2;
     AID[0]=-1;
     AID[1]=-1;
     BID[0]=-1;
     BID[1]=-1;
     AHap[0]=-1;
     AHap[1]=-1;
     BHap[0]=-1;
     BHap[1]=-1;
  }
  
  /**
   * Every slot and sex are 0, the same as the field defaults.
   */
  public Individual(){
     AAll[0]=0;
     AAll[1]=0;
     BAll[0]=0;
     BAll[1]=0;
     AID[0]=0;
     AID[1]=0;
     BID[0]=0;
     BID[1]=0;
     AHap[0]=0;
     AHap[1]=0;
     BHap[0]=0;
     BHap[1]=0;
     sex=0;
  }
}
