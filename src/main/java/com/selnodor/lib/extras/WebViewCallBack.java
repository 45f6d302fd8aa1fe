/*
 * Contract a web-view host implements so callers can request a refresh or forward and backward
 * handling.
 */
package com.selnodor.lib.extras;

public interface WebViewCallBack {

    //refreshing
    void refresh(boolean isRefresh);

    //ForwardBackward functionality
    void  forwardAndBackward();

}
