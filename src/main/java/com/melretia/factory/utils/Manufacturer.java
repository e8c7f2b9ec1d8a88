/*
 * Groups named integer manufacturer codes, with NONE as -1, and wraps one chosen code in each
 * instance's public itemType field. The codes are plain, non-contiguous ints, so nothing stops any
 * int from being stored.
 */
package com.melretia.factory.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Manufacturer {

    public static final int NONE = -1;
    public static final int FRIGOGLASS = 4;
    public static final int KLIMASAN = 6;
    public static final int UBC = 5;
    public static final int WESTERN = 8;
    public static final int UGUR = 9;
    public static final int EFFICOLD = 16;
    public static final int IMBERA = 15;
    public static final int SANDEN = 18;
    public static final int SERSIM = 19;
    public static final int UNILEVER = 20;
    public static final int SWIRE_HK = 21;
    public static final int EVEREST_PROD = 21;
    public static final int EVEREST = 22;
    public static final int CC_SINGAPORE = 23;
    public static final int CC_MALAYSIA = 24;
    public static final int DOCRILUC = 25;

    public int itemType;

    public Manufacturer(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Kept only in source and declares no members, so it adds nothing at runtime or in the class
     * file.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ItemTypeDef {
    }
}
