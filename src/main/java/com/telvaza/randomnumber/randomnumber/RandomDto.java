/*
 * Holds the settings and per-draw state of a random-number picker: the range, the pick count, the
 * run mode, an odd/even filter and a timer value for a spinning sweep. Settings are stored as one
 * JSON string under the config code "RandomNumber" through MyConfigDAO; toWriteJsonStr saves them
 * and initData restores them. A draw fills flagArray through toRunType1, toRuntype2 or toRuntype3.
 * Then toWhat2 copies a window of flagArray into mNumberViewList and appends the shown values to
 * resultCopy, so toNewmNumberViewList must size the view list first. In mode 3, toWhat2 advances
 * pickPositionStart, so later calls deal further into the same shuffled deck.
 */
package com.telvaza.randomnumber.randomnumber;

import android.content.Context;

import com.telvaza.randomnumber.database.MyConfig;
import com.telvaza.randomnumber.database.MyConfigDAO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RandomDto implements Serializable {
    private static String TAG = "RandomDto";
    /**
     * Used only to open a MyConfigDAO on each read or write of the stored settings.
     */
    private Context context;
    private int numberMin = 1;
    private int numberMax = 9;
    private int numberPick = 1;
    /**
     * Mode 3 also caps the range at 10000 values in setNumberMin and setNumberMax, keeps the deck
     * between calls in toRuntype3 and makes toWhat2 advance pickPositionStart.
     */
    private int runType = 1; //1.重複 2.不重複 3.抓牌
    private int evenOddType = 0; //evenOddType 0.單/雙數皆可 1.單數 2.雙數
    /**
     * Index in flagArray where the next displayed window starts; only toWhat2 in mode 3 moves it
     * forward, and only the setter moves it back.
     */
    private int pickPositionStart=0;

    private String[] flagArray=null;

    private List<String> mNumberViewList = new ArrayList<>();
    //抓牌類型資料
    private List<String> resultCopy = new ArrayList<>();

    //方形輪盤
    private float sweepAngle = 0;
    /**
     * Persisted with the other settings; getTimer1Value2 divides 360 by it, so the default 5 gives
     * 72.
     */
    private float timer1Value = 5;

    public RandomDto(Context context) {
        this.context = context;
    }

    public void initData(){
        //從json取得資料
        toReadJsonStr();
        // The sweep angle is not part of the stored JSON, so every load restarts it at 0.
        sweepAngle = 0;
    }



    /**
     * flagArray, pickPositionStart and sweepAngle are not saved. A row is inserted when none
     * exists under the code, otherwise the existing row is updated, so one record holds the
     * settings.
     */
    public void toWriteJsonStr(){
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("numberMax", numberMax);
            jobj.put("numberMin",numberMin);
            jobj.put("numberPick",numberPick);
            jobj.put("runType", runType);
            jobj.put("evenOddType", evenOddType);
            jobj.put("timer1Value", timer1Value);

            MyConfigDAO rob = new MyConfigDAO(context);
            MyConfig d = rob.getByCode("RandomNumber");
            if(d==null){
                d = new MyConfig();
                d.setCode("RandomNumber");
                d.setValue(jobj.toString());
                rob.insert(d);
            }else{
                d.setValue(jobj.toString());
                rob.update(d);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * With no stored row the current values stay. Keys are read in order, so a JSONException on a
     * missing key keeps the values already read and leaves the later fields unchanged.
     */
    public void toReadJsonStr(){

        MyConfigDAO rob = new MyConfigDAO(context);
        MyConfig d = rob.getByCode("RandomNumber");
        if(d!=null){
            try {
                JSONObject jbj = new JSONObject(d.getValue());
                numberMax = jbj.getInt("numberMax");
                numberMin = jbj.getInt("numberMin");
                numberPick = jbj.getInt("numberPick");
                runType = jbj.getInt("runType");
                evenOddType = jbj.getInt("evenOddType");

                timer1Value = (float) jbj.getDouble("timer1Value");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    public int getNumberMin() {
        return numberMin;
    }

    /**
     * Example in mode 3 with max 20000: setNumberMin(5) gives 19995 > 9999, so max becomes 10004
     * and true is returned; the nested setNumberMax call then finds the range within the cap.
     */
    public boolean setNumberMin(int numberMin) { //返回值 true表示最大值因抓牌上限被調整 false表示沒有
        this.numberMin = numberMin;
        if(this.numberMin>numberMax){
            numberMax = this.numberMin;
        }
        if(runType==3){ //抓牌 範圍最多一萬張
            if(numberMax-this.numberMin>9999){
                numberMax = this.numberMin + 9999;
                setNumberMax(numberMax);
                return true;
            }
        }
        return false;
    }

    public int getNumberMax() {
        return numberMax;
    }

    /**
     * A max below min pulls min down to it. Example in mode 3 with min 1: setNumberMax(50000)
     * stores 10000 and returns true.
     */
    public boolean setNumberMax(int numberMax) { //返回值 true表示最大值因抓牌上限被調整 false表示沒有
        this.numberMax = numberMax;

        if(this.numberMin>this.numberMax){
            this.numberMin = this.numberMax;
        }
        if(runType==3){ //抓牌 範圍最多一萬張
            if(this.numberMax-this.numberMin>9999){
                this.numberMax = this.numberMin + 9999;
                return true;
            }
        }
        return false;
    }

    public int getNumberPick() {
        return numberPick;
    }

    public void setNumberPick(int numberPick) {
        this.numberPick = numberPick;
    }

    public int getRunType() {
        return runType;
    }

    public void setRunType(int runType) {
        this.runType = runType;
    }

    public int getEvenOddType() {
        return evenOddType;
    }

    public void setEvenOddType(int evenOddType) {
        this.evenOddType = evenOddType;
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

    public void setmNumberViewList(List<String> mNumberViewList) {
        this.mNumberViewList = mNumberViewList;
    }

    /**
     * Fills the list with the labels "1" to "x"; its size sets how many values toRunType1 draws
     * and how many slots toWhat2 fills.
     */
    public void toNewmNumberViewList(int x) { //重新建立顯示清單並把值塞進去
        mNumberViewList.clear();
        for(int i=0;i<x;i++){
            mNumberViewList.add(String.valueOf(i+1));
        }
    }

    public List<String> getResultCopy() {
        return resultCopy;
    }

    public void setResultCopy(List<String> resultCopy) {
        this.resultCopy = resultCopy;
    }
    /**
     * The clear runs before the new list is created, so a list handed out earlier by getResultCopy
     * is emptied as well.
     */
    public void toNewResultCopy() { //清空結果清單
        resultCopy.clear();
        resultCopy = new ArrayList<>();
    }


    /**
     * Draws one value per view slot with no check against earlier draws, so values may repeat.
     */
    public void toRunType1(){ //1.重複  單/雙數不分 都第一個直接call這個

        flagArray = new String[mNumberViewList.size()];

        for(int i=0;i<mNumberViewList.size();i++){
            // The long cast keeps numberMax-numberMin+1 from overflowing on very wide ranges.
            // Example with range 1..9: floor(random*9+1) gives 1 to 9.
            int x =(int)Math.floor(Math.random()*((long)numberMax-numberMin+1)+numberMin);
            x = toCheckEvenAdd(x,numberMax);

            flagArray[i] = String.valueOf(x);
        }
    }

    /**
     * Moves x up one to the wanted parity and steps back 2 if that passes the max. Example in odd
     * mode with max 10: x=10 becomes 11, then 9.
     */
    private int toCheckEvenAdd(int x,int numberMax){ //evenOddType 0.單/雙數皆可 1.單數 2.雙數
        switch (evenOddType){
            case 1: //1.單數
                if(x%2==0){
                    x=x+1 ;//是雙數就加1
                }
                if(x>numberMax){
                    x=x-2;//超過最大值就減2
                }
                return x;
            case 2: //2.雙數
                if(x%2!=0){
                    x=x+1 ;//是單數就加1
                }
                if(x>numberMax){
                    x=x-2;//超過最大值就減2
                }
                return x;
            case 0: //0.單/雙數皆可
            default:
                return x;
        }
    }





    public void toRuntype2(){ //2.不重複
        // Ranges of 10001 or more values fall back to toRunType1, where repeats are possible.
        int tempLength = numberMax-numberMin+1; //設定的最大數-設定的最小數 +1
        if(tempLength<10001) { //超過一萬個數字就改用可重複的方式
            final int MAXCARDNO = (numberMax - numberMin + 1);
            try {
                List<Integer> aryPoker = new ArrayList<>();
                int cno = 0;
                // The odd test uses !=0, so negative odd numbers, whose remainder is -1, count as
                // odd.
                for (int i = 0; i < MAXCARDNO; i++) { //依單/雙數條件塞進數字
                    cno = numberMin + i;
                    switch (evenOddType){ //evenOddType  0.單/雙數皆可 1.單數 2.雙數
                        case 1:
                            if(cno%2!=0){
                                aryPoker.add(cno);
                            }
                            break;
                        case 2:
                            if(cno%2==0){
                                aryPoker.add(cno);
                            }
                            break;
                        case 0: //0.單/雙數皆可
                        default:
                            aryPoker.add(cno);
                            break;
                    }

                }



                // 隨機交換打亂順序
                for (int i = 0; i < aryPoker.size(); i++) {
                    // ran is uniform in 0..i, so swapping element i with it builds a uniformly
                    // shuffled list.
                    int ran = (int) (Math.random() * (i + 1));
                    // 交換位置
                    int itemp = aryPoker.get(i);
                    aryPoker.set(i, aryPoker.get(ran));
                    aryPoker.set(ran, itemp);
                }
                flagArray=null;
                //轉存回來給紙牌用
                flagArray = new String[MAXCARDNO];
                for (int i = 0; i < flagArray.length; i++) {
                    flagArray[i] = "";
                }
                //轉存回來給紙牌用
                for (int i = 0; i < aryPoker.size(); i++) {
                    flagArray[i] = String.valueOf(aryPoker.get(i));
                }
            } catch (Exception e) {
                // Any exception while building or shuffling the list falls back to the repeating
                // draw.
                toRunType1();
            }
        }else{
            toRunType1();
        }

    }

    public void toRuntype3(){//3.抓牌
        // The deck is built only at position 0; later calls keep flagArray so toWhat2 can deal the
        // next cards from it.
        if(pickPositionStart==0) {

            int tempLength = numberMax - numberMin + 1; //設定的最大數-設定的最小數 +1
            if(tempLength<10001) { //超過一萬個數字就改用可重複的方式
                final int MAXCARDNO = (numberMax - numberMin + 1);
                try {
                    List<Integer> aryPoker = new ArrayList<>();
                    int cno = 0;
                    for (int i = 0; i < MAXCARDNO; i++) { //依單/雙數條件塞進數字
                        cno = numberMin + i;
                        switch (evenOddType) { //evenOddType  0.單/雙數皆可 1.單數 2.雙數
                            case 1:
                                if (cno % 2 != 0) {
                                    aryPoker.add(cno);
                                }
                                break;
                            case 2:
                                if (cno % 2 == 0) {
                                    aryPoker.add(cno);
                                }
                                break;
                            case 0: //0.單/雙數皆可
                            default:
                                aryPoker.add(cno);
                                break;
                        }

                    }


                    // 隨機交換打亂順序
                    for (int i = 0; i < aryPoker.size(); i++) {
                        int ran = (int) (Math.random() * (i + 1));
                        // 交換位置
                        int itemp = aryPoker.get(i);
                        aryPoker.set(i, aryPoker.get(ran));
                        aryPoker.set(ran, itemp);
                    }
                    flagArray = null;
                    //轉存回來給紙牌用
                    flagArray = new String[aryPoker.size()];
                    for (int i = 0; i < aryPoker.size(); i++) {
                        flagArray[i] = "";
                    }

                    for (int i = 0; i < aryPoker.size(); i++) {
                        flagArray[i] = String.valueOf(aryPoker.get(i));
                    }
                } catch (Exception e) {
                    toRunType1();
                }
            }else{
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
     * Fills each view slot from flagArray starting at pickPositionStart and blanks slots past its
     * end. Non-empty values are joined with a trailing comma each, with ">" first in mode 3, and
     * added to resultCopy as one line. Example in mode 3 with 3 slots, numberPick 3 and a 5-card
     * deck: the first call shows 3 cards and moves to 3; the second shows 2 cards and a blank and
     * moves to 6.
     */
    public void toWhat2(){
        if(flagArray!=null && mNumberViewList!=null){
            StringBuilder sb = new StringBuilder();
            if(runType==3){
                sb.append(">"); //加個比大小符號 讓人看起來像投注
            }
            for(int i=0;i<mNumberViewList.size();i++){
                if(pickPositionStart+i<flagArray.length){
                    mNumberViewList.set(i,String.valueOf(flagArray[pickPositionStart+i]));

                    if( !String.valueOf(flagArray[pickPositionStart+i]).equals("")   ){
                        sb.append(String.valueOf(flagArray[pickPositionStart+i]));
                        sb.append(",");
                    }

                }else{
                    mNumberViewList.set(i,"");
                }
            }
            resultCopy.add(sb.toString()+"\n");

            if(runType==3){
                // The step is numberPick, not the number of view slots, so the two must match for
                // consecutive windows.
                pickPositionStart += numberPick;
            }
        }

    }


    /**
     * History is cleared only at the start of a fresh deal, so a mode 3 deal in progress keeps its
     * earlier lines.
     */
    public void toRunStart(){
        if(pickPositionStart==0){
            resultCopy.clear();
            resultCopy = new ArrayList<>();
        }
    }

    public void toRunEnd(){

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
     * Example: timer1Value 5 gives 72 and 2.5 gives 144; a zero setting returns 0.
     */
    public float getTimer1Value2() {//360度除以設定的時間值
        float f = 0;
        try{
            if(timer1Value!=0){
                f= 360/timer1Value;
            }
        }catch (Exception e){

        }
        return f;
    }

    /**
     * Float.parseFloat is not guarded here, so non-numeric text throws NumberFormatException and
     * null throws NullPointerException to the caller.
     */
    public void setTimer1Value(String timer1Value) {
        this.timer1Value =  Float.parseFloat(timer1Value);
    }
}
