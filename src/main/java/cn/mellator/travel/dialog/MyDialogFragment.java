/*
 * Generic builder layer over BaseDialogFragment.Builder that adds long-duration toast helpers
 * using the builder's context. The self-type parameter B lets chained setters return the concrete
 * subclass builder.
 */
package cn.mellator.travel.dialog;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import cn.mellator.travel.utils.ToastUtil;

public final class MyDialogFragment {

    public static class Builder<B extends Builder>
            extends BaseDialogFragment.Builder<B> {

        public Builder(FragmentActivity activity) {
            super(activity);
        }


        @Override
        public B setContentView(View view) {
            // Only delegates; the override keeps the return type as B.
            return super.setContentView(view);
        }

        public void toast(CharSequence hint) {
            // Calls toString on the hint, so a null hint throws.
            ToastUtil.showToast(getContext(),hint.toString(), Toast.LENGTH_LONG);
        }

        public void toast(int id) {
            // The int overload takes a string resource id.
            ToastUtil.showToast(getContext(),id,Toast.LENGTH_LONG);
        }

        public void toast(Object object) {
            // A String argument resolves to the CharSequence overload; this one catches other
            // objects, and null throws.
            ToastUtil.showToast(getContext(),object.toString(),Toast.LENGTH_LONG);
        }


    }

}
