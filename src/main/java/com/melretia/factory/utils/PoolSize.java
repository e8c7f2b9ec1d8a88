/*
 * Holds four static int pool sizes, 200 through 800 in steps of 200.
 */
package com.melretia.factory.utils;

public class PoolSize {
    public static int POOL_200 = 200;
    public static int POOL_400 = 400;
    public static int POOL_600 = 600;
    public static int POOL_800 = 800;
}
