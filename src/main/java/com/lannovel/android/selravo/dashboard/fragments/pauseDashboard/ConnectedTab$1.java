package com.lannovel.android.selravo.dashboard.fragments.pauseDashboard;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lannovel.android.selravo.dashboard.activity.pausedashboard.ConnectedSmeActivity;

final class ConnectedTab$1 implements AdapterView.OnItemClickListener {
    final ConnectedTab this$0;

    ConnectedTab$1(ConnectedTab tab) {
        this.this$0 = tab;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Kept on the fragment and then used as the index into smeList for the entry passed on.
        this.this$0.selectedPosition = position;
        // Nothing is launched until the dashboard and its data exist. smeList itself is not
        // checked.
        if (this.this$0.pauseDashboard != null && this.this$0.pauseDashboard.data != null) {
            Intent intent = new Intent(this.this$0.getActivity(), ConnectedSmeActivity.class);
            intent.putExtra("serviceName", this.this$0.pauseDashboard.data.serviceType);
            intent.putExtra("searchLocality", this.this$0.pauseDashboard.data.locality);
            intent.putExtra("smeObject", this.this$0.pauseDashboard.data.smeList.get(this.this$0.selectedPosition));
            intent.putStringArrayListExtra("selectedValues", this.this$0.pauseDashboard.data.searchAttrList);
            intent.putExtra("searchId", this.this$0.searchId);
            // Request code 102 identifies this launch when its result returns to the fragment.
            this.this$0.startActivityForResult(intent, 102);
        }
    }
}
