/*
 * A plain Android View built from an Activity, adding only an empty nested class and no behavior
 * of its own.
 */
package com.melretia.factory.barcode;

import android.app.Activity;
import android.view.View;

public final class AimView extends View {

    class AimVector {
    }

    public AimView(Activity activity) {
        super(activity);

    }
}
