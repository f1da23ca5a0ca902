/*
 * Holds the recipient strings in a list that starts empty rather than null.
 */
package com.lannovel.android.verification.generate;

import java.util.ArrayList;
import java.util.List;

public class SendOtpResponse {

    public List<String> recipients = new ArrayList<>();

}
