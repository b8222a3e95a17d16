/*
 * Pairs a kqjjz code with its name as two plain strings, each read and written directly through
 * its getter and setter.
 */
package com.galdarix.liip.driver.model;

public class PickUpKQJJZBean {
    private String kqjjzCode;
    private String kqjjzName;

    public String getKqjjzCode() {
        return kqjjzCode;
    }

    public void setKqjjzCode(String kqjjzCode) {
        this.kqjjzCode = kqjjzCode;
    }

    public String getKqjjzName() {
        return kqjjzName;
    }

    public void setKqjjzName(String kqjjzName) {
        this.kqjjzName = kqjjzName;
    }
}
