/*
 * Lets an auth failure replace the pending request before Volley's default backoff runs the next
 * attempt. On an AuthFailureError, and only when an authenticator is set, the authenticator's
 * result is stored on the owning ConvertingRequest. A null result ends retries with a VolleyError.
 */
package com.lannovel.android.network;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;

final class AuthRetryPolicy extends DefaultRetryPolicy {

	Authenticator authenticator;
    private ConvertingRequest request;

    public AuthRetryPolicy(ConvertingRequest request) {
        // Defaults: 5000 ms initial timeout, one retry, backoff multiplier 2.0.
        this(request, 5000, 1, 2.0F);
    }

	public AuthRetryPolicy(ConvertingRequest request, int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
        this.request = request;
    }

	@Override
	public void retry(VolleyError error) throws VolleyError {
		if (error instanceof AuthFailureError && authenticator != null) {
			Request req = request.request;
			RawResponse rawResponse = NetworkResponses.toRawResponse(error.networkResponse);
			Response<Object> response = new Response<Object>(rawResponse, null);
			req = authenticator.authenticate(req);
			if (req == null) {
            	throw new VolleyError();
            }
            request.request = req;
		}
		
		super.retry(error);
	}
}
