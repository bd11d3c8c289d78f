package com.zalnorex.promocode.api.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalnorex.promocode.api.subscription.BaseVasIntegration.StatusResponses;
import com.zalnorex.promocode.api.subscription.BaseVasIntegration.SubscribeResponses;
import com.zalnorex.promocode.api.subscription.BaseVasIntegration.VerifyResponses;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the subscription calls rest on: the number forms, and the portal's JSON answers mapped
 * to the status, subscribe and verify results.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionRulesTest {

    @Test
    public void numbersAreCheckedAndSentIn966Form() {
        assertEquals("966512345678", BaseVasIntegration.convertPhoneNumberTo966("0512345678"));
        assertEquals("966512345678", BaseVasIntegration.convertPhoneNumberTo966("512345678"));
        assertEquals("966512345678", BaseVasIntegration.convertPhoneNumberTo966("966512345678"));
        assertEquals("", BaseVasIntegration.convertPhoneNumberTo966("971512345678"));
        assertEquals("", BaseVasIntegration.convertPhoneNumberTo966("12345"));

        assertTrue(SubscriptionDialogs.checkNum("512345678"));
        assertTrue(SubscriptionDialogs.checkNum("0512345678"));
        assertFalse(SubscriptionDialogs.checkNum("412345678"));
        assertFalse(SubscriptionDialogs.checkNum("0412345678"));
        assertFalse(SubscriptionDialogs.checkNum("966512345678"));
    }

    @Test
    public void statusAnswers() throws JSONException {
        CheckSubscriberStatus status = new CheckSubscriberStatus(null, "", "", 1, null);
        status.json = json("{result:'1'}");
        assertEquals(StatusResponses.SUBSCRIBED, status.getStatusResponse());
        status.json = json("{result:'0'}");
        assertEquals(StatusResponses.NOT_SUBSCRIBED, status.getStatusResponse());
        status.json = null;
        assertEquals(StatusResponses.NOT_SUBSCRIBED, status.getStatusResponse());

        status.json = json("{isSuccess:false, isSubscribed:true}");
        assertEquals(StatusResponses.RETRY, status.getStatusResponse2());
        status.json = json("{isSuccess:true, isSubscribed:true}");
        assertEquals(StatusResponses.SUBSCRIBED, status.getStatusResponse2());
        status.json = json("{isSuccess:true, isSubscribed:false, state:'grace'}");
        assertEquals(StatusResponses.GRACE, status.getStatusResponse2());
        status.json = json("{isSuccess:true, isSubscribed:false, state:'persist'}");
        assertEquals(StatusResponses.GRACE, status.getStatusResponse2());
        status.json = json("{isSuccess:true, isSubscribed:false, state:'active'}");
        assertEquals(StatusResponses.NOT_SUBSCRIBED, status.getStatusResponse2());
        status.json = json("{}");
        assertEquals(StatusResponses.NOT_SUBSCRIBED, status.getStatusResponse2());
    }

    @Test
    public void subscribeAnswers() throws JSONException {
        Subscribe subscribe = new Subscribe(null, "", "", 1, null);
        subscribe.json = json("{result:'1'}");
        assertEquals(SubscribeResponses.SUCCESS, subscribe.getSubscriptionResponse());
        subscribe.json = json("{result:'0'}");
        assertEquals(SubscribeResponses.SYSTEM_ERROR, subscribe.getSubscriptionResponse());
        subscribe.json = null;
        assertEquals(SubscribeResponses.SYSTEM_ERROR, subscribe.getSubscriptionResponse());

        subscribe.json = json("{isSuccess:false, retryUseful:true, code:'310001'}");
        assertEquals(SubscribeResponses.RETRY, subscribe.getSubscriptionResponse1());
        subscribe.json = json("{isSuccess:true}");
        assertEquals(SubscribeResponses.SUCCESS, subscribe.getSubscriptionResponse1());
        subscribe.json = json("{isSuccess:false, code:'310001'}");
        assertEquals(SubscribeResponses.SYSTEM_ERROR, subscribe.getSubscriptionResponse1());
        String[] codes = {"100000", "200000", "310001", "310006", "310007", "310008", "310010", "310045", "330035", "330040", "999999"};
        SubscribeResponses[] results = {SubscribeResponses.SYSTEM_ERROR,
                SubscribeResponses.PARAMETER_VERIFICATION_ERROR, SubscribeResponses.DIFFERENT_OPERATOR,
                SubscribeResponses.ABNORMAL_NUMBER, SubscribeResponses.DEREGISTERED_NUMBER,
                SubscribeResponses.SUSPENDED_NUMBER, SubscribeResponses.SUSPENDED_AND_RESEREVED_NUMBER,
                SubscribeResponses.INSUFFICIENT_BALANCE, SubscribeResponses.NOT_ALLOWED,
                SubscribeResponses.ALREADY_SUBSCRIBED, SubscribeResponses.SYSTEM_ERROR};
        for (int i = 0; i < codes.length; i++) {
            subscribe.json = json("{isSuccess:false, retryUseful:false, code:'" + codes[i] + "'}");
            assertEquals(codes[i], results[i], subscribe.getSubscriptionResponse1());
        }
    }

    @Test
    public void verifyAnswers() throws JSONException {
        VerifyPIN verify = new VerifyPIN(null, "", "", "", 1, null);
        verify.json = json("{result:'1'}");
        assertEquals(VerifyResponses.DONE, verify.getVerifyResponse());
        verify.json = json("{result:'0'}");
        assertEquals(VerifyResponses.WRONG_PIN, verify.getVerifyResponse());
        verify.json = null;
        assertEquals(VerifyResponses.WRONG_PIN, verify.getVerifyResponse());

        verify.json = json("{isSuccess:false, retryUseful:true, code:'330158'}");
        assertEquals(VerifyResponses.RETRY, verify.getVerifyResponse2());
        verify.json = json("{isSuccess:true}");
        assertEquals(VerifyResponses.DONE, verify.getVerifyResponse2());
        verify.json = json("{isSuccess:false, code:'330158'}");
        assertEquals(VerifyResponses.WRONG_PIN, verify.getVerifyResponse2());
        String[] codes = {"100000", "200000", "330158", "330157", "310045", "330035", "330040", "999999"};
        VerifyResponses[] results = {VerifyResponses.SYSTEM_ERROR,
                VerifyResponses.PARAMETER_VERIFICATION_ERROR, VerifyResponses.PINCODE_EXPIRED,
                VerifyResponses.SMS_VERIFICATION, VerifyResponses.INSUFFICIENT_BALANCE,
                VerifyResponses.NOT_ALLOWED, VerifyResponses.ALREADY_SUBSCRIBED,
                VerifyResponses.WRONG_PIN};
        for (int i = 0; i < codes.length; i++) {
            verify.json = json("{isSuccess:false, retryUseful:false, code:'" + codes[i] + "'}");
            assertEquals(codes[i], results[i], verify.getVerifyResponse2());
        }
    }

    private static JSONObject json(String text) throws JSONException {
        return new JSONObject(text);
    }
}
