// Stand-in for the indexable list library's layout, which no registry serves: only the members
// CityListActivity uses (through activity_city_list's indexableLayout), and an index bar.
package j.a.a;

import android.content.Context;
import android.database.DataSetObserver;
import android.icu.text.Transliterator;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import indexable.list.adapter.IndexableEntity;

/**
 * A list of d_2's entities grouped under the first letter of their pinyin ("#" for the rest, last),
 * below the rows of its header adapters, with an index bar on the right.
 */
public class IndexableLayout extends FrameLayout {

    public static final int TYPE_TITLE = Integer.MAX_VALUE;
    public static final int TYPE_CONTENT = Integer.MAX_VALUE - 1;

    /**
     * One shown row: type (TYPE_TITLE, TYPE_CONTENT or a header's view type), index it sits under,
     * text (a title row's title, a content row's pinyin), data and its position in its list.
     */
    public static final class Row {
        final int type;
        final String index;
        final String text;
        final Object data;
        final int position;

        Row(int type, String index, String text, Object data, int position) {
            this.type = type;
            this.index = index;
            this.text = text;
            this.data = data;
            this.position = position;
        }
    }

    public Context a;
    /** Centre overlay showing the index being touched. */
    public TextView n_2;
    /** Overlay used instead of n_2 when set. */
    public TextView o;
    public final RealAdapter k = new RealAdapter();
    /** Header rows changed: re-read every header's rows. */
    public final DataSetObserver z = new DataSetObserver() {
        @Override
        public void onChanged() {
            k.c.removeAll(k.a);
            k.a.clear();
            for (int i = 0; i < k.f.size(); i++) {
                k.a.addAll(k.f.valueAt(i).a());
            }
            k.c.addAll(0, k.a);
            k.notifyDataSetChanged();
        }
    };
    /** Header index changed. */
    public final DataSetObserver A = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateIndexBar();
        }
    };

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            onDataChanged();
        }
    };
    private final RecyclerView recyclerView;
    private final TextView indexBar;
    private d_2<?> adapter;
    private int compareMode;
    private Transliterator transliterator;

    public IndexableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        a = context;
        recyclerView = new RecyclerView(context);
        recyclerView.setAdapter(k);
        // Every search replaces the whole list: no row animations.
        recyclerView.setItemAnimator(null);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indexBar = new TextView(context);
        indexBar.setGravity(Gravity.CENTER);
        indexBar.setTextSize(12);
        indexBar.setPadding(12, 0, 12, 0);
        indexBar.setOnTouchListener(this::onIndexTouch);
        addView(indexBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
        k.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updateIndexBar();
            }
        });
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(d_2<?> adapter) {
        if (this.adapter != null) {
            this.adapter.observable.unregisterObserver(dataObserver);
        }
        this.adapter = adapter;
        adapter.observable.registerObserver(dataObserver);
        onDataChanged();
    }

    /** 0 keeps the data order inside an index; any other mode sorts it by pinyin. */
    public void setCompareMode(int mode) {
        compareMode = mode;
        onDataChanged();
    }

    /** Shows the header rows, then the adapter's entities sorted and grouped under index titles. */
    private void onDataChanged() {
        List<Row> content = new ArrayList<>();
        List<? extends IndexableEntity> datas = adapter == null ? null : adapter.datas;
        for (int i = 0; datas != null && i < datas.size(); i++) {
            if (transliterator == null) {
                transliterator = Transliterator.getInstance("Han-Latin/Names; Latin-ASCII");
            }
            String pinyin = transliterator.transliterate(datas.get(i).getName()).toUpperCase(Locale.ROOT);
            char first = pinyin.isEmpty() ? '#' : pinyin.charAt(0);
            String index = first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
            content.add(new Row(TYPE_CONTENT, index, pinyin, datas.get(i), i));
        }
        Comparator<Row> byIndex = Comparator.comparing(row -> "#".equals(row.index) ? "\uffff" : row.index);
        content.sort(compareMode == 0 ? byIndex : byIndex.thenComparing(row -> row.text));

        int shown = k.c.size() - k.a.size();
        k.c.clear();
        k.c.addAll(k.a);
        for (int i = 0; i < content.size(); i++) {
            Row row = content.get(i);
            if (i == 0 || !row.index.equals(content.get(i - 1).index)) {
                k.c.add(new Row(TYPE_TITLE, row.index, row.index, null, -1));
            }
            k.c.add(row);
        }
        // Only the list part changes, so the header rows (and a search box in them) stay as they are.
        k.notifyItemRangeRemoved(k.a.size(), shown);
        k.notifyItemRangeInserted(k.a.size(), k.c.size() - k.a.size());
        updateIndexBar();
    }

    private void updateIndexBar() {
        LinkedHashSet<String> indexes = new LinkedHashSet<>();
        for (Row row : k.c) {
            indexes.add(row.index);
        }
        indexBar.setText(String.join("\n", indexes));
    }

    /** Scrolls to the first row of the touched index and shows it in the overlay while touched. */
    private boolean onIndexTouch(View v, MotionEvent event) {
        String[] indexes = indexBar.getText().toString().split("\n");
        int i = Math.max(0, Math.min(indexes.length - 1, (int) (event.getY() * indexes.length / v.getHeight())));
        TextView overlay = o != null ? o : n_2;
        if (overlay != null) {
            boolean up = event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL;
            overlay.setText(indexes[i]);
            overlay.setVisibility(up ? View.INVISIBLE : View.VISIBLE);
        }
        for (int p = 0; p < k.c.size(); p++) {
            if (k.c.get(p).index.equals(indexes[i])) {
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(p, 0);
                break;
            }
        }
        return true;
    }

    /** The RecyclerView adapter behind the layout. */
    public class RealAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /** Every shown row. */
        public final ArrayList<Row> c = new ArrayList<>();
        /** The header rows, shown first. */
        public final ArrayList<Row> a = new ArrayList<>();
        /** Header adapters by the view type of their rows. */
        public final SparseArray<f_2<?>> f = new SparseArray<>();

        @Override
        public int getItemCount() {
            return c.size();
        }

        @Override
        public int getItemViewType(int position) {
            return c.get(position).type;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_TITLE) {
                return adapter.onCreateTitleViewHolder(parent);
            }
            if (viewType != TYPE_CONTENT) {
                return f.get(viewType).onCreateContentViewHolder(parent);
            }
            RecyclerView.ViewHolder holder = adapter.onCreateContentViewHolder(parent);
            holder.itemView.setOnClickListener(v -> {
                int index = holder.getBindingAdapterPosition();
                if (index != RecyclerView.NO_POSITION && adapter.listener != null) {
                    adapter.listener.a(v, c.get(index).position, index, c.get(index).data);
                }
            });
            return holder;
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Row row = c.get(position);
            if (row.type == TYPE_TITLE) {
                adapter.onBindTitleViewHolder(holder, row.text);
            } else if (row.type == TYPE_CONTENT) {
                ((d_2) adapter).onBindContentViewHolder(holder, (IndexableEntity) row.data);
            } else {
                ((f_2) f.get(row.type)).onBindContentViewHolder(holder, row.data);
            }
        }
    }
}
