/*
 * Mutable holder pairing a code string with a value string under a long id. The setters keep
 * whatever they get, including null.
 */
package com.telvaza.randomnumber.database;

/**
 * One row of the table that MyConfigDAO reads and writes.
 */
public class MyConfig {
    /**
     * Defaults to 0 until setId runs.
     */
    private long id;
    private String code;
    private String value;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
