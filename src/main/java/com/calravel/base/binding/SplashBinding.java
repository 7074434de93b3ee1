/*
 * Binds the first-run screen layout, whose root frame also becomes the rootFrame field. The public
 * constructor has the library fill an eight-slot array, with the root in slot 0 and slots 1 to 7
 * taken from the id table. The private constructor casts the slots into the base class fields. A
 * dirty flag marks a refresh as pending, executeBindings clears it, and there are no bound
 * expressions.
 */
package com.calravel.base.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calravel.base.R;

public class SplashBinding extends AbstractSplashBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.background, 1);
        sViewsWithIds.put(R.id.splash_first, 2);
        sViewsWithIds.put(R.id.nick_name, 3);
        sViewsWithIds.put(R.id.gender, 4);
        sViewsWithIds.put(R.id.start, 5);
        sViewsWithIds.put(R.id.agree_check, 6);
        sViewsWithIds.put(R.id.welcome_wrapper, 7);
    }
    private long mDirtyFlags = -1L;

    public SplashBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private SplashBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // agreeCheck, the first argument, reads slot 6 because agree_check was mapped to 6.
        // rootFrame reads slot 0, the root.
        super(bindingComponent, root, 0
            , (TextView) bindings[6]
            , (FrameLayout) bindings[1]
            , (FrameLayout) bindings[0]
            , (TextView) bindings[4]
            , (EditText) bindings[3]
            , (LinearLayout) bindings[2]
            , (Button) bindings[5]
            , (RelativeLayout) bindings[7]
            );
        // The tag is cleared through rootFrame because that frame is the root view, the layout's
        // slot-0 view.
        this.rootFrame.setTag(null);
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value reports a pending refresh, and 0x1 is the only bit this
                // binding uses.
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
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

}
