package com.lannovel.android.selravo.ul.ui.components.contract;

/**
 * An entry of the matching-results list.
 */
public interface ResultItem {
}
