/*
 * Declares the C2D_MESSAGE permission name as a constant in a nested permission class.
 */
package com.alletia.estrenos;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.alletia.estrenos.permission.C2D_MESSAGE";
  }
}
