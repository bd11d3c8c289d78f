/*
 * Sends a PIN to the verification endpoint on a background thread and reports a VerifyResponses
 * value to the caller's OnServerCommunicationFinished. The background step posts the number,
 * service, operator, product, short code and PIN. It stores the reply in the inherited json field
 * and clears connected when nothing came back. onPostExecute, on the UI thread, then reports a
 * failure or the parsed result. When the PIN succeeds for an operator other than STC, it first
 * chains checkSubscriptionStatus, which runs a CheckSubscriberStatus request and turns its status
 * into a VerifyResponses before calling back.
 */
package com.zalnorex.promocode.api.subscription;

import android.app.Activity;
import android.os.AsyncTask;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class VerifyPIN extends BaseVasIntegration {
    /**
     * Holds the status-check request started by checkSubscriptionStatus after a successful PIN.
     */
    CheckSubscriberStatus checkSubscriberStatus;

    public VerifyPIN(Activity activity, String phoneNum, String pinCode, String service_url, int operator
            , OnServerCommunicationFinished onServerCommunicationFinish) {
        super(activity, phoneNum, pinCode,service_url,operator, onServerCommunicationFinish);
    }

    @Override
    public void execute() {
        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... params) {
                // The number is passed through convertPhoneNumberTo966 before sending, while the
                // PIN goes exactly as typed.
                List<NameValuePair> params2 = new ArrayList<NameValuePair>();
                params2.add(new BasicNameValuePair("msisdn", convertPhoneNumberTo966(phoneNum)));
                params2.add(new BasicNameValuePair("service_id", getServiceId()));
                params2.add(new BasicNameValuePair("operator_name", getOperatorName()));
                params2.add(new BasicNameValuePair("product_id", getProductId()));
                params2.add(new BasicNameValuePair("short_code", getShortCode()));
                params2.add(new BasicNameValuePair("pin", pinCode));
                json = jParser.makeHttpRequestWithUserHeader(getVerifyURL(), "POST", params2, null);


                // Only a null reply clears connected; a non-null reply leaves connected at
                // whatever value it already had.
                if (json == null) {
                    connected = false;

                }
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // getVerifyResponse returns only DONE or WRONG_PIN, so this branch is taken when
                // the reply's result equals "1".
                if(connected && (getVerifyResponse()==VerifyResponses.DONE||getVerifyResponse()==VerifyResponses.ALREADY_SUBSCRIBED)) {
                    // STC trusts the PIN reply directly, while other operators confirm the
                    // subscription with a separate status check before reporting.
                    if(operator==Operator.STC)
                        onServerCommunicationFinish.onFinish(true, VerifyResponses.DONE);
                    else
                        checkSubscriptionStatus();
                }
                else if(!connected)
                {
                    onServerCommunicationFinish.onFinish(connected,VerifyResponses.SYSTEM_ERROR);
                }
                else
                {
                    // At this point getVerifyResponse can only yield WRONG_PIN, which is reported
                    // with connected true.
                    onServerCommunicationFinish.onFinish(connected,getVerifyResponse());
                }
            }


        }.execute();
    }

    void checkSubscriptionStatus() {

        checkSubscriberStatus=new  CheckSubscriberStatus(activity,phoneNum,service_url,operator, new OnServerCommunicationFinished<BaseVasIntegration.StatusResponses>() {
            @Override
            public void onFinish(boolean isConnected, BaseVasIntegration.StatusResponses response) {
                if(isConnected) {
                    // The switch has no default branch, so only these four statuses trigger a
                    // callback.
                    switch(response)
                    {
                        case NOT_SUBSCRIBED:
                            // A PIN that passed but still shows as not subscribed is reported as
                            // SYSTEM_ERROR with isConnected true.
                            onServerCommunicationFinish.onFinish(true,VerifyResponses.SYSTEM_ERROR);
                            break;
                        case SUBSCRIBED:
                            onServerCommunicationFinish.onFinish(true,VerifyResponses.DONE);
                            break;
                        case RETRY:
                            onServerCommunicationFinish.onFinish(true,VerifyResponses.RETRY);
                            break;
                        case GRACE:
                            onServerCommunicationFinish.onFinish(true,VerifyResponses.GRACE);
                            break;
                    }
                }
                else
                {
                    onServerCommunicationFinish.onFinish(false,VerifyResponses.SYSTEM_ERROR);
                }
            }
        });
        checkSubscriberStatus.execute();
    }

    VerifyResponses getVerifyResponse() {
        try {
            // A missing result key or a null json falls into the catch and yields WRONG_PIN, just
            // like any value other than "1".
            if(json.getString("result").equals("1"))
            return VerifyResponses.DONE;
            else
                return  VerifyResponses.WRONG_PIN;
        } catch (JSONException | NullPointerException e) {

        }
        return VerifyResponses.WRONG_PIN;
    }

    /**
     * Reads isSuccess, retryUseful and code in that order. A failed reply marked retryUseful gives
     * RETRY, a successful one gives DONE, and a failed one is matched on its code string, with
     * unknown codes giving WRONG_PIN.
     */
    VerifyResponses getVerifyResponse2() {
        try {

            // If isSuccess is false and retryUseful is absent, getBoolean throws, so the code
            // checks below are skipped and the result is WRONG_PIN.
            if (!json.getBoolean("isSuccess") && json.getBoolean("retryUseful"))
                return VerifyResponses.RETRY;

            else if (json.getBoolean("isSuccess")) {
                return VerifyResponses.DONE;
            } else if (json.getString("code").equals("100000")) {
                return VerifyResponses.SYSTEM_ERROR;
            } else if (json.getString("code").equals("200000")) {
                return VerifyResponses.PARAMETER_VERIFICATION_ERROR;
            } else if (json.getString("code").equals("330158")) {
                return VerifyResponses.PINCODE_EXPIRED;
            } else if (json.getString("code").equals("330157")) {
                return VerifyResponses.SMS_VERIFICATION;
            } else if (json.getString("code").equals("310045")) {
                return VerifyResponses.INSUFFICIENT_BALANCE;
            } else if (json.getString("code").equals("330035")) {
                return VerifyResponses.NOT_ALLOWED;
            } else if (json.getString("code").equals("330040")) {
                return VerifyResponses.ALREADY_SUBSCRIBED;
            }
            else
                return VerifyResponses.WRONG_PIN;

        } catch (JSONException | NullPointerException e) {

        }
        return VerifyResponses.WRONG_PIN;
    }



}
