/*
 * A safety-tips panel that stays hidden until setData receives non-empty text, then shows that
 * text in its terms view. Its read-more view opens SafetyTipsActivity.
 */
package com.lannovel.android.selravo.ul.ui.components.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Build.VERSION_CODES;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannovel.android.selravo.ul.R;
import com.lannovel.android.selravo.ul.ui.activity.SafetyTipsActivity;

public class SafetyTipsComponent extends LinearLayout {
  private TextView termsText;

  public SafetyTipsComponent(Context context) {
    super(context);
  }

  public SafetyTipsComponent(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public SafetyTipsComponent(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @RequiresApi(api = VERSION_CODES.LOLLIPOP)
  public SafetyTipsComponent(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();

    // termsText is set only here, so setData with non-empty text must not run before inflation
    // finishes.
    termsText = findViewById(R.id.termsText);
    findViewById(R.id.readMore).setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        getContext().startActivity(new Intent(getContext(), SafetyTipsActivity.class));
      }
    });
    // Hidden right after inflation so that an empty panel never appears before setData is called.
    setVisibility(GONE);
  }

  public void setData(String data) {
    // Both null and "" hide the panel, so clearing the data hides it again.
    if (TextUtils.isEmpty(data)) {
      setVisibility(GONE);
      return;
    }
    setVisibility(VISIBLE);
    termsText.setText(data);
  }
}
