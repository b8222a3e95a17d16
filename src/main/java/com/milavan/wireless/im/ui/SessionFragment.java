/*
 * Shows the conversation list. onCreateView inflates the layout, then onActivityCreated builds the
 * SessionAdapter, the divider, the paging scroll listener and the context menu, creates a
 * SessionPresenter that loads the first page, and registers a change listener with the
 * conversation service. Loaded pages arrive through appendSession and service changes arrive
 * through updateSession, and each passes its adapter work to c.a().a as a Runnable. Long-pressing
 * a P2P or PublicAccount row offers delete, which asks for confirmation before removing the
 * conversation from both the service and the adapter. The listener registered in onActivityCreated
 * is removed again in onDestroy.
 */
package com.milavan.wireless.im.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.wireless.concurrent.c;
import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.conversation.Conversation;
import com.milavan.wireless.im.conversation.ConversationService;
import com.milavan.wireless.im.conversation.ConversationType;
import com.milavan.wireless.im.conversation.receiver.ConversationChangeListener;
import com.milavan.wireless.im.support.Supplier;
import com.milavan.wireless.im.ui.widget.ClickableRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话列表界面
 */
public class SessionFragment extends Fragment implements SessionContract.View {

    /**
     * Set in onCreateView; it is shown only while the adapter holds at least one conversation, and
     * is otherwise swapped for emptyText.
     */
    private RecyclerView recyclerView;

    private View emptyText;

    /**
     * Created in onActivityCreated, so the view callbacks below that touch it depend on that
     * method having run first.
     */
    private SessionAdapter adapter;

    private SessionContract.Presenter presenter;

    /**
     * Copied into the adapter once, in onActivityCreated, so setOnItemClick must be called before
     * then to take effect.
     */
    private SessionAdapter.OnItemClick onItemClick;

    private static final int MENU_DELETE_ID = 0x01;

    private static final int MENU_TOP_ID = 0x02;

    /**
     * Receives conversation changes from the service once it is registered; null or empty lists
     * are dropped, so an empty notification never reaches the adapter.
     */
    private ConversationChangeListener changeListener = new ConversationChangeListener() {
        @Override
        public void onChange(List<Conversation> list) {
            if (list != null && list.size() > 0) {
                updateSession(list);
            }
        }
    };

    /**
     * Both suppliers are resolved only in onActivityCreated, so their setters must run before
     * then; if a supplier is left null, the matching adapter setter is not called at all.
     */
    private Supplier<SessionAdapter.OnBindConversationViewHolder> supplierOnBind;

