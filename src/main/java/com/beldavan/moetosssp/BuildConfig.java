package com.beldavan.moetosssp;

/**
 * 
 * BuildConfigクラスです。
 */
public final class BuildConfig
{
    public final static boolean DEBUG = true;
}
