/*
 * Builds requests exactly like DefaultURLBuilder, but its common parameters come from the merchant
 * parameter map.
 */
package com.mivatec.http.builder;

import com.mivatec.http.param.NetworkParam;

import java.util.HashMap;

/**
 * DefaultURLBuilder with the merchant centre's common parameters.
 */
public class MerchantURLBuilder extends DefaultURLBuilder {

    @Override
    protected HashMap<String, String> getCommonParams() {
        return NetworkParam.getMerchantNetworkParamMap();
    }
}
