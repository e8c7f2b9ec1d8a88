/*
 * Subclasses the Nordic DFU base service only to name NotificationActivity as the activity its
 * notification opens when tapped.
 */
package com.melretia.factory.dfu;

import android.app.Activity;

import no.nordicsemi.android.dfu.DfuBaseService;

public class DfuService extends DfuBaseService {
    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return  NotificationActivity.class;
    }
}
