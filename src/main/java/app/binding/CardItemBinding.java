/*
 * Binds a card layout to a MineUiState by showing or hiding three views from the state's loading,
 * success and error flags. The public constructor has mapBindings collect nine views into an array
 * and passes them to the superclass in a fixed order. It then clears their binding tags, marks the
 * binding fully dirty and schedules a rebind. setState stores a new state and raises a dirty bit,
 * and executeBindings later consumes the bits and applies the visibilities. dirtyFlags is the
 * state shared by these calls, and every read or write of it happens inside synchronized (this).
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;

import cn.mellator.travel.base.LoadingState;
import cn.mellator.travel.view.PressTextView;
import cn.mellator.travel.view.RoundCornerRelativeLayout;
import cn.mellator.user.view.PressImageView;
import state.MineUiState;

public class CardItemBinding extends MainPanelBinding {

    /**
     * Maps view ids to slots of the array that mapBindings fills. Slots 4 to 8 come from these
     * ids, while slots 0 to 3 are located through the layout's binding tags.
     */
    public static final SparseIntArray viewIndexes = new SparseIntArray();

    static {
        viewIndexes.put(cn.mellator.travel.R.id.press_image_view, 4);
        viewIndexes.put(cn.mellator.travel.R.id.second_image_view, 5);
        viewIndexes.put(cn.mellator.travel.R.id.image_view, 6);
        viewIndexes.put(cn.mellator.travel.R.id.text_view, 7);
        viewIndexes.put(cn.mellator.travel.R.id.press_text_view, 8);
    }

    public CardItemBinding(DataBindingComponent bindingComponent, View root) {
        // Nine is the array length, one slot for each view the private constructor casts. A cast
        // throws ClassCastException if the layout gives a slot a view of another type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, viewIndexes));
    }

    private CardItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (PressImageView) bindings[4]
                , (ImageView) bindings[6]
                , (PressTextView) bindings[8]
                , (RoundCornerRelativeLayout) bindings[3]
                , (TextView) bindings[7]
                , (ImageView) bindings[5]
                , (RoundCornerRelativeLayout) bindings[2]
                , (ImageView) bindings[1]
        );

        // headerLayout, footerLayout and iconView are superclass fields taken from tagged slots.
        // mapBindings needs the tags only to find the views, so they are cleared once the views
        // are held.
        headerLayout.setTag(null);
        footerLayout.setTag(null);
        iconView.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);

        // Storing the binding under the library's dataBinding key lets the library find this
        // binding from its root view.
        root.setTag(R.id.dataBinding, this);

        synchronized (this) {
            // A value of 2 sets only the full-rebind bit, so the first executeBindings enters the
            // 3L branches before any state is set. With a null state, all three views end up GONE.
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero bit counts, whether it is the initial 2 or the 1L raised by setState.
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long setting = 0;
        synchronized (this) {
            // Copying and then zeroing under the same lock means that a setState arriving during
            // this pass raises a fresh bit and leads to another pass, so its bit is not lost.
            setting = dirtyFlags;
            dirtyFlags = 0;
        }
        MineUiState state = this.mState;
        // Bit 1L marks a new state, bit 2L a full rebind.
        {
            int loadingState = 0;
            boolean logged = false;
            boolean isGuest = false;
            if ((setting & 3L) != 0) {
                if (state != null) {
                    // loadingState is 1 only for LOADING. isSuccess and isError are read
                    // independently, so the icon and the header can both be visible at once.
                    loadingState = (state.getState() == LoadingState.LOADING) ? 1 : 0;
                    logged = state.isSuccess();
                    isGuest = state.isError();
                }
            }
            // Example: a LOADING state that is neither success nor error leaves setting as
            // 1|32|4|64, so the footer becomes VISIBLE and the icon and header become GONE.
            if ((setting & 3L) != 0) {
                if (loadingState != 0) {
                    setting |= 32L;
                } else {
                    setting |= 16L;
                }
            }
            if ((setting & 3L) != 0) {
                if (logged) {
                    setting |= 8L;
                } else {
                    setting |= 4L;
                }
            }
            if ((setting & 3L) != 0) {
                if (isGuest) {
                    setting |= 128L;
                } else {
                    setting |= 64L;
                }
            }
            // The footer shows only while state is LOADING.
            int loadingVisible = (loadingState != 0) ? View.VISIBLE : View.GONE;
            int loggedVisible = (logged) ? View.VISIBLE : View.GONE;
            int headerVisible = (isGuest) ? View.VISIBLE : View.GONE;
            if ((setting & 3L) != 0) {
                // Visibilities are applied only when bit 1L or 2L was set, so a pass started by
                // other bits leaves the three views untouched.
                footerLayout.setVisibility(loadingVisible);
                iconView.setVisibility(loggedVisible);
                headerLayout.setVisibility(headerVisible);
            }
        }
    }

    /**
     * The initializer sets -1L after the superclass constructor returns, and the constructor body
     * then replaces it with 2.
     */
    public long dirtyFlags = -1L;


    @Override
    public void setState(MineUiState state) {
        // The state is assigned before bit 1L is raised under the lock. Any pass that consumes
        // that bit therefore reads this state or a later one.
        this.mState = state;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        // Observers of the binding are told that the property changed, and requestRebind schedules
        // executeBindings instead of running it at once.
        notifyPropertyChanged(3);
        requestRebind();
    }

}
