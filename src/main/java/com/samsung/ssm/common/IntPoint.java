package com.samsung.ssm.common;

/**
 * Point composed by two integer coordinates
 */
public class IntPoint {
    /**
     * Fields are package-private and mutable, and have no accessors.
     */
    int x = 0;
    int y = 0;

    public IntPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
