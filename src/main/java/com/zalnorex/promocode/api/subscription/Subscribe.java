/*
 * Subscribes a phone number only after checking its current status. execute starts the
 * CheckSubscriberStatus built in the constructor. Its callback either reports a result straight
 * away or, for NOT_SUBSCRIBED, calls subscribe(), which posts the same five parameters to
 * getSubscriptionURL() and reports getSubscriptionResponse(). Each path ends in one onFinish call
 * on the caller's callback with a SubscribeResponses value.
 */
package com.zalnorex.promocode.api.subscription;

import android.app.Activity;
import android.os.AsyncTask;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class Subscribe extends BaseVasIntegration {


    /**
     * Built once in the constructor with the same phone number, URL and uID, so the status check
     * and the subscription target the same operator.
     */
    CheckSubscriberStatus checkSubscriberStatus;

    public Subscribe(Activity activity, String phoneNum, String service_url, int uID, OnServerCommunicationFinished onServerCommunicationFinish) {
        super(activity, phoneNum, service_url, uID, onServerCommunicationFinish);

        // Check the current status first and only subscribe when the number is not yet subscribed.
        checkSubscriberStatus = new CheckSubscriberStatus(activity, phoneNum, service_url, uID, new OnServerCommunicationFinished<BaseVasIntegration.StatusResponses>() {
            @Override
            public void onFinish(boolean connected, StatusResponses statusRes) {

                // Status values map one to one, except NOT_SUBSCRIBED, which goes on to the
                // subscription request instead of reporting. When the check did not reach the
                // server, this instance's json has not been set on a first run, so
                // getSubscriptionResponse meets a null json and reports SYSTEM_ERROR with
                // connected false.
                if (connected) {
                    switch (statusRes) {
                        case RETRY:
                            onServerCommunicationFinish.onFinish(true, BaseVasIntegration.SubscribeResponses.RETRY);
                            break;
                        case SUBSCRIBED:
                            onServerCommunicationFinish.onFinish(true, BaseVasIntegration.SubscribeResponses.ALREADY_SUBSCRIBED);
                            break;
                        case NOT_SUBSCRIBED:
                            subscribe();
                            break;
                        case GRACE:
                            onServerCommunicationFinish.onFinish(true, BaseVasIntegration.SubscribeResponses.GRACE);
                            break;
                    }
                } else
                    onServerCommunicationFinish.onFinish(false, getSubscriptionResponse());

            }

        });
    }

    @Override
    public void execute() {
        // This only starts the status check; subscribe() runs later from its callback, so no
        // subscription request has been sent when this returns.
        checkSubscriberStatus.execute();
    }

    void subscribe() {
        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... args) {

                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("msisdn", convertPhoneNumberTo966(phoneNum)));
                params.add(new BasicNameValuePair("service_id", getServiceId()));
                params.add(new BasicNameValuePair("operator_name", getOperatorName()));
                params.add(new BasicNameValuePair("product_id", getProductId()));
                params.add(new BasicNameValuePair("short_code", getShortCode()));

                // json and connected here belong to this Subscribe, not to checkSubscriberStatus,
                // which keeps its own copies.
                json = jParser.makeHttpRequestWithUserHeader(getSubscriptionURL(), "POST", params, null);

                if (json == null)
                    connected = false;
                return null;
            }


            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                onServerCommunicationFinish.onFinish(connected, getSubscriptionResponse());
            }

        }.execute();
    }

    /**
     * Only a result of "1" gives SUCCESS; any other value, a missing key or a null json gives
     * SYSTEM_ERROR.
     */
    BaseVasIntegration.SubscribeResponses getSubscriptionResponse() {

        try {
            if (json.getString("result").equals("1"))
                return BaseVasIntegration.SubscribeResponses.SUCCESS;
            else return BaseVasIntegration.SubscribeResponses.SYSTEM_ERROR;
        } catch (JSONException | NullPointerException ex) {
            return BaseVasIntegration.SubscribeResponses.SYSTEM_ERROR;
        }
    }

    /**
     * Reads a reply with isSuccess, retryUseful and code. Failure with retryUseful true gives
     * RETRY, success gives SUCCESS, and otherwise code is matched against fixed values, with an
     * unknown code giving SYSTEM_ERROR. Example: isSuccess false, retryUseful false and code
     * "310045" give INSUFFICIENT_BALANCE. A missing retryUseful when isSuccess is false throws
     * JSONException, which also gives SYSTEM_ERROR.
     */
    BaseVasIntegration.SubscribeResponses getSubscriptionResponse1() {

        try {
            if (json.getBoolean("isSuccess") == false && json.getBoolean("retryUseful") == true)
                return BaseVasIntegration.SubscribeResponses.RETRY;

            else if (json.getBoolean("isSuccess") == true)
                return BaseVasIntegration.SubscribeResponses.SUCCESS;

            else if (json.getString("code").equals("100000"))
                return BaseVasIntegration.SubscribeResponses.SYSTEM_ERROR;

            else if (json.getString("code").equals("200000"))
                return BaseVasIntegration.SubscribeResponses.PARAMETER_VERIFICATION_ERROR;


            else if (json.getString("code").equals("310001"))
                return BaseVasIntegration.SubscribeResponses.DIFFERENT_OPERATOR;

            else if (json.getString("code").equals("310006"))
                return BaseVasIntegration.SubscribeResponses.ABNORMAL_NUMBER;

            else if (json.getString("code").equals("310007"))
                return BaseVasIntegration.SubscribeResponses.DEREGISTERED_NUMBER;

            else if (json.getString("code").equals("310008"))
                return BaseVasIntegration.SubscribeResponses.SUSPENDED_NUMBER;

            else if (json.getString("code").equals("310010"))
                return BaseVasIntegration.SubscribeResponses.SUSPENDED_AND_RESEREVED_NUMBER;

            else if (json.getString("code").equals("310045"))
                return BaseVasIntegration.SubscribeResponses.INSUFFICIENT_BALANCE;

            else if (json.getString("code").equals("330035"))
                return BaseVasIntegration.SubscribeResponses.NOT_ALLOWED;
            else if (json.getString("code").equals("330040"))
                return BaseVasIntegration.SubscribeResponses.ALREADY_SUBSCRIBED;
            else return BaseVasIntegration.SubscribeResponses.SYSTEM_ERROR;
        } catch (JSONException | NullPointerException ex) {
            return BaseVasIntegration.SubscribeResponses.SYSTEM_ERROR;
        }
    }
}
