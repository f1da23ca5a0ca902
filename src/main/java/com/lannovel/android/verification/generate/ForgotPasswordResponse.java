/*
 * Holds a list of message strings that starts empty rather than null.
 */
package com.lannovel.android.verification.generate;

import java.util.ArrayList;
import java.util.List;

public class ForgotPasswordResponse {
    public List<String> messages = new ArrayList<>();
}
