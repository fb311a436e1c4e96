/*
 * Holds the string constant that names this app's C2D_MESSAGE permission.
 */
package com.ralrovik.apps;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.ralrovik.apps.permission.C2D_MESSAGE";
  }
}
