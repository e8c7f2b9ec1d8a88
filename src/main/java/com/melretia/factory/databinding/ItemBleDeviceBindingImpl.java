/*
 * Fills the item_ble_device row from a SmartDevice. The path is setSmartDevice, then the dirty
 * flag mDirtyFlags, then requestRebind, then executeBindings. Construction maps the view tree into
 * a ten-slot array, with slot 0 the CardView root, and picks the text views out of fixed slots.
 * Bit 0x1 means the device changed and bit 0x2 means a full invalidation. mDirtyFlags is read and
 * written only under synchronized(this), so a device set while a bind runs is not lost.
 * executeBindings copies the address and RSSI into the views and passes the whole device to the
 * com.melretia.factory.utils.BindingAdapter helpers for the time, signal label and level views.
 */
package com.melretia.factory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melretia.factory.R;

public class ItemBleDeviceBindingImpl extends ItemBleDeviceBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // tvLastSeenLabel is found by its id and lands in slot 9. It is not cleared in the
        // constructor because it has no binding tag.
        sViewsWithIds.put(R.id.tvLastSeenLabel, 9);
    }
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;

    public ItemBleDeviceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills an array of 10 views. Slots 1 to 8 are the bound text
        // views and slot 9 is the id-mapped label.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ItemBleDeviceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 tells ViewDataBinding that no observable fields are tracked. The slot order
        // matches the base constructor: 1 is the MAC text and 9, 8, 2 and 3 are the last-seen and
        // signal views. Slots 4 to 7 are the four level views.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            );
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        // Clears the tags that mapBindings used to locate each bound view, so those views no
        // longer carry the marker.
        this.mboundView0.setTag(null);
        this.tvDeviceMac.setTag(null);
        this.tvLastSeenValue.setTag(null);
        this.tvSignalLabel.setTag(null);
        this.tvSignalValue.setTag(null);
        this.txtLevel1.setTag(null);
        this.txtLevel2.setTag(null);
        this.txtLevel3.setTag(null);
        this.txtLevel4.setTag(null);
        // Links this binding to root so that a later bind or DataBindingUtil lookup on the same
        // view returns this instance.
        setRootTag(root);
        // The field initializer has already set mDirtyFlags to all ones. invalidateAll overwrites
        // it with 0x2 and schedules the first executeBindings, so the views are filled even if no
        // device is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only 0x2 still satisfies the 0x3 mask in executeBindings. An
                // invalidation therefore redraws every view from the current mSmartDevice.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means an executeBindings pass has not yet consumed a change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the smartDevice property, the same id passed to notifyPropertyChanged. Any other
        // id returns false so the caller knows the variable is not part of this layout.
        if (1 == variableId) {
            setSmartDevice((com.zendeto.androidlelibrary.ble.SmartDevice) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSmartDevice(@Nullable com.zendeto.androidlelibrary.ble.SmartDevice SmartDevice) {
        this.mSmartDevice = SmartDevice;
        synchronized(this) {
            // ORs in the bit rather than assigning it, so a pending 0x2 invalidation survives. For
            // example, 0x2 becomes 0x3.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of property 1 before the rebind is queued. The views themselves
        // change later, in executeBindings.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a field change to report.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copies and zeroes the flags under the lock. A setSmartDevice call during the rest of
            // this pass sets a fresh bit and triggers another pass.
            mDirtyFlags = 0;
        }
        java.lang.String smartDeviceAddress = null;
        int smartDeviceRssi = 0;
        com.zendeto.androidlelibrary.ble.SmartDevice smartDevice = mSmartDevice;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null device, the address stays null and the RSSI stays 0. The MAC view is
                // cleared and setRSSI receives 0.
                if (smartDevice != null) {
                    // read smartDevice.address
                    smartDeviceAddress = smartDevice.getAddress();
                    // read smartDevice.rssi
                    smartDeviceRssi = smartDevice.getRssi();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.tvDeviceMac.setText(smartDeviceAddress);
            // The helpers receive the device itself, which may be null, rather than single fields.
            // What each view shows is decided inside BindingAdapter.
            com.melretia.factory.utils.BindingAdapter.setDateTime(this.tvLastSeenValue, smartDevice);
            com.melretia.factory.utils.BindingAdapter.setSignalLabel(this.tvSignalLabel, smartDevice);
            com.melretia.factory.utils.BindingAdapter.setRSSI(this.tvSignalValue, smartDeviceRssi);
            com.melretia.factory.utils.BindingAdapter.setLevel1(this.txtLevel1, smartDevice);
            com.melretia.factory.utils.BindingAdapter.setLevel2(this.txtLevel2, smartDevice);
            com.melretia.factory.utils.BindingAdapter.setLevel3(this.txtLevel3, smartDevice);
            com.melretia.factory.utils.BindingAdapter.setLevel4(this.txtLevel4, smartDevice);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): smartDevice
        flag 1 (0x2L): null
    flag mapping end*/
}
