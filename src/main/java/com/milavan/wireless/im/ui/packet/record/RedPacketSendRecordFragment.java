/*
 * Shows the sent records from a RedPacketSendRecord passed in through the fragment arguments, and
 * asks the host activity for more when the user scrolls to the end. newInstance stores the record
 * as a parcelable argument. onCreate reads it back and builds an empty adapter, and onCreateView
 * then either binds the first page or shows the no-record view. Later pages arrive through
 * updateDataSource, which appends them and scrolls back to where the list ended. Page requests
 * reach the host only if it implements OnDataInteractListener.
 */
package com.milavan.wireless.im.ui.packet.record;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.wireless.im.ui.R;

import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment should implement the
 * {@link com.milavan.wireless.im.ui.packet.record.RedPacketSendRecordFragment.OnDataInteractListener} interface
 * to handle paging requests.
 * Use the {@link RedPacketSendRecordFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class RedPacketSendRecordFragment extends Fragment implements RedPacketSendRecordContract.View {

    private final static String TAG = RedPacketSendRecordFragment.class.getSimpleName();

    public static final String ARG_RED_PACKET_RECORD_DATA = "red_packet_record_data";
    private View mRootView;
    private RecyclerView recyclerView;
    private RedPacketSendRecordAdapter mAdapter;

    private RedPacketSendRecord redPacketSendRecord;

    private OnDataInteractListener mListener;

    /**
     * The adapter row count, header included, when the last page request was sent.
     * updateDataSource uses it to restore the scroll position.
     */
    private int mLastCount;

    /**
     * Refreshed on every scroll and compared with the row count to tell when the last row is
     * visible.
     */
    private int lastVisibleItemPosition;

    private boolean isRfreshing = false;

    public RedPacketSendRecordFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment

     * @return A new instance of fragment RedPacketSendRecordFragment.
     */
    public static RedPacketSendRecordFragment newInstance(RedPacketSendRecord data) {
        RedPacketSendRecordFragment fragment = new RedPacketSendRecordFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_RED_PACKET_RECORD_DATA,data);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Null or empty data is ignored, so an empty page never clears the rows already shown.
     */
    @Override
    public void bindDataSource(String totalAmount,List<RedPacketSendRecordItem> data) {

        if(data != null && data.size() > 0) {
            mAdapter.bindDataSource(totalAmount,data);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host activity is the only source of a listener. If it does not implement the
        // interface, reaching the end requests nothing.
        if (context instanceof OnDataInteractListener) {
            mListener = (OnDataInteractListener) context;
        } else {
            Log.e(TAG, "Cannot convert to OnDataInteractListener.");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            redPacketSendRecord = (RedPacketSendRecord) getArguments().getParcelable(ARG_RED_PACKET_RECORD_DATA);
        }
        // With no record data there is nothing to show, so the host activity is finished. Creation
        // still continues and builds the adapter.
        if(redPacketSendRecord == null) {
            getActivity().finish();
        }
        mAdapter = new RedPacketSendRecordAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_red_packet_send_records, container, false);

        TextView noRecordView = (TextView) mRootView.findViewById(R.id.no_record_view);
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.red_packet_records_list);
        Context context = recyclerView.getContext();

        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Request the next page once scrolling stops at the last item
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItemPosition + 1 == mAdapter
                        .getItemCount() && !isRfreshing) {

                    isRfreshing = true;

                    if (null != mListener && null != mAdapter) {
                        // The count includes the header, so with 20 records shown lastCount is 21.
                        // That value goes out as the first argument, with 20 as the count.
                        mLastCount = mAdapter.getItemCount();
                        mListener.onPageRequest(mLastCount,20);
                    }
                    isRfreshing = false;
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Stored here because onScrollStateChanged receives no position of its own.
                lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            }
        });


        // Missing or empty records show the no-record view in place of the list. updateDataSource
        // does not change this visibility later.
        if(redPacketSendRecord != null && redPacketSendRecord.records !=null && redPacketSendRecord.records.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noRecordView.setVisibility(View.GONE);

            bindDataSource(redPacketSendRecord.totalAmount,redPacketSendRecord.records);

        }else {
            recyclerView.setVisibility(View.GONE);
            noRecordView.setVisibility(View.VISIBLE);
        }

        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Implemented by the host activity. lastCount is the adapter row count including the header,
     * and count is the number of rows wanted.
     */
    public interface OnDataInteractListener {
        void onPageRequest(int lastCount,int count);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that no page request reaches a detached activity.
        mListener = null;
    }

    @Override
    public void updateDataSource(String totalAmount,List<RedPacketSendRecordItem> data) {

        if(data != null && data.size() > 0) {
            mAdapter.updateDataSource(totalAmount,data);
            // Returns to the row that was last when the page was requested. For example, 21 rows
            // at request time scrolls to position 20.
            recyclerView.scrollToPosition(mLastCount - 1);
        }
    }

}
