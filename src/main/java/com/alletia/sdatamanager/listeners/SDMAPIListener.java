package com.alletia.sdatamanager.listeners;

import com.alletia.sdatamanager.results.DataManagerResult;

/**
 * Result of a DataManager operation, on the main thread.
 */
public interface SDMAPIListener {

    void onCompletion(DataManagerResult result);
}
