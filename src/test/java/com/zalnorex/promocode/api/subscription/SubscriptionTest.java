/*
 * Drives subscription from a locked product row. allProducts launches the app, taps discover all
 * and waits for rows; each test then clicks the second row's lock and types into the dialogs
 * through submit. Each test points the portal URL property at its own BillingPortal and restores
 * it in finally, stopping that server. assertToast waits for an exact toast text and then resets,
 * so each check sees only the next toast. A successful run must leave the subscribed flag and
 * number in PreferencesManager and every lock in the list hidden.
 */
package com.zalnorex.promocode.api.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnorex.promocode.MainActivity;
import com.zalnorex.promocode.ProductsListActivity;
import com.zalnorex.promocode.R;
import com.zalnorex.promocode.StandIns;
import com.zalnorex.promocode.fragments.main.config.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BillingPortal;

/**
 * Subscribing (A18) from the lock on a product row of Home's "discover all" list: the shared
 * billing stand-in answers unpaid, and this test's own stand-ins answer paid or subscribed.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    /** Answers paid: not subscribed until PIN 4321 is verified, then subscribed. */
    static class PaidPortal extends BillingPortal {
        /**
         * volatile, so a flag set by a verify call is seen by a later status call even when the
         * portal answers them on different threads.
         */
        volatile boolean verified;

        PaidPortal() {
            super(0);
        }

        @Override
        protected String statusResult(String msisdn) {
            // Not subscribed until a correct PIN, so the flow has to pass through the PIN dialog.
            return verified ? "1" : "0";
        }

        @Override
        protected String subscribeResult(String msisdn) {
            return "1";
        }

        @Override
        protected String verifyResult(String msisdn, String pin) {
            // Any other PIN clears the flag again, so a wrong PIN after the right one would report
            // not subscribed.
            verified = pin.equals("4321");
            return verified ? "1" : "0";
        }
    }

    @Test
    public void lockSubscribesThroughThePinOnlyWhenThePortalAnswersPaid() {
        StandIns.start();
        RecyclerView rows = allProducts().findViewById(R.id.recyclerView);
        View lock = rows.getChildAt(1).findViewById(R.id.lock);
        // The second row is locked before subscribing.
        assertEquals(View.VISIBLE, lock.getVisibility());
        lock.performClick();
        Dialog subscribe = ShadowDialog.getLatestDialog();
        // A five-digit number is rejected locally with the valid-number toast.
        submit(subscribe, "12345");
        assertToast(R.string.please_enter_valid_number);
        // With the portal StandIns started, a valid number ends with the something-wrong toast,
        // and nothing is unlocked.
        submit(subscribe, "0512345678");
        assertToast(R.string.something_wrong);
        assertEquals(View.VISIBLE, lock.getVisibility());
        assertFalse(PreferencesManager.isSubscribed(RuntimeEnvironment.getApplication()));

        PaidPortal paid = new PaidPortal();
        String portal = System.getProperty("promocode.portal.url");
        System.setProperty("promocode.portal.url", paid.url());
        try {
            // The next submit reaches the paid portal through the changed property.
            submit(subscribe, "0512345678");
            StandIns.await(() -> !subscribe.isShowing());
            // Once the number is accepted, the subscribe dialog closes and the latest dialog is
            // the PIN dialog.
            Dialog pin = ShadowDialog.getLatestDialog();
            // An empty PIN is rejected locally, 1111 is rejected by the portal, and 4321 is
            // verified.
            submit(pin, "");
            assertToast(R.string.pin_code_empty);
            submit(pin, "1111");
            assertToast(R.string.pin_invalid);
            submit(pin, "4321");
            assertToast(R.string.subscription_done);
        } finally {
            System.setProperty("promocode.portal.url", portal);
            paid.stop();
        }
        assertTrue(PreferencesManager.isSubscribed(RuntimeEnvironment.getApplication()));
        // The number is stored as typed, leading 0 included, not in 966 form.
        assertEquals("0512345678", PreferencesManager.getPhoneNumberSaudi(RuntimeEnvironment.getApplication()));
        // The rows rebind after subscribing, so the wait gives every lock time to hide.
        StandIns.await(() -> locksShown(rows) == 0);
    }

    @Test
    public void unreachableOrSubscribedNumberEndsWithoutThePin() {
        StandIns.start();
        RecyclerView rows = allProducts().findViewById(R.id.recyclerView);
        rows.getChildAt(1).findViewById(R.id.lock).performClick();
        Dialog subscribe = ShadowDialog.getLatestDialog();
        // Answers every status check as subscribed.
        BillingPortal subscribed = new BillingPortal(0) {
            @Override
            protected String statusResult(String msisdn) {
                return "1";
            }
        };
        String portal = System.getProperty("promocode.portal.url");
        try {
            // A portal started and stopped at once leaves a URL with nothing listening: the call
            // ends with the no-internet toast and the dialog stays open for another try.
            BillingPortal gone = new BillingPortal(0);
            gone.stop();
            System.setProperty("promocode.portal.url", gone.url());
            submit(subscribe, "512345678");
            assertToast(R.string.no_internet);
            assertTrue(subscribe.isShowing());

            System.setProperty("promocode.portal.url", subscribed.url());
            submit(subscribe, "512345678");
            // An already subscribed number ends with the done toast without any PIN dialog, and
            // the dialog closes.
            assertToast(R.string.subscription_done);
        } finally {
            System.setProperty("promocode.portal.url", portal);
            subscribed.stop();
        }
        assertFalse(subscribe.isShowing());
        assertTrue(PreferencesManager.isSubscribed(RuntimeEnvironment.getApplication()));
        StandIns.await(() -> locksShown(rows) == 0);
    }

    /** Launches the app, taps Home's "discover all" and waits for the list's rows. */
    private static Activity allProducts() {
        MainActivity main = StandIns.launch();
        main.findViewById(R.id.discoverAll).performClick();
        Activity list = Robolectric.buildActivity(ProductsListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // More than one row is needed because the tests use the second row's lock.
        StandIns.await(() -> rows.getChildCount() > 1);
        return list;
    }

    private static void submit(Dialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.etDialog)).setText(text);
        dialog.findViewById(R.id.subscribeDialog).performClick();
    }

    /** Waits for the toast with the string; a click's toast of another string fails on time-out. */
    private static void assertToast(int string) {
        String text = RuntimeEnvironment.getApplication().getString(string);
        StandIns.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // Resetting keeps a later wait from matching this toast again.
        ShadowToast.reset();
    }

    private static int locksShown(RecyclerView rows) {
        // Counts only the row views the list currently holds.
        int shown = 0;
        for (int i = 0; i < rows.getChildCount(); i++)
            if (rows.getChildAt(i).findViewById(R.id.lock).getVisibility() == View.VISIBLE)
                shown++;
        return shown;
    }
}
