/*
 * Asks why the user declined to share contact details, listing feedback reasons stored as a JSON
 * map of key to label in the credentials preferences. Tapping a row toggles that reason, and
 * getSelectedFeedback turns the chosen reasons into a comma-separated list of keys. The cancel,
 * close and submit controls only forward clicks to the listener, so the caller reads the selection
 * on submit and dismisses the dialog itself.
 */
package com.lannovel.android.selravo.instaconnect.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.instaconnect.helpers.GsonHelper;
import com.lannovel.android.selravo.instaconnect.helpers.MyData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ShareDenyDialog extends Dialog implements View.OnClickListener {

    private customClickListener listener;

    /**
     * Built once in the constructor and shared by the adapter, the row click handler and
     * getSelectedFeedback. Each option's selected flag is the only record of selection.
     */
    ArrayList<FeedbackOption> options;
    
    ListView optionsList;
    
    MyData data;
    
    public ShareDenyDialog(Context context,
            customClickListener listener) {
        super(context, R.style.ServiceDialogTheme);
        this.listener = listener;
        setContentView(R.layout.services_sharecontact_deny_dialog);
        
        // This must be assigned before loadOptions runs, because loadOptions reads its context.
        data = MyData.getInstance(context);
        options = loadOptions();
        
        optionsList = findViewById(R.id.options_list);

        // With no stored reasons, the list gets no adapter and stays empty. The buttons below
        // still work, and getSelectedFeedback then returns an empty string.
        if (options != null && !options.isEmpty()) {
            // The android.R.id.text1 view in each row shows the option's toString, which is its
            // label.
            final ArrayAdapter<FeedbackOption> optionsAdapter = new ArrayAdapter<ShareDenyDialog.FeedbackOption>(getContext(),
                    R.layout.sharecontact_feedback_option_item,
                    android.R.id.text1, options) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View row = super.getView(position, convertView, parent);
                    // Each bind draws the tick of the option the row now holds.
                    ImageView checkBox = row.findViewById(R.id.option_chk_box1);
                    if (options.get(position).selected) {
                        checkBox.setBackgroundColor(getContext().getResources().getColor(R.color.dark_grey_overlay));
                        checkBox.setImageResource(R.drawable.tick_white);
                    } else {
                        checkBox.setBackgroundResource(R.drawable.sharecontact_feedback_opt_bg);
                        checkBox.setImageResource(0);
                    }
                    return row;
                }
            };
            
            optionsList.setAdapter(optionsAdapter);
            
            optionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public final void onItemClick(
                        AdapterView<?> parent, View view,
                        int position, long id) {
                    // Selection state lives in the FeedbackOption so that getSelectedFeedback can
                    // read it; the row icon only reflects that state, drawn when rows are bound.
                    options.get(position).selected = !options.get(position).selected;
                    optionsAdapter.notifyDataSetChanged();
                    
                }
                
            });
        }

        TextView cancelButton = findViewById(R.id.sme_sharedeny_cancel);
        ImageView close = findViewById(R.id.close_deny_dialog);
        TextView submitButton = findViewById(R.id.sme_sharedeny_submit);

        cancelButton.setOnClickListener(this);
        close.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    public interface customClickListener {
        public void onButtonClick(View v);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onButtonClick(v);
        }

    }
    
    /**
     * Reads the sharecontactFeedback string; a missing value or an empty map gives an empty list,
     * never null. Each map entry becomes one unselected option, with the map key as its key and
     * the map value as its label. The order follows the HashMap's key iteration, not the order in
     * the stored JSON.
     */
    private ArrayList<FeedbackOption> loadOptions() {
        SharedPreferences prefs = data.context.getSharedPreferences(MyData.credentialsPrefsName, Context.MODE_PRIVATE);

        String json = prefs.getString("sharecontactFeedback", null);
        
        Map<String, String> map = null;
        if (json != null) {
            map = (HashMap<String, String>) GsonHelper.fromJson(json, HashMap.class);
        }
        
        ArrayList<FeedbackOption> options = new ArrayList<ShareDenyDialog.FeedbackOption>();
        
        if (map != null && map.size() > 0) {
            Set<String> keys = map.keySet();
            for (String key : keys) {
                FeedbackOption option = new FeedbackOption(map.get(key), key);
                options.add(option);
            }
        }
        
        return options;
    }
    
    /**
     * An inner class, so each option holds a reference to its dialog. The label is what the row
     * shows, and the key is what gets reported.
     */
    final class FeedbackOption {
        
        public String label;
        public String key;
        public boolean selected = false;
        
        public FeedbackOption(final String label, final String key) {
            this.label = label;
            this.key = key;
        }

        @Override
        public final String toString() {
            return label;
        }
    }

    /**
     * Joins the keys of selected options with commas in list order, with no comma before the
     * first. Keys a, b and c with a and c selected give "a,c", and no selection gives an empty
     * string.
     */
    public final String getSelectedFeedback() {
        StringBuilder builder = new StringBuilder();
        
        if (options != null && !options.isEmpty()) {
            for (FeedbackOption option : options) {
                if (option.selected) {
                    if (builder.length() > 0) {
                        builder.append(",");
                    }
                    builder.append(option.key);
                }
            }
        }
        
        return builder.toString();
    }
    
}
