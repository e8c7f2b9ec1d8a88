/*
 * Concrete binding for the log header row. It locates the six header text views through an
 * id-to-slot table, stores them in the superclass fields and keeps a single dirty flag. The layout
 * has no variables or observed fields, so a rebind only clears the flag and never changes what the
 * views show.
 */
package com.melretia.factory.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melretia.factory.R;

public class ItemLogHeaderBindingImpl extends ItemLogHeaderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each view id maps to its slot in the array that mapBindings fills. Slot 0 is the root
        // row, so six ids plus the root give the size 7 passed in the public constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txtDeviceSerialNumberHeader, 1);
        sViewsWithIds.put(R.id.txtCheckDateHeader, 2);
        sViewsWithIds.put(R.id.txtCheckTimeHeader, 3);
        sViewsWithIds.put(R.id.txtPingReceivedHeader, 4);
        sViewsWithIds.put(R.id.txtPingDateTimeHeader, 5);
        sViewsWithIds.put(R.id.txtGPRSStatusHeader, 6);
    }
    // views
    @NonNull
    private final android.widget.TableRow rootRow;

    public ItemLogHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemLogHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not the slot order. For example,
        // R.id.txtCheckDateHeader maps to slot 2, and bindings[2] is the first view argument,
        // txtCheckDateHeader; the id table and this list must change together.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            );
        this.rootRow = (android.widget.TableRow) bindings[0];
        // Clears the root row's tag, then associates this binding with the root view through
        // setRootTag.
        this.rootRow.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // With no variables, only one bit is used. Any nonzero value makes
                // hasPendingBindings report true until executeBindings clears it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flag is read and written only under this instance's lock, so invalidateAll,
        // hasPendingBindings and this method see a consistent value.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
