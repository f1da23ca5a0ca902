/*
 * Wraps the generated application and a package-private error list that starts empty.
 */
package com.lannovel.android.verification.generate;

import java.util.ArrayList;
import java.util.List;

public class GenerateOTPApplicationResponse {
    public GenerateOTPApplication application;
    List<OtpError> errors = new ArrayList<>();
}
