/*
 * Implements the secure-store interface on top of the security guard SDK, routing each method to
 * its dynamic store, static store or signature component. The constructor initializes the SDK with
 * the application context and keeps the manager. Each method catches the SDK's exceptions, prints
 * them and returns null or 0 instead of throwing. Static reads and signing pass IMG_AUTH_CODE as
 * the auth code.
 */
package com.milavan.wireless.im.sdk.support.security;

import android.content.Context;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.SecurityGuardParamContext;
import com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent;
import com.milavan.wireless.im.sdk.support.HttpSupport;

import java.util.HashMap;
import java.util.TreeMap;

public class SecurityBox3rd implements ISecurityBox {

    /**
     * The application context, so the box does not hold on to an Activity.
     */
    private final Context context;

    /**
     * Stays null if SDK initialization throws SecException.
     */
    private SecurityGuardManager manager;

    public SecurityBox3rd(Context context) {
        this.context = context.getApplicationContext();
        try {
            SecurityGuardManager.getInitializer().initialize(this.context);

            manager = SecurityGuardManager.getInstance(this.context);
        } catch (SecException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String dynamicGetString(String key) {
        String result = null;
        try {
            result = manager.getDynamicDataStoreComp().getString(key);
        } catch (SecException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int dynamicPutString(String key, String value) {
        // Falls back to 0 when the SDK call throws.
        int result = 0;
        try {
            result = manager.getDynamicDataStoreComp().putString(key, value);
        } catch (SecException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void dynamicRemoveString(String key) {
        try {
            manager.getDynamicDataStoreComp().removeString(key);
        } catch (SecException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getAppKeyByIndex(int index) {
        String result = null;
        try {
            result = manager.getStaticDataStoreComp().getAppKeyByIndex(index, IMG_AUTH_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public String getStaticExtraData(String key) {
        String result = null;
        try {
            result = manager.getStaticDataStoreComp().getExtraData(key, IMG_AUTH_CODE);
        } catch (SecException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public String sign(String appKey, TreeMap<String, String> params) {
        String signedStr = null;
        try {
            ISecureSignatureComponent signatureComp = manager.getSecureSignatureComp();
            // The parameters are serialized by HttpSupport.getBeforeSign into a fresh buffer; a
            // TreeMap iterates its keys in sorted order, so the same parameters give the same
            // string to sign.
            StringBuffer unSignedString = HttpSupport.getBeforeSign(params, new StringBuffer());

            HashMap<String, String> parMaps = new HashMap<>();
            parMaps.put("INPUT", unSignedString.toString());
            SecurityGuardParamContext paramContext = new SecurityGuardParamContext();
            paramContext.appKey = appKey;
            paramContext.paramMap = parMaps;
            paramContext.requestType = 2;
            signedStr = signatureComp.signRequest(paramContext, IMG_AUTH_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signedStr;
    }
}
