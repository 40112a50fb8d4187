package com.umeng.socialize.shareboard;

/** Stand-in for the UMeng share SDK's SnsPlatform: one entry of the share board, named by its keyword. */
public class SnsPlatform {
    public String mKeyword;
}
