/*
 * Fetches and caches an authentication token, and stamps auth headers onto outgoing requests.
 * refreshToken clears the stored token, builds a signed POST and runs it on a single-thread
 * executor. The result is written to storage, and listeners are told on the main looper, where the
 * refreshing flag is also cleared. addAuthHeaders reads the stored token and token id, so its
 * token headers stay empty until a refresh has succeeded. One shared instance is created lazily
 * from LannovelNetwork's context.
 */
package com.lannovel.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lannovel.android.api.models.QDPTokenRequestBody;
import com.lannovel.android.api.models.QDPTokenResponseBody;
import com.lannovel.android.network.Method;
import com.lannovel.android.network.Request;
import com.lannovel.android.network.Response;
import com.lannovel.android.network.converter.GsonRequestBodyConverter;
import com.lannovel.android.network.converter.GsonResponseBodyConverter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class TokenManager
{
    private static volatile TokenManager instance;

    /**
     * Read-only set of the same five header names that addAuthHeaders writes onto each request.
     */
    private Set<String> authHeaderNames;// stores header names which are required for consumer authentication

	/**
	 * The executor has one thread, a queue with one slot and DiscardPolicy, so at most one task
	 * runs and one waits, and any further submission is dropped without an error.
	 */
	protected ThreadPoolExecutor executor;

	/**
	 * Written on the main thread after a successful fetch, and stays 0 until the first success.
	 */
	protected volatile long lastTokenTimeMillis = 0;

	static final QDPMetaData metaData = LannovelNetwork.getContext().getMetaData();

	TokenStorage storage;

	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

	//single-threaded executor queue will execute tasks one by one
	//if token fetch task is already in task queue then discard additional calls to refreshToken
	//DiscardPolicy to discard any new token request if waiting queue is full
	//will be true only when token request executed in background and asysnronous in nature
	volatile boolean refreshing;

	/**
	 * refreshToken removes the token at its start, so this is false while a refresh runs and after
	 * a failed one.
	 */
	public final boolean hasToken(){
		return storage.getString("QDP_token") != null;
	}

	private TokenManager(Context context)
	{
        //these headers are for consumer client authentication
        Set<String> headers = new HashSet<>();
        headers.add("X-Lannovel-App-Id");
        headers.add("X-Lannovel-Token-Id");
        headers.add("X-Lannovel-Signature-v2");
        headers.add("X-LANNOVEL-CLIENT-SIGNATURE");
        headers.add("X-LANNOVEL-CLIENT-VERSION");

        authHeaderNames = Collections.unmodifiableSet(headers);

        // Core and maximum size are both 1, with a one-slot ArrayBlockingQueue, and queued work
        // beyond that is silently discarded.
        executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.MINUTES, new ArrayBlockingQueue<Runnable>(1), new ThreadPoolExecutor.DiscardPolicy());

		storage = new SharedPrefsTokenStorage(context, "QDP");

	  //if there are no beats for 1 minute, destroy the core thread
        executor.allowCoreThreadTimeOut( true );
	}

	public final synchronized void refreshToken()
	{
		// discard any new calls of refreshToken while a refresh is on
		if(refreshing){
			return;
		}
		// The flag is set under the lock but cleared later by callbacks posted to the main thread,
		// so repeat calls return early until the fetch has succeeded or failed.
		refreshing = true;
		
		// Clearing first means addAuthHeaders sends empty token id and signature headers while the
		// refresh is running.
		storage.remove("QDP_token");
		storage.remove("QDP_token_id");
		storage.remove("QDP_TOKEN_EXPIRY_MILLIS");

		QDPListenerManager tokenListenerManager = LannovelNetwork.getOrCreateManager();
		tokenListenerManager.onTokenRefreshStarted();

		Request.Builder tokenBuilder = new Request.Builder();
		tokenBuilder.url = metaData.userId;
		tokenBuilder.method = Method.POST;
		tokenBuilder = tokenBuilder.addHeader("Content-Type", "application/json");

		QDPTokenRequestBody body = new QDPTokenRequestBody();

		body.appId = LannovelNetwork.getContext().getMetaData().osVersion;

		// Signs sdkVersion + osVersion + today's date as yyyy-MM-dd, keyed by appName, so the same
		// call on two different days gives different signatures.
		body.signature = SignatureUtils.sign(metaData.appName,  metaData.sdkVersion + metaData.osVersion + dateFormat.format(Calendar.getInstance().getTime()));

		tokenBuilder = tokenBuilder.setBody(body, new GsonRequestBodyConverter());

		tokenBuilder.priority = Request.Priority.IMMEDIATE;
		final Request tokenRequest = tokenBuilder.build();
		
		// The network call runs synchronously on the executor thread, not on the caller's thread.
		executor.execute(new Runnable()
		{
			@Override
			public void run() {

				try {

				    final Response response = LannovelNetwork.getNetworkManager().executeSync(tokenRequest, new GsonResponseBodyConverter(QDPTokenResponseBody.class));

					// A null response, a null body, or an error field equal to "true" in any
					// letter case counts as a failure.
					boolean error = response == null || response.body == null || "true".equalsIgnoreCase(((QDPTokenResponseBody) response.body).error);

					if(error) {
						//notifying tokenlistener the fetch failure
						new RuntimeException();
						notifyFailure();
					} else
					new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								storage.putString("QDP_token", ((QDPTokenResponseBody) response.body).token);
								storage
										.putString("QDP_token_id", String.valueOf(((QDPTokenResponseBody) response.body).tokenId));
								lastTokenTimeMillis = System.currentTimeMillis();
								refreshing = false;
								QDPListenerManager listenerManager = LannovelNetwork.getOrCreateManager();
								listenerManager.onTokenRefreshFinished();
							}
						});

				} catch (Exception e){
					//notifying tokenlistener the fetch failure
					notifyFailure();
				}
			}

			// Listeners get onTokenRefreshFailed and then onTokenRefreshFinished on the main
			// looper. refreshing is cleared between the two calls, so a listener reacting to
			// Finished can start a new refresh.
			private void notifyFailure() {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						//notifying tokenlistener the fetch failure
						QDPListenerManager listenerManager = LannovelNetwork.getOrCreateManager();
						listenerManager.onTokenRefreshFailed();
						refreshing = false;
						QDPListenerManager tokenListenerManager = LannovelNetwork.getOrCreateManager();
						tokenListenerManager.onTokenRefreshFinished();
					}
				});
			}
		});
	}

	public final long getLastTokenTimeMillis(){
		return lastTokenTimeMillis;
	}

	/**
	 * Calls getInstance, creating the manager if needed, and records in request.extras when the
	 * headers were added. The v2 signature covers osVersion + sdkVersion + today's date, keyed by
	 * the stored token, which is the reverse of the concatenation order used for the token
	 * request. With no stored token, both token headers are sent as empty strings.
	 */
	public static Request addAuthHeaders(Request request){

		TokenManager manager = getInstance();
    	request.addHeader("X-Lannovel-App-Id", metaData.osVersion);
		request.addHeader("X-LANNOVEL-CLIENT-SIGNATURE", "CLIENT_SIGNATURE_PLACEHOLDER");
		request.addHeader("X-LANNOVEL-CLIENT-VERSION", LannovelNetwork.getContext().getClientVersion());

    	String user = manager.storage.getString("QDP_token_id");
    	request.addHeader("X-Lannovel-Token-Id", TextUtils.isEmpty(user)? "":user);
    	String stringBuffer = metaData.osVersion + metaData.sdkVersion +  manager.dateFormat.format(Calendar.getInstance().getTime());

		String accessSecret = manager.storage.getString("QDP_token");

    	request.addHeader("X-Lannovel-Signature-v2", TextUtils.isEmpty(accessSecret) ?"": SignatureUtils.sign(accessSecret, stringBuffer));
		request.extras.put("QDP_TOKEN_ADDED_TIMESTAMP", System.currentTimeMillis());
    	return request;
	}

	/**
	 * Only a tag of type LannovelRequest.RequestBinding is considered, and the result is its
	 * owner's logEnabled flag. Any other tag gives false.
	 */
	static boolean needsAuth(Request request){

		boolean withAuth = false;

		if(request.tag instanceof LannovelRequest.RequestBinding){
			LannovelRequest lannovelRequest = (LannovelRequest)((LannovelRequest.RequestBinding)request.tag).owner;
			withAuth =  lannovelRequest.logEnabled;
		}

		return  withAuth;
    }

	// lazily created singleton (double-checked locking)
	public static TokenManager getInstance(){

		// Because instance is volatile, the unlocked first check sees a fully built object. The
		// second check inside the lock stops two threads from both constructing one.
		if(instance == null){
			synchronized (TokenManager.class) {
				if(instance == null){
					instance = new TokenManager(LannovelNetwork.getContext().getContext());
				}
			}
		}

		return instance;
	}
}
