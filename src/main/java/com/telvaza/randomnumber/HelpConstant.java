/*
 * Holds three public string constants, each set to the same text as its own name.
 */
package com.telvaza.randomnumber;

public class HelpConstant {

    public static final String LuckyWheelHeadId = "LuckyWheelHeadId";
    public static final String RandomListHeadId = "RandomListHeadId";
    public static final String SoundCode = "SoundCode";
    public HelpConstant() {
    }
}
