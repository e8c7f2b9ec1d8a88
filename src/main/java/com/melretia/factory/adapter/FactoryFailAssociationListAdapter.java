/*
 * Shows one list row per failed device association, with the cooler id, a Bluetooth serial and a
 * View button that opens a modal dialog with the full record. Callers swap the whole data set
 * through updateArrayListData. getView then binds each row through data binding and keeps that
 * binding as the row's tag for reuse. Labels come from the shared Language instance, with English
 * fallback text. Exceptions during binding are logged, and the view is still returned.
 */
package com.melretia.factory.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.melretia.factory.R;
import com.melretia.factory.databinding.DialogFailAssociationDetailBinding;
import com.melretia.factory.databinding.ItemFailAssociationBinding;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.sqlite.SqLiteFailAssignedDeviceModel;

import java.util.List;

public class FactoryFailAssociationListAdapter extends ArrayAdapter<SqLiteFailAssignedDeviceModel> {

    private static final String TAG = "FrigoglassFailAssociati";

    /**
     * Serves both as the adapter's context, through super, and as the owner of the detail dialog;
     * the click handler checks it for null before building anything.
     */
    private Activity activity;

    /**
     * Set once in the constructor; the second argument of each get call is the text used when no
     * translation is found.
     */
    private Language language = null;

    /**
     * Resource id 0 is passed because getView inflates its own layout and never relies on
     * ArrayAdapter's default single-TextView binding.
     */
    public FactoryFailAssociationListAdapter(List<SqLiteFailAssignedDeviceModel> results, Activity activity) {
        super(activity, 0, results);
        this.activity = activity;
        language = Language.getInstance();
    }

    /**
     * Synchronized on the adapter, so two concurrent replacements cannot interleave their clear
     * and addAll steps.
     */
    public synchronized void updateArrayListData(List<SqLiteFailAssignedDeviceModel> arrayList) {
        try {
            // Notification is off so that clear and addAll do not each refresh the list: replacing
            // 3 rows with 5 gives one redraw, not two.
            setNotifyOnChange(false);
            clear();
            // A null or empty list leaves the adapter empty, and observers are still notified so
            // the list shows no rows.
            if (null != arrayList && arrayList.size() > 0) {
                addAll(arrayList);
            }
            // Turned back on before the explicit notify so later add or remove calls refresh the
            // list by themselves again.
            setNotifyOnChange(true);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            ItemFailAssociationBinding binding = null;
            // On first use the row is inflated and its binding stored as the tag, so recycled rows
            // skip both inflation and view lookup.
            if (convertView == null) {
                LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                binding = DataBindingUtil
                        .inflate(layoutInflater, R.layout.item_fail_association, parent, false);
                convertView = binding.getRoot();
                convertView.setTag(binding);
            } else {
                // The cast holds only because every row this adapter hands out was built above
                // with that binding as its tag.
                binding = (ItemFailAssociationBinding) convertView.getTag();
            }

            SqLiteFailAssignedDeviceModel failAssignedDeviceModel = getItem(position);

            binding.txtCoolerSN.setText(failAssignedDeviceModel.getCoolerId());

            // A null MAC becomes "", so getRemoveColonMacFormat is never called with null, and the
            // else branch passes "" to getMacToSerial.
            String macAddress = failAssignedDeviceModel.getMacAddress() == null ? "" : Utils.getRemoveColonMacFormat(failAssignedDeviceModel.getMacAddress());

            // For the four Brivotec types the raw MAC is shown as the Bluetooth serial. Other devices
            // show a serial derived from the colon-free MAC.
            if (failAssignedDeviceModel.getSmartDeviceId() == SmartDeviceType.BrivotecIJBT.getSmartDeviceTypeId() || failAssignedDeviceModel.getSmartDeviceId() == SmartDeviceType.BrivotecIJBTM2.getSmartDeviceTypeId() || failAssignedDeviceModel.getSmartDeviceId() == SmartDeviceType.BrivotecPJBT.getSmartDeviceTypeId() || failAssignedDeviceModel.getSmartDeviceId() == SmartDeviceType.BrivotecPJBTM2.getSmartDeviceTypeId()) {
                binding.txtBTSN.setText(failAssignedDeviceModel.getMacAddress());
            } else {
                binding.txtBTSN.setText(Utils.getMacToSerial(macAddress));
            }

            binding.btnViewdetails.setText(language.get("VIEW", "View"));

            // The lambda captures this position's model, so the dialog shows the record bound at
            // this call; a recycled row gets a fresh listener on its next getView.
            binding.btnViewdetails.setOnClickListener(view -> {
                if (null != activity) {
                    // Inflated with a null parent because the AlertDialog supplies the container
                    // through setView.
                    DialogFailAssociationDetailBinding dialogBinding =
                            DataBindingUtil.inflate(LayoutInflater.from(activity),
                                    R.layout.dialog_fail_association_detail,
                                    null, false);
                    // If filling a field throws, the error is logged and the dialog is still shown
                    // with the fields set so far.
                    try {

                        dialogBinding.txtCoolerSN.setText(failAssignedDeviceModel.getCoolerId());

                        String dialogMacAddress = failAssignedDeviceModel.getMacAddress() == null ? "" : Utils.getRemoveColonMacFormat(failAssignedDeviceModel.getMacAddress());

                        if (failAssignedDeviceModel.getSmartDeviceId() == SmartDeviceType.BrivotecIJBT.getSmartDeviceTypeId() || failAssignedDeviceModel.getSmartDeviceId() == SmartDeviceType.BrivotecIJBTM2.getSmartDeviceTypeId() || failAssignedDeviceModel.getSmartDeviceId() == SmartDeviceType.BrivotecPJBT.getSmartDeviceTypeId() || failAssignedDeviceModel.getSmartDeviceId() == SmartDeviceType.BrivotecPJBTM2.getSmartDeviceTypeId()) {
                            dialogBinding.txtBTSN.setText(failAssignedDeviceModel.getMacAddress());
                        } else {
                            dialogBinding.txtBTSN.setText(Utils.getMacToSerial(dialogMacAddress));
                        }

                        dialogBinding.txtBTMacAddress.setText(failAssignedDeviceModel.getMacAddress());

                        dialogBinding.txtOfflineAssociatedOnDateTime.setText(failAssignedDeviceModel.getAssociatedOn());

                        dialogBinding.txtFailureDateTime.setText(failAssignedDeviceModel.getFailDateTime());

                        dialogBinding.txtReason.setText(failAssignedDeviceModel.getResponse());
                    } catch (Exception ex) {
                        MyBugfender.Log.e(TAG, ex);
                    }
                    AlertDialog dialog = new AlertDialog.Builder(activity).create();
                    // With both cancel paths off, touching outside or pressing back does nothing,
                    // so only the Close button ends the dialog.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.setView(dialogBinding.getRoot());
                    dialog.setTitle(language.get("Details", "Details"));
                    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, language.get("CLOSE", "Close"), (dialog1, which) -> {
                        try {
                            dialog1.dismiss();
                        } catch (Exception e) {
                            MyBugfender.Log.e(TAG, e);
                        }
                    });
                    dialog.show();
                }
            });

        } catch (Exception e) {
            // Logging here keeps one bad record from breaking the list; the row is returned as far
            // as it was filled.
            MyBugfender.Log.e(TAG, e);
        }

        return convertView;
    }
}
