/*
 * Asks the portal whether a phone number is subscribed and passes the outcome to the callback as a
 * StatusResponses value. execute posts msisdn, service_id, operator_name, product_id and
 * short_code to getStatusURL() on a background thread and stores the reply in json. Then, on the
 * UI thread, it calls onFinish with connected and getStatusResponse().
 */
package com.zalnorex.promocode.api.subscription;

import android.app.Activity;
import android.os.AsyncTask;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class CheckSubscriberStatus extends BaseVasIntegration {


    public CheckSubscriberStatus(Activity activity, String phoneNum, String service_url, int uID, OnServerCommunicationFinished onServerCommunicationFinish) {
        super(activity, phoneNum, service_url, uID, onServerCommunicationFinish);
    }

    public CheckSubscriberStatus(Activity activity, String phoneNum, String service_url, Operator operator, OnServerCommunicationFinished onServerCommunicationFinish) {
        super(activity, phoneNum, service_url, operator, onServerCommunicationFinish);
    }


    @Override
    public void execute() {
        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... args) {

                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("msisdn", convertPhoneNumberTo966(phoneNum)));
                params.add(new BasicNameValuePair("service_id", getServiceId()));
                params.add(new BasicNameValuePair("operator_name", getOperatorName()));
                params.add(new BasicNameValuePair("product_id", getProductId()));
                params.add(new BasicNameValuePair("short_code", getShortCode()));

                // This runs off the UI thread, so the callback is not invoked here; onPostExecute
                // reads json after this method returns.
                json = jParser.makeHttpRequestWithUserHeader(getStatusURL(), "POST", params, null);

                if (json == null)
                    connected = false;
                return null;
            }


            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Called even when connected is false; getStatusResponse then sees a null json and
                // yields NOT_SUBSCRIBED.
                onServerCommunicationFinish.onFinish(connected, getStatusResponse());
            }

        }.execute();
    }

    /**
     * Only a result of "1" gives SUBSCRIBED; any other value, a missing key or a null json gives
     * NOT_SUBSCRIBED, so this method never returns RETRY or GRACE.
     */
    BaseVasIntegration.StatusResponses getStatusResponse() {
        try {
            if (json.getString("result").equals("1"))
                return BaseVasIntegration.StatusResponses.SUBSCRIBED;
            else
                return BaseVasIntegration.StatusResponses.NOT_SUBSCRIBED;
        } catch (JSONException | NullPointerException ex) {
            return BaseVasIntegration.StatusResponses.NOT_SUBSCRIBED;
        }
    }

    /**
     * Reads a different reply shape: isSuccess false gives RETRY, isSubscribed true gives
     * SUBSCRIBED, a state of "grace" or "persist" gives GRACE, and anything else gives
     * NOT_SUBSCRIBED. A missing isSuccess or isSubscribed key throws JSONException, which also
     * yields NOT_SUBSCRIBED.
     */
    BaseVasIntegration.StatusResponses getStatusResponse2() {
        try {
            if (!json.getBoolean("isSuccess")) {
                return BaseVasIntegration.StatusResponses.RETRY;

            } else if (json.getBoolean("isSubscribed")) {
                return BaseVasIntegration.StatusResponses.SUBSCRIBED;
            } else if (json.has("state") && (json.getString("state").equals("grace") || json.getString("state").equals("persist"))) {
                return BaseVasIntegration.StatusResponses.GRACE;
            } else return BaseVasIntegration.StatusResponses.NOT_SUBSCRIBED;
        } catch (JSONException | NullPointerException ex) {
            return BaseVasIntegration.StatusResponses.NOT_SUBSCRIBED;
        }
    }

}
