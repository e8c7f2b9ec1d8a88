/*
 * Gives int codes to four factory item types plus NONE, and wraps one chosen code in the public
 * itemType field.
 */
package com.melretia.factory.utils;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Factory {

    public static final int
            IMBERA_SERSIM_TURKEY_PROD = 22,
            IMBERA_MEXICO_PROD = 29,
            IMBERA_MEXICO_QA = 34,
            IMBERA_SERSIM_TURKEY_QA = 33,
            NONE = -1;

    public int itemType;

    /**
     * The SOURCE-retained IntDef is checked only by lint and omits NONE, so passing NONE here is
     * flagged while nothing checks at runtime.
     */
    public Factory(@ItemTypeDef int itemType) {
        this.itemType = itemType;
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            IMBERA_SERSIM_TURKEY_PROD,
            IMBERA_MEXICO_PROD,
            IMBERA_MEXICO_QA,
            IMBERA_SERSIM_TURKEY_QA,
    })
    @interface ItemTypeDef {
    }
}
