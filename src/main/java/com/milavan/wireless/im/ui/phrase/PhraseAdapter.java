/*
 * Lists favorite phrases in a RecyclerView, with one extra control row at the end for adding a new
 * phrase. The control row sits at position datasource.size(), so a content position is also the
 * list index. bind replaces the list, insert appends before the control row and remove deletes by
 * usualId, each sending the matching change notification. Content rows look up their phrase by the
 * holder's current adapter position and pass it to the click or long-click listener. The control
 * row's text view calls the add listener.
 */
package com.milavan.wireless.im.ui.phrase;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.wireless.im.phrase.FavoritePhrase;
import com.milavan.wireless.im.ui.R;

import java.util.ArrayList;
import java.util.List;

public class PhraseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final static int CONTROL_VIEW_TYPE = 1;
    private final static int CONTENT_VIEW_TYPE = 2;

    /**
     * Owned by the adapter; bind copies the given data into it.
     */
    private final List<FavoritePhrase> datasource = new ArrayList<>();

    private OnAddClickListener onAddClickListener;
    private OnContentClickListener onContentClickListener;
    private OnContentLongClickListener onContentLongClickListener;

    public void bind(List<FavoritePhrase> data) {
        datasource.clear();
        datasource.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra row for the add control, so an empty list still shows it.
        return datasource.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The control row is always last. With 3 phrases, positions 0 to 2 are content and
        // position 3 is the control.
        if (position == datasource.size()) {
            return CONTROL_VIEW_TYPE;
        } else {
            return CONTENT_VIEW_TYPE;
        }
    }

    public void insert(FavoritePhrase phrase) {
        // The new phrase takes the control row's slot. With 3 phrases it lands at 3 and the
        // control row moves to 4.
        int position = datasource.size();
        datasource.add(phrase);
        notifyItemInserted(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only content rows are bound; nothing is bound to the control row.
        switch (getItemViewType(position)) {
            case CONTENT_VIEW_TYPE:
                FavoritePhrase phrase = datasource.get(position);
                ContentView contentView = (ContentView) holder;
                contentView.textView.setText(phrase.content);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == CONTROL_VIEW_TYPE) {
            vh = new AddView(LayoutInflater.from(parent.getContext()).inflate(R.layout.im_phrase_item_add, parent, false));
        } else {
            vh = new ContentView(LayoutInflater.from(parent.getContext()).inflate(R.layout.im_phrase_item, parent, false));
        }

        return vh;
    }

    /**
     * A linear search that stops at the first phrase with a matching usualId. If none matches,
     * position ends at datasource.size() and remove throws IndexOutOfBoundsException.
     */
    public void remove(long usualId) {
        int position = 0;
        for (; position < datasource.size(); position++) {
            if (datasource.get(position).usualId == usualId) {
                break;
            }
        }

        datasource.remove(position);

        notifyItemRemoved(position);
    }

    public void setOnAddClickListener(OnAddClickListener onAddClickListener) {
        this.onAddClickListener = onAddClickListener;
    }

    public void setOnContentClickListener(OnContentClickListener onContentClickListener) {
        this.onContentClickListener = onContentClickListener;
    }

    public void setOnContentLongClickListener(OnContentLongClickListener onContentLongClickListener) {
        this.onContentLongClickListener = onContentLongClickListener;
    }

    public interface OnContentClickListener {
        void onClick(FavoritePhrase phrase);
    }

    public interface OnAddClickListener {
        void onClick();
    }

    public interface OnContentLongClickListener {
        void onLongClick(Context context,FavoritePhrase phrase);
    }

    class ContentView extends RecyclerView.ViewHolder {
        public TextView textView;

        public ContentView(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.text);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it stays correct after inserts and
                    // removals. NO_POSITION means the holder has no current place in the adapter.
                    int pos = ContentView.this.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION && null != onContentClickListener) {
                        FavoritePhrase phrase = datasource.get(pos);
                        onContentClickListener.onClick(phrase);
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = ContentView.this.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION && null != onContentLongClickListener) {
                        FavoritePhrase phrase = datasource.get(pos);
                        onContentLongClickListener.onLongClick(v.getContext(),phrase);
                        // Returning true consumes the long press, so no plain click follows.
                        // Without a listener, false lets the event pass on.
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    class AddView extends RecyclerView.ViewHolder {
        public TextView textView;

        public AddView(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.text);
            // Only the text view takes clicks here, whereas content rows listen on the whole row.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != onAddClickListener) {
                        onAddClickListener.onClick();
                    }
                }
            });
        }
    }
}
