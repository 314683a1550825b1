/*
 * Holds four animation resource ids for enter, exit, pop-enter and pop-exit, each defaulting to 0.
 */
package com.xy.skinspecialist.datalogic.model;

/**
 * 扩展的切换动画
 */
public class AnimResId {

    public int mEnter = 0;
    public int mExit = 0;
    public int mPopEnter = 0;
    public int mPopExit = 0;


}
