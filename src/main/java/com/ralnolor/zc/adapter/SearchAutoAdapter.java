/*
 * Backs a search box's suggestion list with past searches, stored as one comma-separated string in
 * shared preferences. loadHistory parses that string into historyItems. filterHistory either shows
 * the full list again or builds a capped, lowercased list of entries that contain the typed text,
 * and then refreshes the list. Each row's add view carries its SearchAutoData as a tag for the
 * click listener supplied by the caller.
 */
package com.ralnolor.zc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnolor.zc.R;
import com.ralnolor.zc.model.act.SearchAutoData;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class SearchAutoAdapter extends BaseAdapter {

    private ArrayList<SearchAutoData> historyItems;
    /**
     * Either the same list as historyItems or a filtered copy; getCount, getItem and getView all
     * read from it.
     */
    private List<SearchAutoData> displayedItems;
    private final Object lock = new Object();
    /**
     * Caps the number of filtered results; zero or a negative value means no cap.
     */
    private int maxCount = 5;
    private Context context;
    private View.OnClickListener clickListener;

    public SearchAutoAdapter(Context cnx, int max, View.OnClickListener listener) {
        this.context = cnx;
        this.maxCount = max;
        this.clickListener = listener;
        // context must be set before this call because loadHistory reads preferences through it.
        loadHistory();
        displayedItems = historyItems;
    }

    @Override
    public int getCount() {
        return displayedItems == null ? 0 : displayedItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns Integer 0 instead of an entry when no list is set.
        return displayedItems == null ? Integer.valueOf(0) : displayedItems
                .get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_auto_seach_list, parent, false);
            viewHolder = new SearchViewHolder();
            viewHolder.contentView = (TextView) convertView
                    .findViewById(R.id.auto_content);
            viewHolder.addView = (TextView) convertView
                    .findViewById(R.id.auto_add);
            viewHolder.imageView = (TextView) convertView
                    .findViewById(R.id.auto_image);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (SearchViewHolder) convertView.getTag();
        }
        SearchAutoData data = displayedItems.get(position);

        viewHolder.contentView.setText(data.getContent());
        // The shared clickListener can read the tapped entry back from the view's tag.
        viewHolder.addView.setTag(data);
        viewHolder.addView.setOnClickListener(clickListener);
        return convertView;
    }

    public void loadHistory() {
        String sourceText = context
                .getSharedPreferences("search_history", Context.MODE_PRIVATE)
                .getString("search_history", "");
        historyItems = new ArrayList<SearchAutoData>();
        // StringTokenizer skips empty tokens, so "a,,b" yields two entries and an empty string
        // yields none.
        StringTokenizer stringTokenizer = new StringTokenizer(sourceText, ",");
        while (stringTokenizer.hasMoreTokens()) {
            historyItems.add(new SearchAutoData().setContent(stringTokenizer
                    .nextToken()));
        }
        displayedItems = historyItems;
    }

    public void filterHistory(CharSequence prefix) {
        // Null or empty input restores the full history.
        if (prefix == null || prefix.length() == 0) {
            synchronized (lock) {
                displayedItems = historyItems;
            }

        } else {
            String prefixString = prefix.toString().toLowerCase();
            final int count = historyItems.size();
            ArrayList<SearchAutoData> val = new ArrayList<SearchAutoData>(count);
            for (int i = 0; i < count; i++) {
                final String value = historyItems.get(i).getContent()
                        .toLowerCase();

                // Matching is a case-insensitive substring test, and matches are stored
                // lowercased. For example, history Car, cart, bike with input "CA" gives car and
                // cart.
                if (value.contains(prefixString)) {
                    val.add(new SearchAutoData().setContent(value));
                }

                // Stops once the result holds maxCount entries; with maxCount 1, only the first
                // match is kept.
                if (maxCount > 0 && val.size() > maxCount - 1) {
                    break;
                }
            }

            displayedItems = val;
        }
        notifyDataSetChanged();
    }

    private class SearchViewHolder {
        TextView contentView;
        TextView addView;
        TextView imageView;
    }

}
