/*
 * Checks, with no network, the number rules and the mapping of portal JSON to result enums. Each
 * answer test builds a call object with null and empty arguments, sets its json field directly,
 * and reads the mapped response, so only the mapping runs.
 */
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
        // A local number with or without its leading 0, or one already in 966 form, gives 966 plus
        // nine digits; another country code gives an empty string.
        assertEquals("966512345678", BaseVasIntegration.convertPhoneNumberTo966("0512345678"));
        assertEquals("966512345678", BaseVasIntegration.convertPhoneNumberTo966("512345678"));
        assertEquals("966512345678", BaseVasIntegration.convertPhoneNumberTo966("966512345678"));
        assertEquals("", BaseVasIntegration.convertPhoneNumberTo966("971512345678"));

        // checkNum accepts nine digits starting with 5, with or without a leading 0; it rejects
        // any other first digit and the 966 form.
        assertTrue(SubscriptionDialogs.checkNum("512345678"));
        assertTrue(SubscriptionDialogs.checkNum("0512345678"));
        assertFalse(SubscriptionDialogs.checkNum("412345678"));
        assertFalse(SubscriptionDialogs.checkNum("0412345678"));
        assertFalse(SubscriptionDialogs.checkNum("966512345678"));
    }

    /**
     * Only '1' means subscribed; '0' and a missing answer (null json) both count as not
     * subscribed.
     */
    @Test
    public void statusAnswers() throws JSONException {
        CheckSubscriberStatus status = new CheckSubscriberStatus(null, "", "", 1, null);
        status.json = json("{result:'1'}");
        assertEquals(StatusResponses.SUBSCRIBED, status.getStatusResponse());
        status.json = json("{result:'0'}");
        assertEquals(StatusResponses.NOT_SUBSCRIBED, status.getStatusResponse());
        status.json = null;
        assertEquals(StatusResponses.NOT_SUBSCRIBED, status.getStatusResponse());
    }

    /**
     * Only '1' is success; '0' and null json both map to a system error.
     */
    @Test
    public void subscribeAnswers() throws JSONException {
        Subscribe subscribe = new Subscribe(null, "", "", 1, null);
        subscribe.json = json("{result:'1'}");
        assertEquals(SubscribeResponses.SUCCESS, subscribe.getSubscriptionResponse());
        subscribe.json = json("{result:'0'}");
        assertEquals(SubscribeResponses.SYSTEM_ERROR, subscribe.getSubscriptionResponse());
        subscribe.json = null;
        assertEquals(SubscribeResponses.SYSTEM_ERROR, subscribe.getSubscriptionResponse());
    }

    /**
     * Only '1' is done; '0' and null json both map to a wrong PIN.
     */
    @Test
    public void verifyAnswers() throws JSONException {
        VerifyPIN verify = new VerifyPIN(null, "", "", "", 1, null);
        verify.json = json("{result:'1'}");
        assertEquals(VerifyResponses.DONE, verify.getVerifyResponse());
        verify.json = json("{result:'0'}");
        assertEquals(VerifyResponses.WRONG_PIN, verify.getVerifyResponse());
        verify.json = null;
        assertEquals(VerifyResponses.WRONG_PIN, verify.getVerifyResponse());
    }

    private static JSONObject json(String text) throws JSONException {
        // org.json's parser accepts the unquoted keys and single-quoted values used in these
        // answers.
        return new JSONObject(text);
    }
}
