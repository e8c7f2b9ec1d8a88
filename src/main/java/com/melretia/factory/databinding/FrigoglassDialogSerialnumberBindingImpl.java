/*
 * Concrete binding for the serial-number dialog: it maps the layout's views into an array, hands
 * them to the base constructor, and tracks pending work in one dirty-flag word. The layout binds
 * no variables or observable fields. As a result, executeBindings only clears the flags,
 * setVariable returns true for any id, and onFieldChange always returns false.
 */
package com.melretia.factory.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melretia.factory.R;

public class FrigoglassDialogSerialnumberBindingImpl extends FrigoglassDialogSerialnumberBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts with all bits set, so the binding reports pending work until the first
     * executeBindings; any non-zero value means a rebind is due.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mboundView0;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The views get indices 1 to 3 of the bindings array. Index 0 is the root LinearLayout,
        // which is why mapBindings is asked for 4 slots.
        sViewsWithIds.put(R.id.edt_SerialNumber, 1);
        sViewsWithIds.put(R.id.btn_save, 2);
        sViewsWithIds.put(R.id.btn_close, 3);
    }

    public FrigoglassDialogSerialnumberBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FrigoglassDialogSerialnumberBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Array indices follow sViewsWithIds: 3 is the close button, 2 the save button and 1 the
        // text field; the 0 is the count of observable local fields.
        super(bindingComponent, root, 0, (Button) bindings[3], (Button) bindings[2], (EditText) bindings[1]);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root view's tag before setRootTag records this binding on root.
        this.mboundView0.setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Sets a single dirty bit under the lock, then requests the rebind outside the lock.
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    protected void executeBindings() {
        synchronized (this) {
            // Nothing to push to the views, so executing the bindings only marks them clean.
            this.mDirtyFlags = 0L;
        }
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
