/*
 * Callbacks a filter pane uses to reach its host: a left-pane pick is sent to the right pane, a
 * right-pane pick to the left pane, and the shared FilterSession is provided.
 */
package com.lannovel.android.selravo.ul.ui.activity;

import com.lannovel.android.selravo.ul.session.FilterSession;
import com.lannovel.android.selravo.ul.ui.components.contract.filter.LeftPaneItem;
import com.lannovel.android.selravo.ul.ui.components.contract.filter.SelectionItem;

public interface FilterPaneController {

    void onLeftPaneItemSelected(LeftPaneItem selectedLeftPaneItem);

    void onSelectionItemSelected(SelectionItem rightPaneItem);

    FilterSession getFilterSession();
}
