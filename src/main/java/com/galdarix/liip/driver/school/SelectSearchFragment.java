/*
 * Search screen that keeps a comma-separated search history in shared preferences under
 * "search_history", shows it as a list, and reports the chosen keyword by posting event 1008 on
 * EventBus before finishing the host activity. initView loads the stored history and wires up both
 * the history list and the editor's search action. Tapping a history entry, submitting a new
 * keyword or clearing the history posts the event; SelectTabFragment reacts to it by reloading
 * with that keyword, and an empty string means the unfiltered list. Each path that changes
 * listSearch also rewrites the stored string, so the two stay in step.
 */
package com.galdarix.liip.driver.school;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.base.CommonFragment;
import com.galdarix.liip.driver.common.SharedPrefsUtil;
import com.galdarix.liip.driver.eventbus.Event;
import com.galdarix.liip.driver.school.adapter.SchoolSearchAdapter;
import com.galdarix.liip.driver.view.ClearEditText;
import com.galdarix.liip.driver.view.WrapContentLinearLayoutManager;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;

public class SelectSearchFragment extends CommonFragment {
    @BindView(R.id.et_search)
    ClearEditText etSearch;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    /**
     * In-memory history, newest first; initView replaces it with the stored entries, and mAdapter
     * is built from it.
     */
    ArrayList<String> listSearch = new ArrayList<>();
    SchoolSearchAdapter mAdapter;
    @BindView(R.id.layout_history)
    LinearLayout layoutHistory;


    public static SelectSearchFragment newInstance() {

        return new SelectSearchFragment();
    }

    /**
     * Handles the back and clear-history buttons. Clearing empties the list and the stored string,
     * hides the history panel and posts event 1008 with an empty keyword, so the list screens
     * reload without a filter.
     */
    @OnClick({R.id.iv_back, R.id.tv_delete})
    void click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                getMActivity().finish();
                break;
            case R.id.tv_delete:
                listSearch.clear();
                SharedPrefsUtil.getInstance().putString("search_history", "");
                mAdapter.notifyDataSetChanged();
                layoutHistory.setVisibility(View.GONE);
                EventBus.getDefault().post(new Event(1008).setObj1(""));
                break;
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.school_activity_select_search;
    }

    @Override
    protected void initView() {
        String string = SharedPrefsUtil.getInstance().getString("search_history");
        if (!TextUtils.isEmpty(string)) {
            // Example: a stored value of "a,b" becomes the list [a, b]. The isEmpty check keeps an
            // absent or empty history from turning into a single empty entry, since splitting ""
            // yields one empty string.
            String[] ss = string.split(",");
            listSearch= new ArrayList<>(Arrays.asList(ss));
        }
        // The list, divider and adapter are set up only when some history exists; otherwise the
        // panel stays hidden and mAdapter is left unassigned.
        if (listSearch.isEmpty())
            layoutHistory.setVisibility(View.GONE);
        else {
            layoutHistory.setVisibility(View.VISIBLE);
            rvList.setLayoutManager(new WrapContentLinearLayoutManager(getMActivity()));
            rvList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getMActivity()).build());
            mAdapter = new SchoolSearchAdapter(listSearch);
            mAdapter.bindToRecyclerView(rvList);
            mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    switch (view.getId()) {
                        case R.id.tv:
                            // Picking an entry sends that keyword as the search and closes the
                            // screen.
                            EventBus.getDefault().post(new Event(1008).setObj1(mAdapter.getItem(position)));
                            getMActivity().finish();
                            break;
                        case R.id.iv_close:
                            // Removes every entry equal to the tapped one, so a keyword saved
                            // twice disappears entirely. The explicit iterator is needed because
                            // removing from listSearch inside a for-each loop would throw
                            // ConcurrentModificationException.
                            String removed = mAdapter.getItem(position);
                            Iterator<String> iterator = listSearch.iterator();
                            while (iterator.hasNext()) {
                                String item = iterator.next();
                                if (item.equals(removed)) {
                                    iterator.remove();
                                }
                            }

                            // Re-saves the remaining entries joined by commas, e.g. [c, a] becomes
                            // "c,a", then posts an empty keyword.
                            SharedPrefsUtil.getInstance().putString("search_history", TextUtils.join(",", listSearch));
                            mAdapter.notifyDataSetChanged();
                            EventBus.getDefault().post(new Event(1008).setObj1(""));
                            break;

                    }
                }
            });

        }


        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; returning false for other actions
                // leaves them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyWord = etSearch.getText().toString().trim();
                    if (!TextUtils.isEmpty(keyWord)) {
                        // The new keyword goes to the front. For example, history [a, b] plus "c"
                        // builds ",c,a,b" below, and substring(1) strips the leading comma to
                        // store "c,a,b". An empty keyword is not saved but is still posted.
                        listSearch.add(0, keyWord);
                        String history = "";
                        for (String item : listSearch) {
                            history += "," + item;
                        }

                        SharedPrefsUtil.getInstance().putString("search_history", history.substring(1));
                    }
                    EventBus.getDefault().post(new Event(1008).setObj1(keyWord));
                    getMActivity().finish();

                    return true;
                }
                return false;
            }
        });
    }

}
