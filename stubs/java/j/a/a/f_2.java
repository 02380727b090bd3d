// Stand-in for the indexable list library's header adapter, which no registry serves: only the
// members CityListActivity uses, and those its header needs to make and bind its rows.
package j.a.a;

import android.database.DataSetObservable;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows shown above an IndexableLayout's list: an optional title row, then one row per datum, all
 * under one index.
 */
public abstract class f_2<T> {

    /** Fired when the header's rows change; the layout re-reads them. */
    public final DataSetObservable a = new DataSetObservable();
    /** Fired when the header's index changes; the layout redraws its index bar. */
    public final DataSetObservable b = new DataSetObservable();

    private final String index;
    private final String title;
    private final List<T> datas;
    private final List<IndexableLayout.Row> rows = new ArrayList<>();

    public f_2(String index, String title, List<T> datas) {
        this.index = index;
        this.title = title;
        this.datas = datas;
    }

    /** View type of the header's rows, the key the layout finds this header under. */
    public abstract int getItemViewType();

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);

    public List<IndexableLayout.Row> a() {
        if (rows.isEmpty()) {
            if (title != null) {
                rows.add(new IndexableLayout.Row(IndexableLayout.TYPE_TITLE, index, title, null, -1));
            }
            for (int i = 0; i < datas.size(); i++) {
                rows.add(new IndexableLayout.Row(getItemViewType(), index, null, datas.get(i), i));
            }
        }
        return rows;
    }

    public void notifyDataSetChanged() {
        rows.clear();
        a.notifyChanged();
        b.notifyChanged();
    }
}
