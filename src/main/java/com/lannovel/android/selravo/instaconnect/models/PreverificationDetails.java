/*
 * Keeps the verification number, template and sender id behind getters. Only success is public,
 * and getData returns null when no data was set.
 */
package com.lannovel.android.selravo.instaconnect.models;

public class PreverificationDetails {

  private String apiVersion;
  public boolean success;
  private VerificationData data;

  public VerificationData getData() {return data;}

  public class VerificationData {
    private String verificationNumber;
    private String template;
    private String senderId;

    public String getVerificationNumber() {
      return verificationNumber;
    }

    public String getTemplate() {
      return template;
    }

    public String getSenderId() {
      return senderId;
    }
  }
}
