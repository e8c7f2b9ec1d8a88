package com.melretia.factory;

/**
 * Ids of the bindable properties and variables of this package's layouts; 0 stands for "all".
 */
public class BR {
  public static final int _all = 0;

  public static final int smartDevice = 1;
}
