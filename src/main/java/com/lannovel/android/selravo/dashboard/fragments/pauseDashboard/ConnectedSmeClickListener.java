/*
 * Opens ConnectedSmeActivity for a tapped row of the Connected tab's list. It passes the search's
 * service name, locality, attribute list and id, plus the tapped provider. The launch goes through
 * the fragment with request code 102, and ConnectedTab.onActivityResult later writes the returned
 * provider back at selectedPosition.
 */
package com.lannovel.android.selravo.dashboard.fragments.pauseDashboard;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lannovel.android.selravo.dashboard.activity.pausedashboard.ConnectedSmeActivity;

final class ConnectedSmeClickListener implements AdapterView.OnItemClickListener {
    final ConnectedTab tab;

    ConnectedSmeClickListener(ConnectedTab tab) {
        this.tab = tab;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Kept on the fragment and then used as the index into smeList for the entry passed on.
        this.tab.selectedPosition = position;
        // Nothing is launched until the dashboard and its data exist. smeList itself is not
        // checked.
        if (this.tab.pauseDashboard != null && this.tab.pauseDashboard.data != null) {
            Intent intent = new Intent(this.tab.getActivity(), ConnectedSmeActivity.class);
            intent.putExtra("serviceName", this.tab.pauseDashboard.data.serviceType);
            intent.putExtra("searchLocality", this.tab.pauseDashboard.data.locality);
            // The row position indexes smeList directly, which works because show built the
            // adapter over that very list.
            intent.putExtra("smeObject", this.tab.pauseDashboard.data.smeList.get(this.tab.selectedPosition));
            // The search's attribute strings travel under the key selectedValues.
            intent.putStringArrayListExtra("selectedValues", this.tab.pauseDashboard.data.searchAttrList);
            intent.putExtra("searchId", this.tab.searchId);
            // Request code 102 identifies this launch when its result returns to the fragment.
            this.tab.startActivityForResult(intent, 102);
        }
    }
}
