/*
 * Shows a list of conversations in a RecyclerView, keeping at most one entry per conversation id.
 * Entries are ordered pinned first, then unread, then the rest, and each group is newest first.
 * append and update(List) merge incoming conversations into the backing list by id and re-sort it,
 * while update(Conversation) patches an existing entry in place without re-sorting. Binding loads
 * the icon through the image adapter found in AdapterManager, renders the summary with emoticons
 * and shows an unread badge. Optional listeners observe each sort, each bind and each item click.
 */
package com.milavan.wireless.im.ui;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.wireless.adapter.AdapterManager;
import com.milavan.wireless.adapter.img.IImageAdapter;
import com.milavan.wireless.im.conversation.Conversation;
import com.milavan.wireless.im.support.Action;
import com.milavan.wireless.im.support.Predicate;
import com.milavan.wireless.im.support.Queryable;
import com.milavan.wireless.im.ui.emoticon.EmoticonParser;
import com.milavan.wireless.im.ui.util.DateUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SessionAdapter extends RecyclerView.Adapter<SessionAdapter.SessionViewHolder> {
    /**
     * Backing list for every position-based call; removeRepeatConversation rebuilds it and
     * sortConversation reorders it.
     */
    private List<Conversation> conversations = new ArrayList<>();
    private IImageAdapter mImageAdapter;

    public SessionAdapter() {
        mImageAdapter = AdapterManager.getInstance().findAdapter(IImageAdapter.class);
    }

    /**
     * A non-null empty list still triggers a merge, re-sort and full refresh, unlike update(List),
     * which ignores empty input.
     */
    public void append(List<Conversation> list){
        if (list != null){
            removeRepeatConversation(list);
            sortConversation();
            notifyDataSetChanged();
        }
    }

    /**
     * Returns null instead of throwing for a position outside the list, for example -1 or one past
     * the end.
     */
    public Conversation getConversation(int adapterPosition) {
        Conversation c =null;
        try {
            c = conversations.get(adapterPosition);
        }catch (Throwable ignore){}
        return c;
    }

    /**
     * The last bucket holds everything whose id the pinned and unread passes did not claim, so it
     * must run after both.
     */
    private List<Conversation> readConversation(List<Conversation> conversations, final Map<String, Conversation> ids) {
        return Queryable.select(conversations, new Predicate<Conversation>() {
            @Override
            public boolean is(Conversation input) {
                return !ids.containsKey(input.getConversationId());
            }
        });
    }

    /**
     * Existing entries go into the map first and incoming ones second. An incoming conversation
     * therefore replaces the stored one with the same id, and duplicates inside one batch collapse
     * to the last. HashMap gives no order, so both callers re-sort afterwards.
     */
    private void removeRepeatConversation(List<Conversation> list) {
        final Map<String, Conversation> conversationMap = new HashMap<>();
        Queryable.each(conversations, new Action<Conversation>() {
            @Override
            public void done(Conversation input) {
                conversationMap.put(input.getConversationId(), input);
            }
        });
        Queryable.each(list, new Action<Conversation>() {
            @Override
            public void done(Conversation input) {
                conversationMap.put(input.getConversationId(), input);
            }
        });
        conversations.clear();
        conversations.addAll(conversationMap.values());
    }

    /**
     * Sorts newest first by show time, treating a missing time as 0 so such rows sink to the end.
     * The sign of the long difference decides the order, so nothing is truncated to an int. For
     * example, with times 100 and 200, compare gets 200-100>0 and returns 1, placing the 100 row
     * after the 200 row.
     */
    private void sortByTime(List<Conversation> conversations) {
        Collections.sort(conversations, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation o1, Conversation o2) {
                long time1 = o1.getShowTime() == null ? 0 : o1.getShowTime().getTime();
                long time2 = o2.getShowTime() == null ? 0 : o2.getShowTime().getTime();
                return time2 == time1 ? 0 : (time2 - time1 > 0) ? 1 : -1;
            }
        });
    }

    /**
     * The three passes share conversationMap, so each conversation lands in exactly one bucket. A
     * pinned conversation with unread messages is claimed by the pinned pass and skipped by the
     * unread one, which is why the passes must run in this order.
     */
    private void sortConversation() {
        final HashMap<String, Conversation> conversationMap = new HashMap<>();
        List<Conversation> topConversation = topConversation(conversations, conversationMap);
        sortByTime(topConversation);
        List<Conversation> unRead = unreadConversation(conversations, conversationMap);
        sortByTime(unRead);
        List<Conversation> readConversation = readConversation(conversations, conversationMap);
        sortByTime(readConversation);
        conversations.clear();
        conversations.addAll(topConversation);
        conversations.addAll(unRead);
        conversations.addAll(readConversation);

        // The listener receives the adapter's own list, not a copy.
        if (sortListener != null) {
            sortListener.afterSort(conversations);
        }
    }

    private SessionAdapter.OnSortListener sortListener;

    public void setSortListener(SessionAdapter.OnSortListener sortListener) {
        this.sortListener = sortListener;
    }

    private List<Conversation> topConversation(List<Conversation> conversations, final Map<String, Conversation> ids) {
        return Queryable.select(conversations, new Predicate<Conversation>() {
            @Override
            public boolean is(Conversation input) {
                if (input.isTop()) {
                    ids.put(input.getConversationId(), input);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Takes unread conversations not already claimed as pinned and records them, so
     * readConversation excludes them.
     */
    private List<Conversation> unreadConversation(List<Conversation> conversations, final Map<String, Conversation> ids) {
        return Queryable.select(conversations, new Predicate<Conversation>() {
            @Override
            public boolean is(Conversation input) {
                if (input.getUnReadCount() > 0 && !ids.containsKey(input.getConversationId())) {
                    ids.put(input.getConversationId(), input);
                    return true;
                }
                return false;
            }
        });
    }

    public interface OnSortListener {
        void afterSort(List<Conversation> conversations);
    }

    @Override
    public int getItemCount() {
        return conversations.size();
    }

    /**
     * Every view field is set on each bind because holders are recycled. The bind listener runs
     * last, so it can override any default set here.
     */
    @Override
    public void onBindViewHolder(SessionViewHolder holder, int position) {
        Conversation conversation = conversations.get(position);
        mImageAdapter.loadImage(holder.icon, conversation.getSessionIcon());
        holder.title.setText(conversation.getTitle());
        // If emoticon parsing throws anything, the raw summary text is shown instead.
        try {
            EmoticonParser.setEmoticonWithTextView(conversation.getSummary(),holder.summary);
        }catch (Throwable r){
            holder.summary.setText(conversation.getSummary());
        }
        // A missing show time renders as an empty string.
        String showTime = conversation.getShowTime() == null ? "" : DateUtil.getDateString(conversation.getShowTime().getTime());
        holder.time.setText(showTime);
        String unreadCount;
        // Counts above 99 are capped in the badge: 150 shows as 99+, while 99 shows as 99.
        if (conversation.getUnReadCount()>99){
            unreadCount = "99+";
        }else {
            unreadCount = "" + conversation.getUnReadCount();
        }
        holder.unreadCount.setText(unreadCount);
        int visibility;
        // INVISIBLE rather than GONE hides a zero badge while keeping its space in the row layout.
        if (conversation.getUnReadCount() == 0) {
            visibility = View.INVISIBLE;
        }else {
            visibility = View.VISIBLE;
        }
        holder.unreadCount.setVisibility(visibility);

        if (onBindListener != null) {
            onBindListener.onBindViewHolder(holder, conversation);
        }
    }

    @Override
    public SessionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_session_item, parent, false);
        return new SessionViewHolder(view);
    }

    /**
     * Removes only the first entry with a matching non-empty id and ignores a null argument; no
     * change notification is sent here.
     */
    public void remove(Conversation conversation) {
        if (conversation != null) {
            for (int i = 0; i < conversations.size(); i++) {
                Conversation c = conversations.get(i);
                if (!TextUtils.isEmpty(c.getConversationId()) && c.getConversationId().equals(conversation.getConversationId())) {
                    conversations.remove(i);
                    return;
                }
            }
        }
    }

    public void setItemClick(OnItemClick itemClick) {
        this.itemClick = itemClick;
    }

    public void setOnBindListener(OnBindConversationViewHolder onBindListener) {
        this.onBindListener = onBindListener;
    }

    /**
     * Copies the displayed fields onto the existing entry with the same id and refreshes; an
     * unknown id is ignored, not added. The list is not re-sorted, so a change to pinning or
     * unread count does not move the row until the next append or update(List).
     */
    public void update(Conversation conversation) {
        final Conversation result = Queryable.first(conversations, new Predicate<Conversation>() {
            @Override
            public boolean is(Conversation input) {
                return input.getConversationId().equals(conversation.getConversationId());
            }
        });
        if (result != null) {
            result.setGmtModified(conversation.getGmtModified());
            result.setSummary(conversation.getSummary());
            result.setUnReadCount(conversation.getUnReadCount());
            result.setIsMute(conversation.isMute());
            result.setIsTop(conversation.isTop());
            result.setTitle(conversation.getTitle());
            result.setSessionIcon(conversation.getSessionIcon());
            notifyDataSetChanged();
        }
    }

    /**
     * Same merge and re-sort as append, but null or empty input leaves the adapter untouched.
     */
    public void update(List<Conversation> conversations) {
        if (conversations != null && conversations.size() > 0) {
            removeRepeatConversation(conversations);
            sortConversation();
            notifyDataSetChanged();
        }
    }

    private OnBindConversationViewHolder onBindListener;

    public class SessionViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView summary;
        TextView title;
        TextView time;
        TextView unreadCount;

        public SessionViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.session_icon);
            title = itemView.findViewById(R.id.session_title);
            summary = itemView.findViewById(R.id.session_summary);
            time = itemView.findViewById(R.id.time_text);
            unreadCount = itemView.findViewById(R.id.session_unread);

            // On click, any unread badge is cleared locally and the row is redrawn before the
            // callback gets the conversation. Clicks that report NO_POSITION, meaning the holder
            // currently has no adapter position, are ignored.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClick != null) {
                        int adapterPosition = getAdapterPosition();
                        if (adapterPosition != RecyclerView.NO_POSITION) {
                            Conversation conversation = conversations.get(adapterPosition);
                            if (conversation.getUnReadCount() > 0) {
                                conversation.setUnReadCount(0);
                                notifyItemChanged(adapterPosition);
                            }
                            itemClick.onClick(conversation);
                        }
                    }
                }
            });
        }


        public ImageView getIcon() {
            return icon;
        }


        public TextView getSummary() {
            return summary;
        }

        public TextView getTitle() {
            return title;
        }
    }

    private SessionAdapter.OnItemClick itemClick;

    /**
     * Receives the clicked conversation after its unread count has been set to zero.
     */
    public interface OnItemClick {
        void onClick(Conversation conversation);
    }

    /**
     * Called at the end of each bind with the holder and its conversation.
     */
    public interface OnBindConversationViewHolder {
        void onBindViewHolder(SessionViewHolder holder, Conversation conversation);
    }


}
