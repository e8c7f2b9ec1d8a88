/*
 * Shows one list row per successful device association, with the cooler id, a Bluetooth serial and
 * a View button that opens a modal detail dialog. Callers replace the data set through
 * updateArrayListData. getView inflates each row from a layout resource and looks up its views by
 * id on every call, since no holder is stored. The dialog repeats the row's serial rule and adds
 * the MAC, the association time, the success time and the response text. Labels come from the
 * shared Language instance with English fallbacks, and exceptions are logged without ending the
 * list.
 */
package com.melretia.factory.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.bugfender.sdk.MyBugfender;
import com.melretia.factory.R;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.sqlite.SqLiteSuccessAssociatedDeviceModel;

import java.util.List;

public class FactorySuccessAssociationListAdapter extends ArrayAdapter<SqLiteSuccessAssociatedDeviceModel> {

    private static final String TAG = "FrigoglassFailAssociati";

    /**
     * Used as the adapter's context and as the owner of the detail dialog; the click handler skips
     * the dialog when it is null.
     */
    private Activity activity;

    /**
     * Fetched once in the constructor; each get call passes a key and the English text to use when
     * no translation is found.
     */
    private Language language = null;

    /**
     * Resource id 0 is passed because getView inflates item_factory_success_association itself
     * rather than using ArrayAdapter's default text binding.
     */
    public FactorySuccessAssociationListAdapter(List<SqLiteSuccessAssociatedDeviceModel> results, Activity activity) {
        super(activity, 0, results);
        this.activity = activity;
        language = Language.getInstance();
    }

    /**
     * Synchronized so concurrent callers cannot interleave clear and addAll on the shared backing
     * list.
     */
    public synchronized void updateArrayListData(List<SqLiteSuccessAssociatedDeviceModel> arrayList) {
        try {
            // Suppresses the automatic refresh from clear and addAll, so a full replacement
            // triggers exactly one notifyDataSetChanged.
            setNotifyOnChange(false);
            clear();
            // A null or empty list leaves the adapter empty, yet observers are still told to
            // redraw.
            if (null != arrayList && arrayList.size() > 0) {
                addAll(arrayList);
            }
            // Restores automatic notification for later single-item changes before sending the one
            // refresh.
            setNotifyOnChange(true);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            // A recycled row keeps its inflated layout, but the findViewById calls below run again
            // on every getView because no holder is cached.
            if (convertView == null) {
                LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                convertView = layoutInflater
                        .inflate(R.layout.item_factory_success_association, parent, false);
            }

            SqLiteSuccessAssociatedDeviceModel successAssignedDeviceModel = getItem(position);

            TextView txtCoolerSN = convertView.findViewById(R.id.txt_CoolerSN);
            txtCoolerSN.setText(successAssignedDeviceModel.getCoolerId());

            TextView txtBTSN = convertView.findViewById(R.id.txt_BTSN);

            // Null MAC becomes "" so the colon-stripping helper never sees null; the non-matching
            // branch then converts "" with getMacToSerial.
            String macAddress = successAssignedDeviceModel.getMacAddress() == null ? "" : Utils.getRemoveColonMacFormat(successAssignedDeviceModel.getMacAddress());

            // For the four Brivotec types the raw MAC is shown as the Bluetooth serial. Other devices
            // show a serial derived from the colon-free MAC.
            if (successAssignedDeviceModel.getSmartDeviceId() == SmartDeviceType.BrivotecIJBT.getSmartDeviceTypeId() || successAssignedDeviceModel.getSmartDeviceId() == SmartDeviceType.BrivotecIJBTM2.getSmartDeviceTypeId() || successAssignedDeviceModel.getSmartDeviceId() == SmartDeviceType.BrivotecPJBT.getSmartDeviceTypeId() || successAssignedDeviceModel.getSmartDeviceId() == SmartDeviceType.BrivotecPJBTM2.getSmartDeviceTypeId()) {
                txtBTSN.setText(successAssignedDeviceModel.getMacAddress());
            } else {
                txtBTSN.setText(Utils.getMacToSerial(macAddress));
            }

            Button btnViewDetail = convertView.findViewById(R.id.btn_viewdetails);
            btnViewDetail.setText(language.get("VIEW", "View"));

            // The lambda captures the model for this position, so each click shows the record the
            // row was last bound to.
            btnViewDetail.setOnClickListener(view -> {
                if (null != activity) {
                    // Inflated with no parent because the AlertDialog adds the view itself through
                    // setView.
                    View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_factory_success_association, null);
                    // A failure while filling any field is logged, and the dialog still opens with
                    // whatever was set before it.
                    try {
                        TextView txtDialogCoolerSN = dialogView.findViewById(R.id.txt_CoolerSN);
                        txtDialogCoolerSN.setText(successAssignedDeviceModel.getCoolerId());

                        TextView txtDialogBTSN = dialogView.findViewById(R.id.txt_BTSN);

                        String dialogMacAddress = successAssignedDeviceModel.getMacAddress() == null ? "" : Utils.getRemoveColonMacFormat(successAssignedDeviceModel.getMacAddress());
                        txtDialogBTSN.setText(Utils.getMacToSerial(dialogMacAddress));

                        // This branch sets the final serial text in the dialog, using the same
                        // Brivotec rule as the row.
                        if (successAssignedDeviceModel.getSmartDeviceId() == SmartDeviceType.BrivotecIJBT.getSmartDeviceTypeId() || successAssignedDeviceModel.getSmartDeviceId() == SmartDeviceType.BrivotecIJBTM2.getSmartDeviceTypeId() || successAssignedDeviceModel.getSmartDeviceId() == SmartDeviceType.BrivotecPJBT.getSmartDeviceTypeId() || successAssignedDeviceModel.getSmartDeviceId() == SmartDeviceType.BrivotecPJBTM2.getSmartDeviceTypeId()) {
                            txtDialogBTSN.setText(successAssignedDeviceModel.getMacAddress());
                        } else {
                            txtDialogBTSN.setText(Utils.getMacToSerial(dialogMacAddress));
                        }

                        TextView txtBTMacAddress = dialogView.findViewById(R.id.txt_BTMacAddress);
                        txtBTMacAddress.setText(successAssignedDeviceModel.getMacAddress());

                        TextView txtOfflineAssociatedOnDateTime = dialogView.findViewById(R.id.txt_OfflineAssociatedOnDateTime);
                        txtOfflineAssociatedOnDateTime.setText(successAssignedDeviceModel.getAssociatedOn());

                        // The success timestamp from the model goes into the txt_SuccessDateTime
                        // field.
                        TextView txtFailureDateTime = dialogView.findViewById(R.id.txt_SuccessDateTime);
                        txtFailureDateTime.setText(successAssignedDeviceModel.getSuccessDateTime());

                        TextView txtReason = dialogView.findViewById(R.id.txt_Reason);
                        txtReason.setText(successAssignedDeviceModel.getResponse());
                    } catch (Exception ex) {
                        MyBugfender.Log.e(TAG, ex);
                    }
                    AlertDialog dialog = new AlertDialog.Builder(activity).create();
                    // Neither touching outside nor pressing back closes the dialog; only the
                    // negative Close button does.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.setView(dialogView);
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
            // Logging here keeps one bad record from breaking the list; the partly filled row is
            // still returned.
            MyBugfender.Log.e(TAG, e);
        }

        return convertView;
    }
}
