/*
 * Data binding property ids; _all, with value 0, is the only one.
 */
package com.welrano.jiasuhe;

public class BR {
  public static final int _all = 0;
}
