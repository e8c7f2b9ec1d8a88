/*
 * Shows scanned BLE SmartDevice objects in a RecyclerView, binding each one to the item_ble_device
 * layout through data binding. The adapter keeps the caller's list object and changes it in place.
 * clear() empties it, while updateArrayListData diffs it against a new snapshot with DiffUtil,
 * replaces its contents and dispatches only the resulting change notifications. Item ids come from
 * the device address, so RecyclerView can keep rows matched across updates.
 */
package com.melretia.factory.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bugfender.sdk.MyBugfender;
import com.melretia.factory.R;
import com.melretia.factory.databinding.ItemBleDeviceBinding;
import com.zendeto.androidlelibrary.ble.SmartDevice;

import java.util.List;

public class BLEScannerAdapter extends RecyclerView.Adapter<BLEScannerAdapter.MyViewHolder> {

    private static final String TAG = "BLEScannerAdapter";

    private List<SmartDevice> smartDeviceList;

    public BLEScannerAdapter(List<SmartDevice> deviceList) {
        this.smartDeviceList = deviceList;
        // Stable ids have to be enabled before the adapter gets observers; getItemId supplies them
        // from the address hash.
        setHasStableIds(true);
    }

    public void clear() {
        smartDeviceList.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemBleDeviceBinding viewDataBinding =
                DataBindingUtil.inflate(
                        LayoutInflater.from(parent.getContext()),
                        R.layout.item_ble_device, parent, false);
        return new MyViewHolder(viewDataBinding);

    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        SmartDevice device = getItem(position);
        holder.binding.setSmartDevice(device);
    }


    public SmartDevice getItem(int position) {
        return smartDeviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Devices with the same address always get the same id; the address must be non-null for
        // hashCode to be called.
        return smartDeviceList.get(position).getAddress().hashCode();
    }


    @Override
    public int getItemCount() {
        return smartDeviceList == null ? 0 : smartDeviceList.size();
    }


    public class DeviceDiffCallback extends DiffUtil.Callback {
        private final List<SmartDevice> oldList;
        private final List<SmartDevice> newList;

        public DeviceDiffCallback(List<SmartDevice> oldList, List<SmartDevice> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Identity is the address string, so a device that is scanned again with new readings
            // is updated in its row instead of being removed and reinserted.
            return oldList.get(oldItemPosition).getAddress().equals(newList.get(newItemPosition).getAddress());
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            SmartDevice oldDevice = oldList.get(oldItemPosition);
            SmartDevice newDevice = newList.get(newItemPosition);
            // A row is rebound only when its RSSI or timestamp differs; changes to other device
            // fields alone do not trigger a redraw.
            return oldDevice.getRssi() == newDevice.getRssi() && oldDevice.getTimestamp() == newDevice.getTimestamp();
        }

        @Nullable
        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            // The payload is the new device, but the payload overload of onBindViewHolder is not
            // overridden, so RecyclerView's default falls back to a full bind.
            return newList.get(newItemPosition);
        }
    }

    public synchronized void updateArrayListData(List<SmartDevice> updatedList) {
        if (updatedList == null) {
            return;
        }
        try {
            // The diff must be computed before clear(), while the held list still has the old
            // items. detectMoves is false, so a reordering shows up as removals plus insertions.
            // updatedList must be a separate list object, because clearing the held list before
            // addAll would otherwise empty the source.
            final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DeviceDiffCallback(smartDeviceList, updatedList), false);
            smartDeviceList.clear();
            smartDeviceList.addAll(updatedList);
            diffResult.dispatchUpdatesTo(this);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }


    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private ItemBleDeviceBinding binding;

        MyViewHolder(ItemBleDeviceBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

    }


}
