/*
 * Hosts the feature grid and acts as the FeatureContext that every feature receives. onCreateView
 * inflates the layout and finds the grid. onActivityCreated then fills the adapter from
 * FeatureFactory and forwards grid clicks to the clicked item, passing this fragment. Activity
 * results arrive here, and the request code is treated as a feature id to find the item that
 * started them. setSendPresenter supplies the sender, session and receivers that features read;
 * until it is called those getters return null.
 */
package com.milavan.wireless.im.ui.feature;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.milavan.wireless.im.ui.MessageSendProxy;
import com.milavan.wireless.im.ui.R;

public class FeatureFragment extends Fragment implements FeatureContext {

    private String receiverIdList;

    private Long sessionId;

    private GridView featureGrid;

    private FeatureAdapter featureAdapter;

    private MessageSendProxy messageSender;

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public MessageSendProxy getMessageSender() {
        return messageSender;
    }

    @Override
    public String getReceiverIdList() {
        return receiverIdList;
    }

    @Override
    public Long getSessionId() {
        return sessionId;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so featureGrid is already set.
        featureAdapter = new FeatureAdapter(getActivity());
        featureAdapter.bindData(FeatureFactory.getInstance().listFeatures(getActivity()));
        featureGrid.setAdapter(featureAdapter);
        featureGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object object = parent.getAdapter().getItem(position);
                // Items that do not implement OnFeatureClickListener are ignored; every
                // FeatureItem does implement it.
                if (object instanceof OnFeatureClickListener) {
                    ((OnFeatureClickListener) object).onClick(FeatureFragment.this, view);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is matched against feature ids; an unknown code yields null, fails the
        // instanceof check, and the result is dropped.
        FeatureItem item = featureAdapter.getItemByFeatureId(requestCode);
        if (item instanceof OnActivityResultListener) {
            ((OnActivityResultListener) item).onActivityResult(resultCode, this, data);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.feature_layout, container, false);
        featureGrid = (GridView) fragmentView.findViewById(R.id.feature_grid);
        return fragmentView;
    }

    /**
     * Features read these values when clicked or when a result comes back, so this needs to be
     * called before then.
     */
    public void setSendPresenter(MessageSendProxy messageSender, Long sessionId, String receiverIdList) {
        this.messageSender = messageSender;
        this.sessionId = sessionId;
        this.receiverIdList = receiverIdList;
    }
}
