/*
 * Shows details of one service read from the "serviceModel" parcelable extra, with its name in the
 * title, the SmeDetailsWidget showing the data and a call button. When the extras or that service
 * are missing, the widget is left unbound and the call button gets no listener.
 */
package com.lannovel.android.selravo.ul.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.lannovel.android.selravo.base.ui.BaseActivity;
import com.lannovel.android.selravo.ul.R;
import com.lannovel.android.selravo.ul.models.remote.smelisting.Service;
import com.lannovel.android.selravo.ul.ui.components.widget.SmeDetailsWidget;
import com.lannovel.android.selravo.ul.utils.Utils;

public class OtherServiceExpandedViewActivity extends BaseActivity {

    private SmeDetailsWidget smeDetailsWidget;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_service_expanded_view_activity);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
        }

        smeDetailsWidget = findViewById(R.id.sme_details_widget);
        // The gallery flag is set before setData below, so it is already in place when the service
        // is bound.
        smeDetailsWidget.showImageGallery = true;

        if (getIntent().getExtras() != null) {
            Service serviceModel = (Service) getIntent().getExtras().getParcelable("serviceModel");
            if (serviceModel != null) {
                ((TextView) findViewById(R.id.title)).setText(serviceModel.getServiceName());
                smeDetailsWidget.setData(serviceModel);
                findViewById(R.id.callCTA).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The number comes from the "phoneNumber" extra, read again at click time,
                        // not from the Service model.
                        Utils.callPhone(OtherServiceExpandedViewActivity.this,
                                OtherServiceExpandedViewActivity.this.getIntent().getExtras().getString("phoneNumber"));
                    }
                });
            }
        }
    }
}
