/*
 * Gson type token for ArrayList<OtherServicesModel>: subclassing TypeToken keeps the generic
 * argument at runtime, so BrowseAdsFragment gets a typed list back from JSON.
 */
package com.lannovel.android.selravo.ui;

import com.google.gson.reflect.TypeToken;
import com.lannovel.android.selravo.model.OtherServicesModel;

import java.util.ArrayList;

/**
 * Anonymous Gson type token that keeps the generic type ArrayList<OtherServicesModel> for
 * deserializing.
 */
final class OtherServicesListType
  extends TypeToken<ArrayList<OtherServicesModel>>
{
  OtherServicesListType(BrowseAdsFragment fragment) {}
}
