package com.alletia.sdatamanager.webservices.listeners;

import com.alletia.sdatamanager.webservices.results.BasicWSResult;

/**
 * Result of a web-service call, on the main thread.
 */
public interface SDataManagerListener {

    void onCompletion(BasicWSResult result);

    void onError(BasicWSResult result);
}
