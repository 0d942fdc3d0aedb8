/*
 * Holds the draw settings (number range, how many to pick, run type, odd/even filter), loads them
 * in initData, and writes each one back to MySharedPreferences when it is set. Draws go into
 * flagArray. Run type 1 picks each value on its own, so values may repeat. Run types 2 and 3
 * shuffle the filtered range without repeats, and fall back to type 1 when the range has 10001 or
 * more numbers. Type 3 keeps a cursor, pickPositionStart, so successive draws walk through one
 * shuffled sequence. toWhat2 copies a window of flagArray into the display list and appends a text
 * line to resultCopy. The display list must be sized by toNewmNumberViewList first, since
 * toRunType1 and toWhat2 size their loops from it.
 */
package com.telvaza.randomnumber.randomnumber;

import android.content.Context;

import com.telvaza.randomnumber.MySharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class RandomNumberData {


    private static String TAG = "RandomNumberData";


    private int numberMin = 0;
    private int numberMax = 0;
    /**
     * Number of values shown per draw; in run type 3 it is also how far the cursor advances after
     * each draw.
     */
    private int numberPick = 1;

    private int runType = 2;
    /**
     * 0 allows any number, 1 odd only, 2 even only.
     */
    private int evenOddType = 2;


    
    //RUNTYPE3適用
    private int pickPositionStart = 0;

    /**
     * Latest draw as strings. Type 2 pads the unused tail with empty strings.
     */
    private String[] flagArray = null;

    private List<String> mNumberViewList = new ArrayList<>();
    private List<String> resultCopy = new ArrayList<>();

    private Context context;


    //timer1
    private float sweepAngle = 0f;
    /**
     * Degrees per timer step, derived in setTimer1Value.
     */
    private float timer1Value = 0f;



    public RandomNumberData(Context activityContext) {

        this.context = activityContext;

    }


    /**
     * Reloads every setting from stored preferences and resets sweepAngle to 0; the cursor and
     * lists are left as they are.
     */
    public void initData() {

        numberMin = MySharedPreferences.getSpMunmerMin(context);
        numberMax = MySharedPreferences.getSpMunmerMax(context);

        numberPick = MySharedPreferences.getSpCycleNumber(context);

        runType = MySharedPreferences.getSpRuntype(context);

        evenOddType = MySharedPreferences.getSpEvenOddtype(context);



        setTimer1Value(MySharedPreferences.getSpTimer1(context));


        sweepAngle = 0;


    }

    public int getNumberMin() {
        return numberMin;
    }

    /**
     * Stores the new minimum, raises the maximum to it if needed, and in run type 3 limits the
     * span to 9999. Returns true when the maximum was cut. Example: min 5 with max 20000 gives max
     * 10004, a range of 10000 numbers, which stays under the 10001 shuffle limit.
     */
    public boolean setNumberMin(int numberMin) {

        this.numberMin = numberMin;

        MySharedPreferences.setSpMunmerMin(context, this.numberMin);


        if (numberMin > numberMax) {
            this.numberMax = numberMin;
            MySharedPreferences.setSpMunmerMax(context, this.numberMax);
        }

        boolean maxClamped = false;

        if (runType == 3) {
        
            if (numberMax - numberMin > 9999) {
                maxClamped = true;
                this.numberMax = numberMin + 9999;
                // Re-enters setNumberMax so the cut maximum is stored too; min is already no
                // greater than max, so that call changes nothing else.
                setNumberMax(this.numberMax);
            }
        
        }

        return maxClamped;
    }

    public int getNumberMax() {
        return numberMax;
    }

    /**
     * Mirrors setNumberMin: it lowers the minimum when it exceeds the new maximum, applies the
     * same type 3 span limit, and reports whether it cut.
     */
    public boolean setNumberMax(int numberMax) {
        this.numberMax = numberMax;



        if (numberMin > numberMax) {
            this.numberMin = numberMax;
            MySharedPreferences.setSpMunmerMin(context, this.numberMin);
        }

        boolean maxClamped = false;



        if (runType == 3) {

            if (this.numberMax - this.numberMin > 9999) {
                maxClamped = true;
                this.numberMax = this.numberMin + 9999;
            }

        }

        // Stored only after the limit is applied, so the saved maximum matches the field.
        MySharedPreferences.setSpMunmerMax(context, this.numberMax);
        
        return maxClamped;
    }

    public int getNumberPick() {
        return numberPick;
    }

    public void setNumberPick(int numberPick) {
        this.numberPick = numberPick;
        MySharedPreferences.setSpCycleNumber(context, this.numberPick);
    }

    public int getRunType() {
        return runType;
    }

    public void setRunType(int runType) {
        this.runType = runType;

        MySharedPreferences.setSpRuntype(context, this.runType);
    }

    public int getEvenOddType() {
        return evenOddType;
    }

    public void setEvenOddType(int evenOddType) {
        this.evenOddType = evenOddType;

        MySharedPreferences.setSpEvenOddtype(context, this.evenOddType);
    }



    public String[] getFlagArray() {
        return flagArray;
    }

    public void setFlagArray(String[] flagArray) {
        this.flagArray = flagArray;
    }



    public List<String> getmNumberViewList() {
        return mNumberViewList;
    }

    public void setmNumberViewList(List<String> numberViewList) {
        this.mNumberViewList = numberViewList;
    }

    /**
     * Fills the display list with the placeholders "1" to "n"; n of 0 or less leaves it empty.
     */
    public void toNewmNumberViewList(int cyclenumber) {

        mNumberViewList.clear();
        for (int i = 0 ; i < cyclenumber; i++) {
            mNumberViewList.add(String.valueOf(i + 1));
        }

    }

    public List<String> getResultCopy() {
        return resultCopy;
    }

    public void setResultCopy(List<String> resultCopy) {
        this.resultCopy = resultCopy;
    }

    public void toNewResultCopy() {
        // Empties the old list before replacing it, so anyone still holding the old list object
        // sees it cleared.
        this.resultCopy.clear();
        this.resultCopy = new ArrayList<>();
    }


    /**
     * Draws one value per display cell, each on its own, so repeats are possible. It ignores
     * pickPositionStart and sizes flagArray to the display list.
     */
    public void toRunType1() {

        this.flagArray = new String[this.mNumberViewList.size()];

        for (int i = 0; i < this.mNumberViewList.size(); i++) {

            int localMax = this.numberMax;
            int localMin = this.numberMin;


            double randomDouble = Math.random();
            // The long cast keeps max - min + 1 from overflowing int for very wide ranges.
            // Example: min 1, max 6, random 0.5 gives 0.5 * 6 + 1 = 4.0, and the floor is 4.
            double rangeSize = ((long) localMax - localMin + 1);
            randomDouble = randomDouble * rangeSize + localMin;

            int randNumber = (int) Math.floor(randomDouble);


            randNumber = toCheckEvenAdd(randNumber, localMax);




            this.flagArray[i] = String.valueOf(randNumber);


        }


    }


    // evenOddType: 0 = any, 1 = odd only, 2 = even only
    private int toCheckEvenAdd(int randNumber, int localMax) {

        // If the draw has the wrong parity it is raised by one; if that passes localMax it steps
        // back two instead. Example, odd only with range 1 to 10: a draw of 10 becomes 11, which
        // is over 10, so 9 is returned. Any evenOddType other than 1 or 2 returns the draw
        // unchanged.
        int returnNumber = randNumber;

        switch (evenOddType) {
            case 0:
                break;
            case 1:
                if ((randNumber % 2) == 0) {
                    randNumber = randNumber + 1;
                }
                if (randNumber <= localMax) {
                    returnNumber = randNumber;
                } else {
                    returnNumber = randNumber - 2;
                }
                break;
            case 2:
                if ((randNumber % 2) != 0) {
                    randNumber = randNumber + 1;
                }
                if (randNumber <= localMax) {
                    returnNumber = randNumber;
                } else {
                    returnNumber = randNumber - 2;
                }
                break;
        }

        return  returnNumber;

    }



    /**
     * Lists every number in the range that passes the odd/even filter, shuffles them, and writes
     * them to flagArray without repeats. Example: range 1 to 10, even only, gives 5 shuffled
     * values in a 10-slot array whose last 5 slots are empty strings.
     */
    public void toRuntype2() {

        int thisArraySize = numberMax - numberMin + 1;

        // Limits the list to 10000 numbers; larger ranges, and any exception while building, fall
        // back to independent draws.
        if (thisArraySize < 10001) {
            try {

                List<Integer> intArray = new ArrayList<Integer>();

                for (int i = 0; i < thisArraySize; i++)
                {
                    int thisNumber = numberMin + i;

                    switch (evenOddType) {
                        case 0:
                            intArray.add(thisNumber);
                            break;
                        case 1:
                            if ( (thisNumber % 2) != 0) {
                                intArray.add(thisNumber);
                            }
                            break;
                        case 2:
                            if ( (thisNumber % 2) == 0) {
                                intArray.add(thisNumber);
                            }
                            break;
                    }

                }


                // Swaps each slot with a random earlier or equal index, an unbiased Fisher-Yates
                // shuffle.
                for (int i = 0; i < intArray.size(); i++) {
                    int j = (int) (Math.random() * (i + 1));
                    int temp = intArray.get(i);
                    intArray.set(i, intArray.get(j));
                    intArray.set(j, temp);
                }

                flagArray = null;
                // Sized to the whole range, not the filtered count, so slots beyond the filtered
                // values stay as empty strings.
                flagArray = new String[thisArraySize];

                for (int i = 0; i < thisArraySize; i++) {
                    flagArray[i] = "";
                }


                for (int i = 0; i < intArray.size(); i++) {
                    flagArray[i] = String.valueOf(intArray.get(i));
                }

            } catch (Exception ex) {
                toRunType1();
            }
        } else {
            toRunType1();
        }


    }


    /**
     * Builds and shuffles a new sequence only when the cursor is 0. Later calls leave flagArray
     * alone, so toWhat2 keeps reading further into the same sequence. Here the array is sized to
     * the filtered count, so it has no empty padding.
     */
    public void toRuntype3() {

        if (pickPositionStart == 0) {

            int thisArraySize = numberMax - numberMin + 1;

            if (thisArraySize < 10001) {
                try {

                    List<Integer> intArray = new ArrayList<Integer>();

                    for (int i = 0; i < thisArraySize; i++) {

                        int thisNumber = numberMin + i;

                        switch (evenOddType) {
                            case 0:
                                intArray.add(thisNumber);
                                break;
                            case 1:
                                if ((thisNumber % 2) != 0) {
                                    intArray.add(thisNumber);
                                }
                                break;
                            case 2:
                                if ((thisNumber % 2) == 0) {
                                    intArray.add(thisNumber);
                                }
                                break;
                        }



                    }


                    for (int i = 0; i < intArray.size(); i++) {
                        int j = (int) (Math.random() * (i + 1));
                        int temp = intArray.get(i);
                        intArray.set(i, intArray.get(j));
                        intArray.set(j, temp);

                    }

                    flagArray = null;
                    flagArray = new String[intArray.size()];

                    for (int i = 0; i < intArray.size(); i++) {
                        flagArray[i] = "";
                    }


                    for (int i = 0; i < intArray.size(); i++) {
                        flagArray[i] = String.valueOf(intArray.get(i));
                    }


                } catch (Exception ex) {
                    toRunType1();
                }
            } else {
                toRunType1();
            }

        }

    }


    public int getPickPositionStart() {
        return pickPositionStart;
    }

    public void setPickPositionStart(int pickPositionStart) {
        this.pickPositionStart = pickPositionStart;
    }



    /**
     * For each display cell i it shows flagArray[start + i], or an empty string once past the end.
     * Non-empty values are joined with trailing commas, and type 3 lines start with ">". Example,
     * type 3 with array [7,2,9,4,1], pick 2 and start 4: the cells become "1" and "", the line
     * ">1,\n" is added, and start becomes 6.
     */
    public void toWhat2() {

        if ((this.flagArray != null) && (this.mNumberViewList != null)) {

            StringBuilder sbTemp = new StringBuilder();

            if (runType == 3) {
                sbTemp.append(">");
            }

            for (int i = 0 ; i < this.mNumberViewList.size(); i++) {

                if (this.pickPositionStart + i < this.flagArray.length) {

                    this.mNumberViewList.set(i, String.valueOf(this.flagArray[this.pickPositionStart + i]));
                    if (!String.valueOf(this.flagArray[this.pickPositionStart + i]).equals("")) {
                        sbTemp.append(String.valueOf(this.flagArray[this.pickPositionStart + i]));
                        sbTemp.append(",");
                    }
                } else {
                    this.mNumberViewList.set(i,"");
                }


            }

            this.resultCopy.add(sbTemp.toString() + "\n");

            if (runType == 3) {
                this.pickPositionStart = this.pickPositionStart + numberPick;
            }

        }

    }


    /**
     * Clears the history only at the start of a sequence, so in type 3 the lines of successive
     * draws accumulate until the cursor is reset to 0.
     */
    public void toRunStart() {

        if (pickPositionStart == 0) {
            resultCopy.clear();
            this.resultCopy = new ArrayList<>();
        }

    }




    public float getSweepAngle() {
        return sweepAngle;
    }

    public void setSweepAngle(float sweepAngle) {
        this.sweepAngle = sweepAngle;
    }



    public float getTimer1Value() {
        return timer1Value;
    }


    /**
     * Turns the stored step count into degrees per step: "12" gives 360 / 12 = 30. "0" gives 0,
     * and text that is not a number leaves the previous value unchanged.
     */
    public void setTimer1Value(String timer1Value) {

        try {
            int timer1Int = Integer.parseInt(timer1Value);
            if (timer1Int == 0) {
                this.timer1Value = 0;
            } else {
                this.timer1Value = 360f / timer1Int;
            }
        } catch (Exception ex) {



        }

    }



    public void toRunEnd() {


    }



}
