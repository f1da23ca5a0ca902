/*
 * Parcelable consumer name and mobile number, so they can travel in intents.
 */
package com.lannovel.android.selravo.base.manager;

import android.os.Parcelable;

public interface ConsumerDetailsContext extends Parcelable {

    String getConsumerName();

    long getMobileNumber();
}
