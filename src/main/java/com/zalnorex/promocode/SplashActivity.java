/*
 * Shows a splash layout for two seconds, then opens the main screen and finishes. If a phone
 * number is saved, it also starts a subscription status check for that number. The check's answer
 * is stored in preferences as a subscribed flag plus the raw status, and a failed check shows a
 * no-internet toast and finishes the activity.
 */
package com.zalnorex.promocode;

import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.zalnorex.promocode.api.subscription.BaseVasIntegration;
import com.zalnorex.promocode.api.subscription.CheckSubscriberStatus;
import com.zalnorex.promocode.api.subscription.OnServerCommunicationFinished;
import com.zalnorex.promocode.fragments.main.config.PreferencesManager;
import com.welrerel.coffeegrinder.mvc.activities.BaseActivity;

public class SplashActivity extends BaseActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_splash;
    }

    @Override
    public void initInterface() {

        // The delay is 2000 milliseconds. The Handler is created on the thread running
        // initInterface, so the runnable runs on that thread too.
        new Handler().postDelayed(new Runnable() {

            /*
             * Showing splash screen with a timer.
             */

            @Override
            public void run() {
                // This method will be executed once the timer is over
                if (!PreferencesManager.getPhoneNumberSaudi(SplashActivity.this).equals(""))
                    checkSubscriptionThenSplash();

                // Start your app main activity
                startActivity(new Intent(getActivity(), MainActivity.class));

                // close this activity
                finish();
            }
        }, 2000);
    }


    /**
     * The number is read and checked again here, so the method does nothing when no number is
     * saved.
     */
    void checkSubscriptionThenSplash() {
        // Check phone number if register
        String mMsisdn = PreferencesManager.getPhoneNumberSaudi(this);
        if (!mMsisdn.equals("")) {
            CheckSubscriberStatus checkSubscriberStatus = new CheckSubscriberStatus(
                    SplashActivity.this,

                    mMsisdn,
                    "https://portal.example",
                    PreferencesManager.getServiceUID(SplashActivity.this),
                    new OnServerCommunicationFinished<BaseVasIntegration.StatusResponses>() {
                        @Override
                        public void onFinish(boolean status, BaseVasIntegration.StatusResponses response) {

                            // When status is true, only SUBSCRIBED sets the subscribed flag;
                            // RETRY, NOT_SUBSCRIBED and GRACE all clear it. The raw response is
                            // saved as well, so those three cases can still be told apart.
                            if (status) {
                                switch (response) {
                                    case RETRY:
                                        PreferencesManager.setSubscribed(SplashActivity.this, false);
                                        break;
                                    case SUBSCRIBED:
                                        PreferencesManager.setSubscribed(SplashActivity.this, true);
                                        break;
                                    case NOT_SUBSCRIBED:
                                        PreferencesManager.setSubscribed(SplashActivity.this, false);
                                        break;
                                    case GRACE:
                                        PreferencesManager.setSubscribed(SplashActivity.this, false);
                                        break;
                                }

                                PreferencesManager.setSubscriptionStatus(SplashActivity.this, response);
                            } else {
                                Toast.makeText(SplashActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }
                    });
            // Nothing waits for the callback here; the caller goes straight on to start the main
            // screen.
            checkSubscriberStatus.execute();
        }
    }
}
