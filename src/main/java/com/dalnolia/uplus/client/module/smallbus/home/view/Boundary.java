/*
 * Axis-aligned screen rectangle anchored at a point. The init methods place it to the right or to
 * the left of that point, isIntersect tests it for overlap with another box, and copy returns an
 * independent box that later init calls on this one leave unchanged.
 */
package com.dalnolia.uplus.client.module.smallbus.home.view;

import android.graphics.Point;

import java.io.Serializable;

/**
 * Screen box of a station label, used by RankerOverlay to keep labels apart. Serializable because
 * Station keeps one and travels in Intents.
 */
public class Boundary implements Serializable {

    public int left;
    public int top;
    public int right;
    public int bottom;

    /**
     * Box starting at p.x and reaching w to the right, vertically centred on p.y.
     */
    public void initWithRight(Point p, int w, int h) {
        set(p.x, p.y - h / 2, p.x + w, p.y - h / 2 + h);
    }

    /**
     * Box ending at p.x and reaching w to the left, vertically centred on p.y.
     */
    public void initWithLeft(Point p, int w, int h) {
        set(p.x - w, p.y - h / 2, p.x, p.y - h / 2 + h);
    }

    /**
     * Comparisons are strict, so boxes that only touch do not intersect: one with right 10 and
     * another with left 10 gives 10 < 10, which is false.
     */
    public boolean isIntersect(Boundary other) {
        return left < other.right && other.left < right && top < other.bottom && other.top < bottom;
    }

    public Boundary copy() {
        Boundary b = new Boundary();
        b.set(left, top, right, bottom);
        return b;
    }

    private void set(int l, int t, int r, int b) {
        left = l;
        top = t;
        right = r;
        bottom = b;
    }
}
