/*
 * Opens a red packet screen through a custom intent action, passing the receivers and the session.
 * On an OK result it reads the cluster id and comments it returns and sends a red packet only when
 * the id is positive.
 */
package com.milavan.wireless.im.ui.feature;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

/**
 * 红包
 */

public class RedPacketFeature extends FeatureItem implements OnActivityResultListener {

    public RedPacketFeature(int id, Bitmap icon, String label) {
        super(id, icon, label);
    }

    public RedPacketFeature(int id, Bitmap icon, String label, int order) {
        super(id, icon, label, order);
    }

    @Override
    public void onActivityResult(int resultCode, FeatureContext context, Intent data) {
        if (data != null) {
            if (resultCode == Activity.RESULT_OK) {
                // A missing extra defaults to 0, which the check below rejects.
                Long clusterId = data.getLongExtra("clusterId", 0);
                String redPacketComments = data.getStringExtra("red_packet_comments");
                if (clusterId > 0) {
                    context.getMessageSender().sendRedPacket(clusterId, redPacketComments);
                }
            }
        }
    }

    @Override
    public void onClick(FeatureContext context, View itemView) {
        Intent startIntent = new Intent();
        startIntent.setAction("com.milavan.wireless.im.redpacket.ACTION");
        startIntent.putExtra("receiverIdList", context.getReceiverIdList());
        startIntent.putExtra("sessionId", context.getSessionId());
        // The result comes back with this item's id (2) as the request code.
        context.getFragment().startActivityForResult(startIntent, getId());
    }
}
