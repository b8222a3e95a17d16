/*
 * Supplies suggestions to an auto-complete text field from a fixed list of EditHintModel values.
 * ArrayFilter runs on the Filter worker thread: it either copies the whole list or picks the
 * entries whose text starts with the typed prefix, ignoring case. The result is then published on
 * the UI thread into mObjects. All list reads (count, item, view) use mObjects, so nothing can be
 * shown before a filter pass has published once.
 */
package com.galdarix.liip.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.common.LogUtils;
import com.galdarix.liip.driver.model.EditHintModel;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteAdapter extends BaseAdapter implements Filterable {


    private Context context;
    // The full list of values; mObjects only holds the filtered values.
    private ArrayList<EditHintModel> mOriginalValues;
    /**
     * Created on first request and reused afterward, so one filter serves every keystroke.
     */
    private ArrayFilter mFilter;
    /**
     * Stays null until the first publishResults, so getCount can only be called after filtering
     * has run.
     */
    private List<EditHintModel> mObjects;
    /**
     * Guards only the copy taken in the empty-prefix branch.
     */
    private final Object mLock = new Object();
    private int maxMatch = -1;//最多显示多少个选项,负数表示全部


    /**
     * 构造函数
     *
     * @param context 上下文
     * @param objects 用于显示的数据List
     */
    public AutoCompleteAdapter(Context context, ArrayList<EditHintModel> objects, int maxMatch) {
        this.context = context;
        mOriginalValues = objects;
        // Only a positive maxMatch caps the results, so 0 means no limit, the same as a negative
        // value.
        this.maxMatch = maxMatch;
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new ArrayFilter();
        }
        return mFilter;
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the plain string rather than the model. The text field turns the chosen item
        // into the text it inserts.
        return mObjects.get(position).getStr();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.simple_list_item_1, null);
            viewHolder.tv= (TextView) convertView.findViewById(R.id.text1);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv.setText(mObjects.get(position).getStr());
        return convertView;
    }

    private class ViewHolder {
        private TextView tv;
    }

    public List<EditHintModel> getmObjects() {
        return mObjects;
    }

    /**
     * <p>An array filter constrains the content of the array adapter with
     * a prefix. Each item that does not start with the supplied prefix
     * is removed from the list.</p>
     */
    private class ArrayFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            // An empty or null prefix returns a copy of every value, and maxMatch is not applied
            // in this case.
            if (prefix == null || prefix.length() == 0) {
                synchronized (mLock) {
                    LogUtils.i("tag", "mOriginalValues.size=" + mOriginalValues.size());
                    ArrayList<EditHintModel> list = new ArrayList<EditHintModel>(mOriginalValues);
                    results.values = list;
                    results.count = list.size();
                }
            } else {
                // Both the prefix and each entry are lowercased with the default locale, which
                // makes the match case-insensitive.
                String prefixString = prefix.toString().toLowerCase();

                final int count = mOriginalValues.size();
                final ArrayList<EditHintModel> newValues = new ArrayList<EditHintModel>(count);

                for (int i = 0; i < count; i++) {
                    if (mOriginalValues.get(i).getStr().toLowerCase().startsWith(prefixString)) {
                        newValues.add(mOriginalValues.get(i));
                    }
                    // The check runs after the add, so the count stops exactly at the cap. For
                    // example, with maxMatch 3 the loop breaks once three matches exist, because
                    // size 3 is greater than 2.
                    if (maxMatch > 0 && newValues.size() > maxMatch - 1) {
                        break;
                    }
                }
                results.values = newValues;
                results.count = newValues.size();

            }

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            //noinspection unchecked
            mObjects = (List<EditHintModel>) results.values;
            // When the result is empty, the views are invalidated rather than just refreshed.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
