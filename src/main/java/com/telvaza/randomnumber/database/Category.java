/*
 * Mutable holder for an id, a name and a flaga string. The setters store their argument as given,
 * so null strings pass through.
 */
package com.telvaza.randomnumber.database;

/**
 * One row of the table that CategoryDAO reads and writes.
 */
public class Category {
    /**
     * Stays 0 until setId is called.
     */
    private long id;
    private String name;
    private String flaga;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFlaga() {
        return flaga;
    }

    public void setFlaga(String flaga) {
        this.flaga = flaga;
    }
}
