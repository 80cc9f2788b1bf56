/*
 * Holds a single public integer constant, _all, set to zero.
 */
package com.alletia.estrenos;

public class BR {
  public static final int _all = 0;
}
