/*
 * Shows safety tips taken from the terms text cached in the filter session, under a toolbar with a
 * fixed title, no subtitle and a close icon for up navigation. A link below opens the full terms
 * page in a browser or viewer through DataUtils.
 */
package com.lannovel.android.selravo.ul.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.newrelic.agent.android.tracing.Trace;
import com.lannovel.android.selravo.base.ui.BaseActivity;
import com.lannovel.android.selravo.ul.R;
import com.lannovel.android.selravo.ul.models.remote.pageinfo.MetaData;
import com.lannovel.android.selravo.ul.session.FilterSession;
import com.lannovel.android.selravo.ul.utils.DataUtils;

public class SafetyTipsActivity extends BaseActivity {

    private TextView title;
    private TextView subtitle;
    private TextView boldText;
    private TextView regularText;

    @Override
    @Trace
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safetytips);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white);
        title = findViewById(R.id.tvToolbarTitle);
        subtitle = findViewById(R.id.tvToolbarSubTitle);
        subtitle.setVisibility(View.GONE);
        boldText = findViewById(R.id.bold_text);
        regularText = findViewById(R.id.regular_text);
        boldText.setLineSpacing(0, 1.1f);
        regularText.setLineSpacing(0, 1.1f);
        title.setText(getString(R.string.qs_safetytips));
        findViewById(R.id.terms_conditions).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                DataUtils.openUrl(SafetyTipsActivity.this, "https://www.marketplace.example/html/termsandconditions.php");
            }
        });

        MetaData metaData = FilterSession.getInstance().getMetaData();
        // With no metadata or empty terms, both text views keep their layout content.
        if (metaData != null && !TextUtils.isEmpty(metaData.getTermsAndCondition())) {
            String termsAndConditions = metaData.getTermsAndCondition();
            // For "A\r\nB\r\nC", A is bold, B regular and C is not shown; text with no CRLF leaves
            // this array empty.
            String[] termsCondition = {};
            // First line is shown bold, second line as regular text
            if (termsAndConditions.contains("\r\n")) {
                termsCondition = termsAndConditions.split("\r\n");
            }
            // An empty first part, as when the text starts with CRLF, leaves the bold view unset.
            if (termsCondition.length > 0 && !TextUtils.isEmpty(termsCondition[0])) {
                boldText.setText(termsCondition[0]);
            }
            if (termsCondition.length > 1 && !TextUtils.isEmpty(termsCondition[1])) {
                regularText.setText(termsCondition[1]);
            }
            // With no CRLF the whole text goes to the bold view and the regular view is hidden.
            if (termsCondition.length == 0) {
                boldText.setText(metaData.getTermsAndCondition());
                regularText.setVisibility(View.GONE);
            }
        }
    }
}
