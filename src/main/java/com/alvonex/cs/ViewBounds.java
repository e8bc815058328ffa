package com.alvonex.cs;

/**
 * Plain holder for four edge coordinates. Nothing checks that left <= right or top <= bottom.
 */
public class ViewBounds {
    int left;
    int top;
    int right;
    int bottom;

    public int getLeft() {
        return left;
    }

    public int getBottom() {
        return bottom;
    }

    public int getTop() {
        return top;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public int getRight() {
        return right;
    }
}