    private Supplier<SessionAdapter.OnSortListener> sortListenerSupplier;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.im_session_layout, container, false);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.session_list);
        emptyText = view.findViewById(R.id.emptyText);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener added in onActivityCreated, so the service stops calling
        // updateSession on a destroyed fragment.
        unregisterReceiver();
    }

    @Override
    public void appendSession(final List<Conversation> list) {

        // The append and the visibility swap run inside a Runnable handed to c.a().a, not directly
        // on the calling thread.
        c.a().a(new Runnable() {
            @Override
            public void run() {
                adapter.append(list);
                // Checked after appending, so an empty first page shows emptyText and hides the
                // list.
                if (adapter.getItemCount() == 0) {
                    emptyText.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    emptyText.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new SessionAdapter();
        // Click, bind and sort listeners are applied before the adapter is attached to the
        // RecyclerView.
        adapter.setItemClick(onItemClick);
        if (supplierOnBind != null) {
            adapter.setOnBindListener(supplierOnBind.get());
        }
        if (sortListenerSupplier != null) {
            adapter.setSortListener(sortListenerSupplier.get());
        }
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration divider = new DividerItemDecoration(getContext());
        recyclerView.addItemDecoration(divider);
        // Asks for another page when the last row comes into view; LoadMoreOnScrollListener
        // decides when that happens.
        recyclerView.setOnScrollListener(new LoadMoreOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                // Passes the number of rows already in the adapter and a page size of 50 to the
                // presenter.
                presenter.loadMoreSession(adapter.getItemCount(), 50);
            }
        });

        recyclerView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // Only rows reported through ClickableRecyclerView.MenuInfo resolve to a
                // conversation; long presses anywhere else add no menu items.
                Conversation conversation = getConversationFromMenu(menuInfo);
                if (conversation != null) {
                    // Only P2P and PublicAccount conversations get a menu, found by comparing each
                    // type's text with getConversationType(); other types show nothing.
                    if (ConversationType.P2P.getText().equals(conversation.getConversationType()) ||
                            ConversationType.PublicAccount.getText().equals(conversation.getConversationType())) {
                        String title = v.getContext().getString(R.string.menu_delete);
                        String top = conversation.isTop() ? v.getContext().getString(R.string.menu_cancel_top) : v.getContext().getString(R.string.menu_top);
                        menu.add(0, MENU_DELETE_ID, 0, title);
                    }
                }
            }
        });

        // The supplier checks IMServiceEngine.isInitSuccess() on every get(), so the presenter
        // receives null instead of a service whenever the engine is not initialized.
        Supplier<ConversationService> serviceSupplier = new Supplier<ConversationService>() {
            @Override
            public ConversationService get() {
                return IMServiceEngine.isInitSuccess() ? IMServiceEngine.getInstance().getConversationService() : null;
            }
        };
        presenter = new SessionPresenter(this, serviceSupplier);
        // The first page asks for up to 300 conversations, with a start value of 0.
        presenter.loadSession(300);
        // Registered last, after the adapter exists, because changeListener calls updateSession,
        // which uses the adapter.
        registerReceiver();
    }

    private Conversation getConversationFromMenu(ContextMenu.ContextMenuInfo menuInfo) {
        Conversation conversation = null;
        if (isViewHolderMenuItem(menuInfo)) {
            ClickableRecyclerView.MenuInfo info = (ClickableRecyclerView.MenuInfo) menuInfo;
            // info.position is the adapter position of the long-pressed row.
            conversation = adapter.getConversation(info.position);
        }
        return conversation;
    }

    private boolean isViewHolderMenuItem(ContextMenu.ContextMenuInfo menuInfo) {
        return menuInfo != null && menuInfo instanceof ClickableRecyclerView.MenuInfo;
    }

    /**
     * 注册会话变化监听器
     */
    private void registerReceiver() {
        // If the engine is not initialized at this point, the listener is never added and only an
        // error is logged; nothing here tries again later.
        if (IMServiceEngine.isInitSuccess()) {
            IMServiceEngine.getInstance().getConversationService().addConversationChangeListener(changeListener);
        } else {
            Log.e("Session_fragment", "No instance built, make sure user login and engine has been initialized.");
        }
    }

    /**
     * 注销会话变化监听器
     */
    private void unregisterReceiver() {
        if (IMServiceEngine.isInitSuccess()) {
            IMServiceEngine.getInstance().getConversationService().removeConversationChangeListener(changeListener);
        } else {
            Log.e("Session_fragment", "No instance built, make sure user login and engine has been initialized.");
        }
    }


    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Returns true when a known id is handled; unknown ids, and rows without a conversation,
        // fall through to the Fragment's default handling.
        boolean result = true;
        Conversation conversation = getConversationFromMenu(item.getMenuInfo());
        if (conversation == null) {
            result = super.onContextItemSelected(item);
        } else {
            switch (item.getItemId()) {
                case MENU_DELETE_ID:
                    showDeleteDialog(conversation);
                    break;
                case MENU_TOP_ID:
                    topSession(conversation);
                    break;
                default:
                    result = super.onContextItemSelected(item);
                    break;
            }
        }
        return result;
    }

    private void showDeleteDialog(final Conversation conversation) {
        if (conversation != null) {
            // Deletion happens only on the positive button; cancelling leaves both the service and
            // the adapter untouched.
            new AlertDialog.Builder(getContext()).setMessage(R.string.session_menu_delete_dialog_tip)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    })
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Removes the conversation from the service first, then drops it from
                            // the adapter and refreshes the whole list.
                            presenter.delete(conversation);
                            adapter.remove(conversation);
                            adapter.notifyDataSetChanged();
                        }
                    }).create().show();
        }
    }

    private void topSession(Conversation conversation) {
        // Flips the pin state, so a pinned conversation becomes unpinned and vice versa, both in
        // the service through the presenter and on the local object the adapter holds.
        boolean top = conversation.isTop();
        presenter.topConversation(conversation, !top);
        conversation.setIsTop(!top);
        //只需刷新被置顶的这一个会话
        List<Conversation> list = new ArrayList<>();
        list.add(conversation);
        adapter.update(list);
    }

    @Override
    public void updateSession(final List<Conversation> list) {
        // Same hand-off as appendSession, but with no empty-state check, so emptyText and the list
        // keep their current visibility.
        c.a().a(new Runnable() {
            @Override
            public void run() {
                adapter.update(list);
            }
        });
    }

    /**
     * Paints the divider drawable under every row currently laid out.
     */
    private class DividerItemDecoration extends RecyclerView.ItemDecoration {

        private Drawable divider;

        public DividerItemDecoration(Context context) {
            this.divider = context.getResources()
                    .getDrawable(R.drawable.im_divider);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // Each row gets 10 pixels of space above it and room for the divider's intrinsic
            // height below it; onDraw paints into that bottom gap.
            outRect.set(0, 10, 0,
                    divider.getIntrinsicHeight());
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int left = parent.getPaddingLeft();
            // The divider spans the list's inner width, between its left and right padding.
            int right = parent.getWidth() - parent.getPaddingRight();

            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                        .getLayoutParams();

                // Starts just below the child's bottom margin; for example, a child ending at 200
                // with a margin of 0 and a 2-pixel divider gets bounds from 200 to 202.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + divider.getIntrinsicHeight();

                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }

    /**
     * Calls onLoadMore once per growth of the item count: after a request it waits until
     * getItemCount() goes above the last total it saw before it arms again.
     */
    public abstract class LoadMoreOnScrollListener extends RecyclerView.OnScrollListener {
        /**
         * Starts as true, so the first scroll only records the current total (any value above 0)
         * and arms the listener.
         */
        private boolean loading = true;
        private int previousTotal = 0;
        private LinearLayoutManager mLinearLayoutManager;
        int visibleItemCount;
        int totalItemCount;
        int firstVisibleItem;
        private int currentPage = 1;

        public LoadMoreOnScrollListener(LinearLayoutManager linearLayoutManager) {
            this.mLinearLayoutManager = linearLayoutManager;
        }

        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            super.onScrolled(view, dx, dy);

            visibleItemCount = view.getChildCount();
            totalItemCount = mLinearLayoutManager.getItemCount();
            firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

            if (loading) {
                // If a request adds no items, the total never grows, loading stays true, and no
                // further pages are requested.
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                }
            }

            if (!loading) {
                // True once the last item is on screen; for example, with 300 items and 8 visible,
                // a firstVisibleItem of 292 gives 300 - 8 <= 292, which triggers a load.
                if ((totalItemCount - visibleItemCount) <= firstVisibleItem) {
                    // currentPage counts requests starting from 1; the fragment's override does
                    // not use it.
                    currentPage++;
                    onLoadMore(currentPage);
                    loading = true;
                }
            }
        }

        public abstract void onLoadMore(int currentPage);
    }

    public SessionFragment() {
    }

    /**
     * 设置item点击事件
     *
     * @param onItemClick
     */
    public void setOnItemClick(SessionAdapter.OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * 设置item内容自定义
     *
     * @param onBindViewHolderListener
     */
    public void setSessionOnBindViewHolderListener(
            final SessionAdapter.OnBindConversationViewHolder onBindViewHolderListener) {
        // Wrapped in a supplier, so the listener is read only when onActivityCreated builds the
        // adapter.
        this.supplierOnBind = new Supplier<SessionAdapter.OnBindConversationViewHolder>() {
            @Override
            public SessionAdapter.OnBindConversationViewHolder get() {
                return onBindViewHolderListener;
            }
        };
    }

    /**
     * 设置会话排序监听器
     *
     * @param sortListener
     */
    public void setSortListener(
            final SessionAdapter.OnSortListener sortListener) {
        this.sortListenerSupplier = new Supplier<SessionAdapter.OnSortListener>() {
            @Override
            public SessionAdapter.OnSortListener get() {
                return sortListener;
            }
        };
    }
}
