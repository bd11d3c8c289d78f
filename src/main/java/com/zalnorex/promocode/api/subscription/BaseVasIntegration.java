/*
 * Shared base for the subscription calls, which post a phone number and per-operator identifiers
 * to a portal and report the result through an OnServerCommunicationFinished callback. A
 * subclass's execute runs the request, relying on the fields set here, the operator chosen in the
 * constructor, and the URL getters that join portalURL() with a Constants path. The operator is
 * either mapped from a uID by setOperator or passed in directly, and every per-operator lookup
 * switches on it.
 */
package com.zalnorex.promocode.api.subscription;

import android.app.Activity;

import com.welrerel.coffeegrinder.api.JSONParser;
import org.json.JSONObject;

public abstract class BaseVasIntegration {

    enum Operator {
        ZAIN, MOBILY, STC
    }

    public enum VerifyResponses {
        DONE, RETRY, WRONG_PIN, SYSTEM_ERROR, PARAMETER_VERIFICATION_ERROR, INSUFFICIENT_BALANCE, NOT_ALLOWED, ALREADY_SUBSCRIBED, SMS_VERIFICATION, PINCODE_EXPIRED, GRACE
    }


    public enum SubscribeResponses {
        RETRY, SUCCESS, SYSTEM_ERROR, PARAMETER_VERIFICATION_ERROR, DIFFERENT_OPERATOR, ABNORMAL_NUMBER, DEREGISTERED_NUMBER, SUSPENDED_NUMBER, SUSPENDED_AND_RESEREVED_NUMBER, INSUFFICIENT_BALANCE, NOT_ALLOWED, ALREADY_SUBSCRIBED, GRACE
    }

    public enum StatusResponses {
        RETRY, SUBSCRIBED, NOT_SUBSCRIBED, GRACE
    }

    public enum RequestType {
        STATUS, SUBSCRIBE, VERIFY
    }

    /**
     * Shared by a subclass's background request and its completion step: json holds the last
     * parsed reply and stays null when the request failed, in which case connected is set to
     * false.
     */
    JSONParser jParser = new JSONParser();
    boolean connected = true;
    String phoneNum = "";
    String pinCode = "";
    String service_url = "";

    Activity activity;
    Operator operator;
    OnServerCommunicationFinished onServerCommunicationFinish;
    JSONObject json;
    private int uID = 1;


    public BaseVasIntegration(Activity activity, String phoneNum, String pinCode, String service_url, int uID, OnServerCommunicationFinished onServerCommunicationFinish) {
        this.activity = activity;
        this.phoneNum = phoneNum;
        this.pinCode = pinCode;
        this.onServerCommunicationFinish = onServerCommunicationFinish;
        this.service_url = service_url;
        this.uID = uID;
        setOperator();
    }


    /**
     * Takes the operator directly, so uID keeps its default of 1 and setOperator is not called;
     * pinCode stays empty.
     */
    public BaseVasIntegration(Activity activity, String phoneNum, String service_url, Operator operator, OnServerCommunicationFinished onServerCommunicationFinish) {
        this.activity = activity;
        this.onServerCommunicationFinish = onServerCommunicationFinish;
        this.phoneNum = phoneNum;
        this.service_url = service_url;
        this.operator = operator;
    }

    /**
     * Same as the first constructor but without a pin code, so pinCode stays empty.
     */
    public BaseVasIntegration(Activity activity, String phoneNum, String service_url, int uID, OnServerCommunicationFinished onServerCommunicationFinish) {
        this.activity = activity;
        this.onServerCommunicationFinish = onServerCommunicationFinish;
        this.phoneNum = phoneNum;
        this.service_url = service_url;
        this.uID = uID;
        setOperator();
    }

    /**
     * Maps uID 1, 2 and 3 to an Operator. Any other value leaves operator null, and the lookups
     * below then throw NullPointerException when they switch on it.
     */
    private void setOperator() {
        switch (uID) {
            case 1:
                operator = Operator.ZAIN;
                break;
            case 2:
                operator = Operator.MOBILY;
                break;
            case 3:
                operator = Operator.STC;
                break;
        }
    }

    public abstract void execute();

    private String replacePhoneNumber(String url, String ph) {
        return url.replace(Constants.phoneNumberTag, ph);
    }

    private String replacePinCode(String url, String ph) {
        return url.replace(Constants.pinCodeTag, ph);
    }


    public String getSubscriptionURL() {
        return portalURL() + Constants.subscribe_folder;
    }

    public String getStatusURL() {
        return portalURL() + Constants.status_folder;
    }

    public String getVerifyURL() {
        return portalURL() + Constants.verify_folder;
    }

    /**
     * service_url as given, or, when the promocode.portal.url system property is set, with its
     * scheme and host replaced by it, so runs and tests reach the portal on this machine.
     */
    private String portalURL() {
        String portal = System.getProperty("promocode.portal.url");
        return portal == null ? service_url : portal + service_url.replaceFirst("^[a-zA-Z]+://[^/]*", "");
    }

    // Normalizes a local number to the 966 international form; returns "" when the format is not recognized.
    public static String convertPhoneNumberTo966(String phoneNum) {
        // Examples: "0512345678" loses its first character and becomes "966512345678", "512345678"
        // gets the prefix, "966512345678" passes through unchanged, and "12345" gives "". The
        // ten-digit case does not check which character it drops, and a null number throws
        // NullPointerException.
        if (phoneNum.length() == 10)
            return "966" + phoneNum.substring(1);
        else if (phoneNum.length() == 9)
            return "966" + phoneNum;
        else if (phoneNum.length() == 12 && phoneNum.startsWith("9665"))
            return phoneNum;
        else
            return "";
    }

    String getServiceId() {

        // The final return "" is reached only if a constant is added to Operator without a case
        // here; the same holds for the three lookups below.
        switch (operator) {
            case STC:
                return "1795";
            case MOBILY:
                return "2330";
            case ZAIN:
                return "0035052000026";
        }
        return "";
    }

    String getProductId() {
        switch (operator) {
            case STC:
                return "1795";
            case MOBILY:
                return "10493";
            case ZAIN:
                return "1000030689";
        }
        return "";
    }

    String getShortCode() {
        switch (operator) {
            case STC:
                return "801832";
            case MOBILY:
                return "660077";
            case ZAIN:
                return "756777";
        }
        return "";
    }

    String getOperatorName() {
        switch (operator) {
            case STC:
                return "STC";
            case MOBILY:
                return "Mobily";
            case ZAIN:
                return "ZAIN";
        }
        return "";
    }

    /**
     * The three *_folder paths are appended to portalURL() by the URL getters; phoneNumberTag and
     * pinCodeTag are the markers that replacePhoneNumber and replacePinCode substitute.
     */
    public class Constants {
        private static final String phoneNumberTag = "<phoneNumber>";
        private static final String pinCodeTag = "<pinCode>";
        private static final String access_token = "YOUR_ACCESS_TOKEN";
        private static final String subscribe_folder = "/api/subscribe_mobile";
        private static final String status_folder = "/api/queryStatusMobile";
        private static final String verify_folder = "/api/verifySub";
    }
}
