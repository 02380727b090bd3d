/*
 * Feeds UserEntity records into an indexable list. The IndexableListAdapter base asks this class
 * for two kinds of row: title rows that show an index name and content rows that show a record's
 * name. Each kind is made by its create method and filled by the matching bind method. Both kinds
 * are inflated with one LayoutInflater built from the constructor's context.
 */
package cn.nortarix.jzks.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.nortarix.jzks.R;
import cn.nortarix.jzks.bean.UserEntity;

import indexable.list.adapter.IndexableListAdapter;

/**
 * ****************************************************************<br>
 * 描述 ：城市列表数据适配器<br>
 * <p>
 * ****************************************************************
 */
public class CityListAdapter extends IndexableListAdapter<UserEntity> {

    public LayoutInflater mInflater;      //布局装载器对象

    public CityListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself while the row
        // still takes its layout params from parent.
        return new ContentVH(mInflater.inflate(R.layout.stkit_city_list_content_item, parent, false));
    }

    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        return new IndexVH(mInflater.inflate(R.layout.stkit_city_list_title_item, parent, false));
    }

    /**
     * The cast relies on the base class passing in a holder made by onCreateTitleViewHolder;
     * content binding relies on ContentVH in the same way.
     */
    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder vh, String indexName) {
        ((IndexVH) vh).tv.setText(indexName);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder vh, UserEntity itemData) {
        ((ContentVH) vh).tvName.setText(itemData.getName());
    }

    /**
     * 索引ViewHolder
     */
    public class IndexVH extends RecyclerView.ViewHolder {
        public TextView tv;

        public IndexVH(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * 内容区域ViewHolder
     */
    public class ContentVH extends RecyclerView.ViewHolder {
        public TextView tvName;
        public TextView tvMobile;

        public ContentVH(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
