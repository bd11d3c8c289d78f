/*
 * Runs a two-step phone subscription flow in dialogs. subscribeSaudia takes a number and an
 * operator choice, checks the number with checkNum, and sends a Subscribe request while a loading
 * dialog from showLoading covers the screen. On SUCCESS it closes and opens
 * buildAlertMessageVerification, which sends the PIN through VerifyPIN for the same number and
 * service UID. Once either step confirms a subscription, it stores the service UID, the subscribed
 * flag and the number through PreferencesManager and then calls Callback.onSuccess. Other outcomes
 * show a toast or nothing, and the dialog stays open unless that case dismisses it.
 */
package com.zalnorex.promocode.api.subscription;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ContextThemeWrapper;
import android.view.InflateException;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.zalnorex.promocode.R;
import com.zalnorex.promocode.fragments.main.config.PreferencesManager;

/**
 * Only static helpers live here, so there is no shared state; each dialog's views and the callback
 * are reached only through the anonymous listeners that capture them.
 */
public class SubscriptionDialogs {
    ////////////////////////// Saudi Alert Dialogs ////////////////////////////////////
    public static void subscribeSaudia(final Activity activity, final Callback callback) {
        try {
            // The DialogAnimation theme wrapper styles the dialog, and the transparent background
            // removes the default window frame so only the inflated layout is drawn.
            final Dialog dialog = new Dialog(new ContextThemeWrapper(activity, R.style.DialogAnimation));
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(R.layout.subscribe_dialog);
            dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
            dialog.setCancelable(true);
            dialog.show();

            final EditText etDialog = (EditText) dialog.findViewById(R.id.etDialog);
            Button btOK = (Button) dialog.findViewById(R.id.subscribeDialog);

            final Spinner operatorSp = (Spinner) dialog.findViewById(R.id.operatorSp);


            // The listener reads the field again on every press, so the user can correct a
            // rejected number and resubmit without reopening the dialog.
            btOK.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    // A number that fails checkNum never reaches the network; it only produces the
                    // toast in the else branch.
                    if (checkNum(etDialog.getText().toString())) {
                        // any position other than 1 or 2 falls back to service 1
                        int uid = 1;
                        // Spinner positions map to service UIDs: position 0 gives 1, position 1
                        // gives 2 and position 2 gives 3.
                        if (operatorSp.getSelectedItemPosition() == 1) {
                            uid = 2;
                        } else if (operatorSp.getSelectedItemPosition() == 0) {
                            uid = 1;
                        } else if (operatorSp.getSelectedItemPosition() == 2) {
                            uid = 3;
                        }


                        // The loading dialog cannot be cancelled, so it stays up until hideLoading
                        // runs as the first step of onFinish.
                        ProgressDialog mProgressDialog = showLoading(activity);
                        // uid is reassigned above, so it is not effectively final; this final copy
                        // is what lets the anonymous callback capture it.
                        final int serviceUID = uid;
                        // execute starts the request, and onFinish later receives a connectivity
                        // flag plus the parsed SubscribeResponses value.
                        new Subscribe(activity, etDialog.getText().toString(), "https://vas-portal.example",
                                uid, new OnServerCommunicationFinished<BaseVasIntegration.SubscribeResponses>() {
                            @Override
                            public void onFinish(boolean isConnected, BaseVasIntegration.SubscribeResponses response) {
                                hideLoading(mProgressDialog);
                                if (isConnected) {
                                    switch (response) {
                                        case SUCCESS:
                                            dialog.dismiss();
                                            // The PIN step gets the same typed number and
                                            // serviceUID, so the verification targets the
                                            // subscription just requested; dismissing first leaves
                                            // only the PIN dialog on screen.
                                            buildAlertMessageVerification(activity, etDialog.getText().toString(), serviceUID, callback);
                                            break;
                                        case ABNORMAL_NUMBER:
                                            Toast.makeText(activity, activity.getResources().getString(R.string.phone_number_invalid),Toast.LENGTH_SHORT).show();
                                            break;
                                        case DIFFERENT_OPERATOR:
                                            Toast.makeText(activity, activity.getResources().getString(R.string.not_valid_phone_different_operator), Toast.LENGTH_SHORT).show();
                                            break;
                                        case RETRY:
                                            Toast.makeText(activity, activity.getResources().getString(R.string.failed_retry), Toast.LENGTH_SHORT).show();
                                            break;
                                        case ALREADY_SUBSCRIBED:
                                            // An existing subscription skips the PIN step and
                                            // makes the same three preference writes as a verified
                                            // PIN, so later code sees the same saved state either
                                            // way.
                                            PreferencesManager.setServiceUID(activity, serviceUID);
                                            PreferencesManager.setSubscribed(activity, true);
                                            PreferencesManager.setPhoneNumberSaudi(activity, etDialog.getText().toString());
                                            Toast.makeText(activity, activity.getResources().getString(R.string.subscription_done), Toast.LENGTH_SHORT).show();
                                            callback.onSuccess();
                                            dialog.dismiss();
                                            break;
                                        // INSUFFICIENT_BALANCE and GRACE both close the dialog and
                                        // show the same balance message.
                                        case INSUFFICIENT_BALANCE:
                                            dialog.dismiss();
                                            Toast.makeText(activity, activity.getResources().getString(R.string.insuffiecnt_balance), Toast.LENGTH_SHORT).show();

                                            break;
                                        case GRACE:
                                            dialog.dismiss();
                                            Toast.makeText(activity, activity.getResources().getString(R.string.insuffiecnt_balance), Toast.LENGTH_SHORT).show();

                                            break;
                                        // Any other connected response, such as one not listed
                                        // here, ends in a generic error toast with the dialog left
                                        // open.
                                        default:
                                            Toast.makeText(activity, activity.getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();

                                            break;
                                    }
                                } else {
                                    // When no connection was made, the dialog stays open so the
                                    // user can press the button again.
                                    Toast.makeText(activity, activity.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }).execute();

                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.please_enter_valid_number), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (InflateException e) {
        }


    }


    /**
     * Accepts a 9-character number starting with 5, or a 10-character one whose second character
     * is 5. For example, "512345678" and "0512345678" pass, while "5123456789" fails because its
     * second character is 1.
     */
    static boolean checkNum(String num) {
        if (num.length() == 9) {
            if (num.startsWith("5")) {
                return true;
            } else {
                return false;
            }
        } else if (num.length() == 10) {
            // substring(1) drops the first character without checking what it is, so only the
            // second character is tested.
            if (num.substring(1).startsWith("5")) {
                return true;
            } else {
                return false;
            }
        } else
            return false;
    }


    public interface Callback {
        public void onSuccess();
    }


    public static ProgressDialog showLoading(Context context) {
        // The arguments are an empty title and message, indeterminate false and cancelable false;
        // the last one means the back key cannot close the spinner.
        ProgressDialog  mProgressDialog = ProgressDialog.show(context, "", "",false,false);
        mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // The custom layout replaces the default progress content, and the transparent
        // ColorDrawable leaves only that layout visible.
        mProgressDialog.setContentView(R.layout.progress_dialog);
        mProgressDialog.show();
        return mProgressDialog;
    }

    /**
     * Shows the PIN entry dialog for a number already sent to Subscribe. On a confirmed result it
     * saves the subscription and calls callback.onSuccess; on other results it stays open for
     * another attempt.
     */
    public static void buildAlertMessageVerification(final Activity activity, final String phoneNum, final int serviceId, Callback callback) {
        final Dialog dialog = new Dialog(new ContextThemeWrapper(activity, R.style.DialogAnimation));
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.pin_verification_dialog);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.setCancelable(true);
        dialog.show();

        final EditText etDialog = (EditText) dialog.findViewById(R.id.etDialog);
        Button btOK = (Button) dialog.findViewById(R.id.subscribeDialog);
        btOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty PIN stops here; verifyPinCode has already shown its own toast.
                if (verifyPinCode(etDialog.getText().toString(), activity)) {
                    ProgressDialog mProgressDialog = showLoading(activity);
                    new VerifyPIN(activity, phoneNum, etDialog.getText().toString(), "https://vas-portal.example",
                            serviceId, new OnServerCommunicationFinished<VerifyPIN.VerifyResponses>() {
                        @Override
                        public void onFinish(boolean isConnected, VerifyPIN.VerifyResponses response) {
                            hideLoading(mProgressDialog);
                            if (isConnected) {
                                switch (response) {
                                    // DONE and ALREADY_SUBSCRIBED are handled identically: save
                                    // the state, notify the caller, then close.
                                    case DONE:
                                        PreferencesManager.setServiceUID(activity, serviceId);
                                        PreferencesManager.setSubscribed(activity, true);
                                        PreferencesManager.setPhoneNumberSaudi(activity, phoneNum);
                                        Toast.makeText(activity, activity.getResources().getString(R.string.subscription_done), Toast.LENGTH_SHORT).show();
                                        callback.onSuccess();
                                        dialog.dismiss();
                                        break;
                                    case ALREADY_SUBSCRIBED:
                                        PreferencesManager.setServiceUID(activity, serviceId);
                                        PreferencesManager.setSubscribed(activity, true);
                                        PreferencesManager.setPhoneNumberSaudi(activity, phoneNum);
                                        Toast.makeText(activity, activity.getResources().getString(R.string.subscription_done), Toast.LENGTH_SHORT).show();
                                        callback.onSuccess();
                                        dialog.dismiss();
                                        break;
                                    case WRONG_PIN:
                                        Toast.makeText(activity, activity.getResources().getString(R.string.pin_invalid), Toast.LENGTH_SHORT).show();
                                        break;
                                    case RETRY:
                                        Toast.makeText(activity, activity.getResources().getString(R.string.failed_retry), Toast.LENGTH_SHORT).show();
                                        break;
                                    case INSUFFICIENT_BALANCE:
                                        Toast.makeText(activity, activity.getResources().getString(R.string.insuffiecnt_balance), Toast.LENGTH_SHORT).show();
                                        break;
                                    case GRACE:
                                        Toast.makeText(activity, activity.getResources().getString(R.string.insuffiecnt_balance), Toast.LENGTH_SHORT).show();
                                        break;
                                    // An expired PIN shows the same pin_invalid message as a wrong
                                    // one.
                                    case PINCODE_EXPIRED:
                                        Toast.makeText(activity, activity.getResources().getString(R.string.pin_invalid), Toast.LENGTH_SHORT).show();
                                        break;
                                    // Unlisted results show nothing. For example, VerifyPIN
                                    // reports SYSTEM_ERROR with isConnected true when its status
                                    // check finds NOT_SUBSCRIBED, and that lands here.
                                    default:
                                        break;

                                }
                            } else {
                                Toast.makeText(activity, activity.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }).execute();
                }
            }
        });
    }

    /**
     * Only emptiness is checked, so a PIN of spaces passes and the server decides whether it is
     * valid.
     */
    private static boolean verifyPinCode(String pinCode, Activity activity) {
        if (!pinCode.equals("")) {
            return true;

        } else
            Toast.makeText(activity, activity.getResources().getString(R.string.pin_code_empty), Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * The null check lets callers pass a spinner that was never created.
     */
    public static void hideLoading(ProgressDialog mProgressDialog) {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }
}
