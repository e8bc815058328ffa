package com.alvonex.cs;

/**
 * Plain holder for four edge coordinates. Nothing checks that left <= right or top <= bottom.
 * As a menu tile it also holds the tile's menu id (a jumpTo target), its position, the grid's
 * column count and the shortcut slot (vipLevel) a long press opens.
 */
public class ViewBounds {
    int left;
    int top;
    int right;
    int bottom;
    int menuId;
    int position;
    int maxColumn;
    int vipLevel;

    public ViewBounds(int menuId, int position, int maxColumn, int vipLevel) {
        this.menuId = menuId;
        this.position = position;
        this.maxColumn = maxColumn;
        this.vipLevel = vipLevel;
    }

    public int getMenuId() {
        return menuId;
    }

    public int getPosition() {
        return position;
    }

    public int getMaxColumn() {
        return maxColumn;
    }

    public int getVipLevel() {
        return vipLevel;
    }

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
