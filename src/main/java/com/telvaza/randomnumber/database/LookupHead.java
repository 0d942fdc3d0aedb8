/*
 * Mutable holder for three longs and two strings, read and written through plain getters and
 * setters. Nothing is validated, so any long value or null string is kept as given.
 */
package com.telvaza.randomnumber.database;

/**
 * One row of the table that LookupHeadDAO reads and writes.
 */
public class LookupHead {
    /**
     * The long fields all start at 0 and the strings at null until their setters run.
     */
    private long id;
    private long type;
    private String name;
    private long selectSize;
    private String attribute1;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getType() {
        return type;
    }

    public void setType(long type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSelectSize() {
        return selectSize;
    }

    public void setSelectSize(long selectSize) {
        this.selectSize = selectSize;
    }

    public String getAttribute1() {
        return attribute1;
    }

    public void setAttribute1(String attribute1) {
        this.attribute1 = attribute1;
    }
}
