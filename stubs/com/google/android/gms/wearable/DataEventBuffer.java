/*
 * Stand-in for DataEventBuffer of Google Play services (com.google.android.gms:play-services-wearable):
 * the data events handed to a DataApi.DataListener, to be walked with for-each. The stand-in DataApi
 * hands one event per data item put.
 */
package com.google.android.gms.wearable;

import java.util.Collections;
import java.util.Iterator;

public class DataEventBuffer implements Iterable<DataEvent> {

    private final DataItem mItem;

    DataEventBuffer(DataItem item) {
        mItem = item;
    }

    @Override
    public Iterator<DataEvent> iterator() {
        return Collections.<DataEvent>singletonList(() -> mItem).iterator();
    }
}
