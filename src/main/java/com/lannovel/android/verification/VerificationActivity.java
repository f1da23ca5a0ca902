/*
 * Creates the Verification by reflection, then wires it in a fixed order: init with the extras,
 * register this activity as callback, take its view as the content, then start it. The
 * Verification calls back onCodeReceived or onFailed. Only success and back press end the screen,
 * both through finishWith, and onDestroy releases the Verification.
 */
package com.lannovel.android.verification;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Hosts the Verification named by the "className" extra, initialised with this screen's extras,
 * and returns RESULT_OK with this screen's extras plus "verification_result" and "response": on
 * success "success" and the Verification's reply; when the user leaves, "cancelled" and the
 * verification_cancelled text. A failure (a wrong code, a failed request) stays on the screen so
 * the code can be typed again or resent; a failure message is shown.
 */
public class VerificationActivity extends AppCompatActivity implements VerificationCallback {

    private Verification verification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras must be present, and className must name a Verification class with a public
        // no-argument constructor.
        Bundle extras = getIntent().getExtras();
        String title = extras.getString("verifying_message");
        if (title != null) {
            setTitle(title);
        }
        try {
            verification = (Verification) Class.forName(extras.getString("className")).newInstance();
        } catch (ReflectiveOperationException e) {
            // A missing or wrong class name crashes onCreate rather than returning a result.
            throw new IllegalArgumentException(e);
        }
        verification.init(this, extras);
        verification.setCallback(this);
        setContentView(verification.getView());
        verification.start();
        // stop() starts the SMS Retriever, which must listen before the SMS arrives.
        verification.stop();
    }

    @Override
    public void onCodeReceived(String response) {
        finishWith("success", response);
    }

    @Override
    public void onFailed(String error) {
        if (!TextUtils.isEmpty(error)) {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        finishWith("cancelled", getString(R.string.verification_cancelled));
    }

    private void finishWith(String result, String response) {
        // Copies the launching intent's extras first, so the two keys below override any
        // same-named ones. Both outcomes use RESULT_OK and differ only in verification_result.
        Intent data = new Intent().putExtras(getIntent());
        data.putExtra("verification_result", result);
        data.putExtra("response", response);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        verification.release();
        super.onDestroy();
    }
}
