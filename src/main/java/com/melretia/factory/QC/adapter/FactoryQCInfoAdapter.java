/*
 * Binds a list of QC records to rows of the item_factory_qc_info layout, one row per list
 * position, showing the cooler serial, the device serial and a pass or fail status. getView reuses
 * a recycled row when one is supplied. It keeps that row's TextViews in a ViewHolder stored as the
 * row's tag, so id lookups run only when a row is first inflated.
 */
package com.melretia.factory.QC.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bugfender.sdk.MyBugfender;
import com.melretia.factory.R;
import com.zendeto.androidlelibrary.sqlite.SqLiteQCInfoModel;

import java.util.List;

public class FactoryQCInfoAdapter extends ArrayAdapter<SqLiteQCInfoModel> {
    private static final String TAG = "FactoryQCInfoAdapter";
    private List<SqLiteQCInfoModel> qcInfoModelList;
    private Activity activity;

    public FactoryQCInfoAdapter(List<SqLiteQCInfoModel> qcInfoModelList, Activity activity) {
        // Resource id 0 is not used to build rows, because getView inflates its own layout.
        super(activity, 0, qcInfoModelList);
        this.activity = activity;
        this.qcInfoModelList = qcInfoModelList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_factory_qc_info, parent, false);
                viewHolder.txtCoolerSN = convertView.findViewById(R.id.txtCoolerSN);
                viewHolder.txtBTSN = convertView.findViewById(R.id.txtBTSN);
                viewHolder.txtStatus = convertView.findViewById(R.id.txtStatus);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // A null entry skips binding, so a recycled row keeps the texts of the record it
            // showed before.
            SqLiteQCInfoModel qcInfoModel = qcInfoModelList.get(position);
            if (qcInfoModel != null) {
                viewHolder.txtCoolerSN.setText(qcInfoModel.getCoolerSN());
                viewHolder.txtBTSN.setText(qcInfoModel.getBTSN());
                // Error type 0 is a passed check, as on the other QC screens; any other value shows NOK.
                viewHolder.txtStatus.setText(qcInfoModel.getErrorType() == 0 ? "OK" : "NOK");
                // Resources.getColor with a theme argument, null here, needs API 23 or newer.
                viewHolder.txtStatus.setTextColor(qcInfoModel.getErrorType() == 0 ? activity.getResources().getColor(R.color.qc_success_color, null) : activity.getResources().getColor(R.color.qc_error_color, null));
            }
        } catch (Exception e) {
            // A failure while binding is only logged and the row is still returned, so one bad
            // record does not stop the list.
            MyBugfender.Log.e(TAG, e);
        }
        return convertView;
    }

    /**
     * Holds the three TextViews of one row; it lives in the row's tag from its first inflation on.
     */
    private static class ViewHolder {
        TextView txtCoolerSN, txtBTSN, txtStatus;
    }
}
