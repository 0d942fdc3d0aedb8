/*
 * Holds the dice settings for the roll screen (how many dice, and how many seconds a roll lasts)
 * together with the current arc angle of the countdown. initData loads the settings from the
 * config store, where they live as one JSON object under the code "Dice", and resets the angle.
 * toWriteJsonStr saves them. getSweepAngleRange turns the timer value into the degrees the arc
 * advances per second.
 */
package com.telvaza.randomnumber.dice;

import android.content.Context;

import com.telvaza.randomnumber.database.MyConfig;
import com.telvaza.randomnumber.database.MyConfigDAO;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class DiceDto implements Serializable {
    private Context context;
    /**
     * These defaults, 6 dice and a timer of 3, are used until stored settings are read, and they
     * are written as the first record when none exists.
     */
    private int numberPick = 6;
    private float sweepAngle = 0F;
    private float sweepAngleRange = 0F;
    private int timerValue = 3;//Timer


    public DiceDto(Context context) {
        this.context = context;
    }

    public void initData(){
        toReadJsonStr();
        sweepAngle = 0F;
    }

    public void toWriteJsonStr(){
        JSONObject rootObject = new JSONObject();
        try {
            rootObject.put("numberPick", this.numberPick);
            rootObject.put("timerValue", this.timerValue);

            MyConfigDAO dao = new MyConfigDAO(context);
            // The record is looked up by code, so repeated saves update the same entry: it is
            // inserted when absent and updated when present.
            MyConfig config = dao.getByCode("Dice");
            if(config == null){
                MyConfig myConfig = new MyConfig();
                myConfig.setCode("Dice");
                myConfig.setValue(rootObject.toString());
                dao.insert(myConfig);
            }else{
                config.setValue(rootObject.toString());
                dao.update(config);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void toReadJsonStr(){
        MyConfigDAO myConfigDAO = new MyConfigDAO(context);
        MyConfig config = myConfigDAO.getByCode("Dice");
        if(config != null){
            JSONObject rootObject = null;
            try {
                // If a key is missing or the value is not JSON, the exception is caught and fields
                // not yet read keep their values, e.g. numberPick is taken but timerValue stays 3.
                rootObject = new JSONObject(config.getValue());
                this.numberPick = rootObject.getInt("numberPick");
                this.timerValue = rootObject.getInt("timerValue");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            // With no stored record yet, the current defaults are saved so later reads find one.
            toWriteJsonStr();
        }
    }

    public int getNumberPick() {
        return numberPick;
    }

    public void setNumberPick(int numberPick) {
        this.numberPick = numberPick;
    }

    public float getSweepAngle() {
        return sweepAngle;
    }

    public void setSweepAngle(float sweepAngle) {
        this.sweepAngle = sweepAngle;
    }

    public float getSweepAngleRange() {
        float sweepAngleRange = 0F;
        try {
            if(timerValue != 0){
                // Degrees per one-second tick: a timer of 3 gives 120 and a timer of 4 gives 90; a
                // timer of 0 leaves the step at 0 rather than dividing by zero.
                sweepAngleRange = 360F / timerValue;
            }
        }catch (Exception e){
        }

        this.sweepAngleRange = sweepAngleRange;
        return this.sweepAngleRange;
    }

    public void setSweepAngleRange(float sweepAngleRange) {
        this.sweepAngleRange = sweepAngleRange;
    }


    public int getTimerValue() {
        return timerValue;
    }

    public void setTimerValue(int timerValue) {
        this.timerValue = timerValue;
    }
}
