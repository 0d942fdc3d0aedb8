/*
 * Mutable holder for an id, a headId, a name and attribute1. Each value is stored and returned
 * unchanged through its getter and setter, with no check on range or null.
 */
package com.telvaza.randomnumber.database;

/**
 * One row of the table that LookupLineDAO reads and writes.
 */
public class LookupLine {
    private long id;
    /**
     * Starts at 0. Nothing here checks it against any other record.
     */
    private long headId;
    private String name;
    private String attribute1;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getHeadId() {
        return headId;
    }

    public void setHeadId(long headId) {
        this.headId = headId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAttribute1() {
        return attribute1;
    }

    public void setAttribute1(String attribute1) {
        this.attribute1 = attribute1;
    }
}
