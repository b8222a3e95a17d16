/*
 * Shows the driver's goods not yet picked up as a paged, pull-to-refresh list and lets the driver
 * select and submit pick-ups. getList requests one page, filtered by the search text, and initList
 * flattens each returned group into a group row, one row per peiche and a totals row, all carrying
 * the group's kqCode and jjzCode. Checkbox clicks change these rows in place and recompute the
 * group's totals row, while the pickup button sums the checked rows, confirms in a popup and calls
 * pickUp. A successful pick-up reloads the list and posts an event, and two incoming event codes
 * also trigger a reload.
 */
package com.galdarix.liip.driver.pickup;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.UnPickUpAdapter;
import com.galdarix.liip.driver.base.CommonFragment;
import com.galdarix.liip.driver.common.FastJsonUtil;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.ToastUtil;
import com.galdarix.liip.driver.eventbus.Event;
import com.galdarix.liip.driver.http.LoadingCallback;
import com.galdarix.liip.driver.http.NormalCallback;
import com.galdarix.liip.driver.http.RrsHttp;
import com.galdarix.liip.driver.model.UnPickUpBean;
import com.galdarix.liip.driver.model.UnPickUpInfo;
import com.galdarix.liip.driver.view.WrapContentLinearLayoutManager;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.kalle.simple.SimpleResponse;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UnPickUpFragment extends CommonFragment {

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.layout_refresh)
    SmartRefreshLayout layoutRefresh;

    /**
     * Holds the flat row list that every click handler scans; rows of one group are found by
     * matching kqCode and jjzCode, not by position.
     */
    UnPickUpAdapter mAdapter;

    public static UnPickUpFragment newInstance() {
        return new UnPickUpFragment();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_pickup_un;
    }

    /**
     * Page last requested, starting at 1; reset to 1 on refresh, advanced before a load-more and
     * rolled back if that load fails.
     */
    int page=1;

    /**
     * Rows requested per page; also used with page to judge whether more data exists.
     */
    int pageSize=20;

    @Override
    protected void initView() {
        rvList.setLayoutManager(new WrapContentLinearLayoutManager(getMActivity()));
        rvList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getMActivity()).build());
        mAdapter = new UnPickUpAdapter(new ArrayList<>());
        mAdapter.bindToRecyclerView(rvList);
        layoutRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Treats the list as complete when the adapter holds fewer rows than
                // page*pageSize. For example, on page 1 with 20 per page and 15 rows shown, 20 >
                // 15 so no request is made. The row count includes group and totals rows, not only
                // server items.
                if ((page*pageSize)>mAdapter.getData().size()){
                    ToastUtil.show("亲，已经全部加载了");
                    layoutRefresh.finishLoadMore();
                }else {
                    page++;
                    getList();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Every refresh, including autoRefresh from initData, search and events, restarts
                // at page 1 so initList replaces the data rather than appending to it.
                page=1;
                getList();
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UnPickUpBean bean=mAdapter.getItem(position);
                // All request parameters come from the tapped row, so the loop only decides
                // whether to navigate: group and totals rows return at once, and a peiche row
                // opens the detail screen on the first row sharing its kqCode and jjzCode, which
                // the tapped row itself guarantees exists.
                for (UnPickUpBean unPickUpBean:mAdapter.getData()){
                    if (bean.getItemType()==1||bean.getItemType()==3){
                        return;
                    }
                    if (bean.getItemType()==2&&unPickUpBean.getJjzCode().equals(bean.getJjzCode())&&unPickUpBean.getKqCode().equals(bean.getKqCode())){
                        ArrayMap<String,Object> params=new ArrayMap<>();
                        params.put("peiche",bean.getPeiche());
                        params.put("kqCode",bean.getKqCode());
                        params.put("jjzCode",bean.getJjzCode());
                        params.put("isPickUpFlag",0);
                        startActivity(PickUpDetailActivity.class,params);
                        break;
                    }
                }
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Order (bill) and goods counters; they are locals of this click, so each case
                // sums from zero.
                int billNumber=0;
                int num=0;
                UnPickUpBean bean=mAdapter.getItem(position);
                switch (view.getId()){
                    case R.id.cb_all://选中全部项目项目
                        // Toggles the group row, then copies its state to every peiche row of the
                        // same group.
                        if (bean.isCheck()){
                            bean.setCheck(false);
                        }else {
                            bean.setCheck(true);
                        }
                        // initList adds the totals row after its group's peiche rows, so the sums
                        // are complete when the loop reaches it. E.g. two peiche rows with 3 and 2
                        // orders and 10 and 4 goods give totals of 5 bills and 14 pieces;
                        // unchecking leaves both sums at 0.
                        for (UnPickUpBean unPickUpBean:mAdapter.getData()){
                            if (unPickUpBean.getItemType()==2&&unPickUpBean.getJjzCode().equals(bean.getJjzCode())&&unPickUpBean.getKqCode().equals(bean.getKqCode())){
                                unPickUpBean.setCheck(bean.isCheck());
                                if (bean.isCheck()){
                                    billNumber+=unPickUpBean.getCanPickUpOrderCountInPeiche();
                                    num+=unPickUpBean.getCanPickUpGoodsCountInPeiche();
                                }
                            }
                            if (unPickUpBean.getItemType()==3&&unPickUpBean.getJjzCode().equals(bean.getJjzCode())&&unPickUpBean.getKqCode().equals(bean.getKqCode())){
                                unPickUpBean.setTotalBill(billNumber);
                                unPickUpBean.setTotalCount(num);
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        break;
                    case R.id.cb_item://选中单个项目项目
                        if (bean.isCheck()){
                            bean.setCheck(false);
                        }else {
                            bean.setCheck(true);
                        }

                        // Marks the group row checked only when every peiche row of the group is
                        // checked; this pass never clears it.
                        boolean isAllCheck=true;
                        for (UnPickUpBean unPickUpBean:mAdapter.getData()){
                            if (unPickUpBean.getItemType()==2&&unPickUpBean.getJjzCode().equals(bean.getJjzCode())&&unPickUpBean.getKqCode().equals(bean.getKqCode())){
                                if (!unPickUpBean.isCheck()){
                                    isAllCheck=false;
                                }
                            }
                        }
                        if (isAllCheck){
                            for (UnPickUpBean unPickUpBean:mAdapter.getData()){
                                if (unPickUpBean.getItemType()==1&&unPickUpBean.getJjzCode().equals(bean.getJjzCode())&&unPickUpBean.getKqCode().equals(bean.getKqCode())){
                                    unPickUpBean.setCheck(true);
                                }
                            }
                        }

                        // Recomputes the group's totals from its checked peiche rows, again
                        // relying on the totals row coming after them.
                        for (UnPickUpBean unPickUpBean:mAdapter.getData()){
                            if (unPickUpBean.getItemType()==2&&unPickUpBean.getJjzCode().equals(bean.getJjzCode())&&unPickUpBean.getKqCode().equals(bean.getKqCode())){
                                if (unPickUpBean.isCheck()){
                                    billNumber+=unPickUpBean.getCanPickUpOrderCountInPeiche();
                                    num+=unPickUpBean.getCanPickUpGoodsCountInPeiche();
                                }
                            }
                            if (unPickUpBean.getItemType()==3&&unPickUpBean.getJjzCode().equals(bean.getJjzCode())&&unPickUpBean.getKqCode().equals(bean.getKqCode())){
                                unPickUpBean.setTotalBill(billNumber);
                                unPickUpBean.setTotalCount(num);
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        break;
                    case R.id.tv_pickup://提货
                        // Collects the checked peiche codes of the tapped row's group as a
                        // comma-terminated list, e.g. A,B, for two rows.
                        StringBuilder peicheList=new StringBuilder();
                        for (UnPickUpBean unPickUpBean:mAdapter.getData()){
                            if (unPickUpBean.getItemType()==2&&unPickUpBean.getJjzCode().equals(bean.getJjzCode())&&unPickUpBean.getKqCode().equals(bean.getKqCode())){
                                if (unPickUpBean.isCheck()){
                                    billNumber+=unPickUpBean.getCanPickUpOrderCountInPeiche();
                                    num+=unPickUpBean.getCanPickUpGoodsCountInPeiche();
                                    peicheList.append(unPickUpBean.getPeiche()).append(",");
                                }
                            }
                        }
                        // Requires at least one order and one piece; since billNumber > 0 means a
                        // code was appended, peicheList is never empty past this check.
                        if (billNumber<=0||num<=0){
                            ToastUtil.show(getResources().getString(R.string.at_least_choose_one_recode));
                            return;
                        }
                        new XPopup.Builder(getMActivity())
                                .asConfirm("提示", "库区"+bean.getKqCode()+"，交接组"+bean.getJjzCode()+"，您本次提货运单共计"+billNumber+"单,件数"+num+"件，请确认是否继续提货？",
                                        "取消", "确定",new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        // Drops the trailing comma, turning A,B, into A,B. The
                                        // listener reads bean and peicheList when the user
                                        // confirms, after the click handler has returned.
                                        pickUp(bean.getKqCode(),bean.getJjzCode(),peicheList.substring(0,peicheList.length()-1).toString());
                                    }
                                }, null, false)
                                .show();
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {
        // autoRefresh fires onRefresh, which resets page and loads the first page.
        layoutRefresh.autoRefresh();
    }

    @OnClick(R.id.btn_search)
    void search() {
        // Searching reuses the refresh path, so the current etSearch text is sent as the peiche
        // filter starting from page 1.
        layoutRefresh.autoRefresh();
    }

    /**
     * Sends the token, account id, search text and paging values; the response's list field is
     * parsed into groups and merged by initList.
     */
    private void getList(){
        new RrsHttp("https://app.logistics.example/liip/rest/secondary/order/getNotPickUpGoodsList").setTag(tag)
                .addParam("token", SharedPreferencesUtils.getToken(getMActivity()))
                .addParam("accountId",SharedPreferencesUtils.getUserId(getMActivity()))
                .addParam("peiche",etSearch.getText().toString().trim())
                .addParam("page",String.valueOf(page))
                .addParam("size",String.valueOf(pageSize)).body()
                .perform(new NormalCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()){
                            List<UnPickUpInfo> list= FastJsonUtil.toList(response.succeed(),"list", UnPickUpInfo.class);
                            initList(list);
                            // Refresh and load-more share this method, so page decides which
                            // spinner to stop.
                            if (page==1){
                                layoutRefresh.finishRefresh();
                            }else {
                                layoutRefresh.finishLoadMore();
                            }
                        }else {
                            ToastUtil.show(response.failed());
                            if (page==1){
                                if (layoutRefresh!=null)
                                    layoutRefresh.finishRefresh();
                            }else {
                                // Undoes the increment made in onLoadMore so the next load-more
                                // asks for the same page again.
                                page--;
                                if (layoutRefresh!=null)
                                    layoutRefresh.finishLoadMore();
                            }
                        }
                    }
                });
    }

    /**
     * A null list is treated as empty. On page 1 the rows replace the adapter data, or the empty
     * view is shown if there are none; later pages are appended.
     */
    private void initList(List<UnPickUpInfo> infoList){
        List<UnPickUpInfo> list=infoList==null?new ArrayList<>():infoList;
        List<UnPickUpBean> dataList=new ArrayList<>();
        for (UnPickUpInfo info:list){
            UnPickUpBean h=new UnPickUpBean();
            h.setType(1);
            h.setJjzCode(info.getJjzCode());
            h.setKqCode(info.getKqCode());
            dataList.add(h);
            // Each peiche row copies the group codes so the click handlers can find its group by
            // comparison.
            for (UnPickUpInfo.PeicheListBean bean:info.getPeicheList()){
                UnPickUpBean child=new UnPickUpBean();
                child.setType(2);
                child.setJjzCode(info.getJjzCode());
                child.setKqCode(info.getKqCode());
                child.setCanPickUpGoodsCountInPeiche(bean.getCanPickUpGoodsCountInPeiche());
                child.setCanPickUpOrderCountInPeiche(bean.getCanPickUpOrderCountInPeiche());
                child.setErGoodsCountInPeiche(bean.getErGoodsCountInPeiche());
                child.setErOrderCountInPeiche(bean.getErOrderCountInPeiche());
                child.setGoodsCountInPeiche(bean.getGoodsCountInPeiche());
                child.setOrderCountInPeiche(bean.getOrderCountInPeiche());
                child.setNotHandoverGoodsCountInPeiche(bean.getNotHandoverGoodsCountInPeiche());
                child.setNotHandoverOrderCountInPeiche(bean.getNotHandoverOrderCountInPeiche());
                child.setPeiche(bean.getPeiche());
                dataList.add(child);
            }
            UnPickUpBean f=new UnPickUpBean();
            f.setJjzCode(info.getJjzCode());
            f.setKqCode(info.getKqCode());
            // Totals start at zero; the checkbox handlers fill them in as rows are checked.
            f.setTotalBill(0);
            f.setTotalCount(0);
            f.setType(3);
            dataList.add(f);
        }
        if (page == 1) {
            if (dataList.isEmpty()) {
                mAdapter.setNewData(null);
                mAdapter.setEmptyView(LayoutInflater.from(getMActivity()).inflate(R.layout.empty_view, null));
            } else {
                mAdapter.setNewData(dataList);
            }
        } else {
            mAdapter.addData(dataList);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Submits the chosen peiche codes for one kqCode/jjzCode group through a loading callback,
     * showing the server's message or the failure text.
     */
    private void pickUp(String kqCode,String jjzCode,String peicheList){
        new RrsHttp("https://app.logistics.example/liip/rest/secondary/order/pickUpGoodsByPeiche").setTag(tag)
                .addParam("token",SharedPreferencesUtils.getToken(getMActivity()))
                .addParam("accountId",SharedPreferencesUtils.getUserId(getMActivity()))
                .addParam("kqCode",kqCode)
                .addParam("jjzCode",jjzCode)
                .addParam("peicheList",peicheList).body()
                .perform(new LoadingCallback<String>(getMActivity()) {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()){
                            ToastUtil.show(FastJsonUtil.toString(response.succeed(),"message"));
                            // Only a flag of "1" reloads the list and posts event 1019 for other
                            // listeners; any other flag just shows the message.
                            if ("1".equals(FastJsonUtil.toString(response.succeed(),"flag"))){
                                layoutRefresh.autoRefresh();
                                EventBus.getDefault().post(new Event(1019));
                            }
                        }else {
                            ToastUtil.show(response.failed());
                        }
                    }
                });
    }

    @Override
    public void onEvent(Event event) {
        // Events 1018 and 1020 reload the list from page 1.
        if (event.getEvent()==1018||event.getEvent()==1020){
            layoutRefresh.autoRefresh();
        }
    }
}
