/*
 * Base for pager adapters: subclasses give the item count and match views to item objects, and
 * destroyItem throws unless overridden. The observable holds registered data set observers.
 */
package app.ui.pager;

import android.database.DataSetObservable;
import android.view.View;
import android.view.ViewGroup;

public abstract class ItemPagerAdapter {
    public final DataSetObservable observable = new DataSetObservable();

    public abstract int getCount();

    public void destroyItem(ViewGroup viewGroup, int position, Object object) {
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    public abstract boolean isViewFromObject(View view, Object object);

}
