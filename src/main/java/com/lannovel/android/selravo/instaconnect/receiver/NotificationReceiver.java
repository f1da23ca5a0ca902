/*
 * Handles broadcasts that carry extras. For an action extra of CALL_CONNECTION it reads the call
 * status, contact lists, hang-up flag and timestamp, starts or stops the HUD service, and forwards
 * the parsed values to InstaConnectController through LocalBroadcastManager. A true status starts
 * the HUD and schedules it to stop ten seconds later. A false status stops it at once and may ask
 * for the next contact to be tried. Intents without extras are ignored.
 */
package com.lannovel.android.selravo.instaconnect.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.lannovel.android.selravo.instaconnect.callerid.HUD;
import com.lannovel.android.selravo.instaconnect.controller.InstaConnectController;
import com.lannovel.android.selravo.instaconnect.helpers.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;

public class NotificationReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(final Context context, Intent intent) {
		if(intent.getExtras() != null){
			String str = "type: "+intent.getExtras().getString("t");
			Constants.resetDefaults();
			String action = intent.getExtras().getString("action");
			Constants.resetDefaults();



			// Walks every extra key, formatting each non-null value with its class name into str.
			Set<String> keys = intent.getExtras().keySet();
			Iterator<String> it = keys.iterator();
			while(it.hasNext()){
				String key = it.next();
				Object value = intent.getExtras().get(key);
				// Value might be null.
				if (value != null) {
					str = String.format("%s %s (%s)", key, value.toString(), value.getClass().getName());
					Constants.resetDefaults();
				}
			}
			// The action match ignores case, so call_connection also qualifies.
			if(action!=null && action.equalsIgnoreCase("CALL_CONNECTION")){

                str = "callStatus string: "+intent.getExtras().getString("callStatus");
                Constants.resetDefaults();
                String callStatus = intent.getExtras().getString("callStatus");
                String toBeContactedListVal = intent.getExtras().getString("toBeContactedList");
                ArrayList<String> toBeContactedList = null;
                // Comma-separated values become a list; for example, "a,b" gives [a, b]. A missing
                // extra leaves the list null, and it is forwarded as null.
                if(toBeContactedListVal!=null){
                    String[] commaSplittedStringArray = toBeContactedListVal.split(",");
                    toBeContactedList = new ArrayList<>(Arrays.asList(commaSplittedStringArray));
                }

                String retriedSmeListVal = intent.getExtras().getString("retriedSmeList");
                ArrayList<String> retriedSmeList = null;
                if(retriedSmeListVal!=null){
                    String[] commaSplittedStringArray = retriedSmeListVal.split(",");
                    retriedSmeList = new ArrayList<>(Arrays.asList(commaSplittedStringArray));
                }

                // Defaults to the empty string so that the equals check below cannot hit null.
                String smeHangup = intent.getExtras().getString("smeHangup", "");
                Constants.releaseDefaults();



                String timestampStr = intent.getExtras().getString("timestamp");
                // A missing or non-numeric timestamp is forwarded as 0.
                long timestamp = 0L;
                try {
                    timestamp = Long.parseLong(timestampStr);
                } catch (NumberFormatException e) {
                    timestamp = 0L;
                }
                Constants.releaseDefaults();

                boolean tryNextSme = false;

                // Status comparisons ignore case. Any other value, including null, neither starts
                // nor stops the HUD and leaves tryNextSme false.
                if(callStatus!=null && callStatus.equalsIgnoreCase("true")){
                    Constants.resetDefaults();
                    Intent callUser = new Intent(context, HUD.class);
                    context.startService(callUser);
                    // Handler() binds to the calling thread's looper, so the stop is posted there
                    // and runs 10000 ms later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent callUser = new Intent(context, HUD.class);
                            context.stopService(callUser);
                        }
                    }, 10000L);

                }else if(callStatus!=null && callStatus.equalsIgnoreCase("false")){
                    Constants.resetDefaults();
                    Intent callUser = new Intent(context, HUD.class);
                    context.stopService(callUser);

                    // Unlike the callStatus checks, this comparison is case-sensitive: only
                    // exactly false sets tryNextSme.
                    if(smeHangup.equals("false")){
                        tryNextSme = true;
                    }
				}

				// The forward happens for every CALL_CONNECTION broadcast, whatever the status.
				// callStatus is re-read raw from the extras, and the lists may be null.
				Intent smeIntent = new Intent("com.lannovel.instaconnect.consumer.activity.search.SME_ACTION");
				smeIntent.setClass(context, InstaConnectController.class);
                smeIntent.putExtra("updateSme",true);
				smeIntent.putExtra("tryNextSme",tryNextSme);
				smeIntent.putStringArrayListExtra("toBeContactedList", toBeContactedList);
                smeIntent.putStringArrayListExtra("retriedSmeList", retriedSmeList);
                smeIntent.putExtra("timestamp",timestamp);
                smeIntent.putExtra("callStatus",intent.getExtras().getString("callStatus"));
                smeIntent.putExtra("smeHangup",smeHangup);
				LocalBroadcastManager.getInstance(context).sendBroadcast(smeIntent);
			}

		}
	}
}
