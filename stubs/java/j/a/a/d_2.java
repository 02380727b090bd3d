// Stand-in for the indexable list library's adapter base, which no registry serves (callers also
// name it indexable.list.adapter.IndexableListAdapter): only the members its callers use.
package j.a.a;

import android.database.DataSetObservable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import indexable.list.adapter.IndexableEntity;

/**
 * Holds the entities an IndexableLayout shows, sorted and grouped under index titles by the layout,
 * and creates/binds their title and content rows.
 */
public abstract class d_2<T extends IndexableEntity> {

    /**
     * Content-row click: position in the data list, index in the shown rows, and the entity.
     */
    public interface b {
        void a(View view, int position, int index, Object entity);
    }

    final DataSetObservable observable = new DataSetObservable();
    List<T> datas;
    b listener;

    public abstract RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexName);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);

    /**
     * Keeps the list itself, so later changes to it show after notifyDataSetChanged().
     */
    public void setDatas(List<T> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        observable.notifyChanged();
    }

    public void setOnItemContentClickListener(b listener) {
        this.listener = listener;
    }
}
