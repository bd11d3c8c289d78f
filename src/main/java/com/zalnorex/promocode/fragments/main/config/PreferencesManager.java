/*
 * Static accessors over one private SharedPreferences file named "UserInfo", holding per-install
 * settings: first-run flag, subscription state, phone number, language, tokens, counters, service
 * id, a last date and the sort options. Each setter opens the file, writes one key and calls
 * commit, which writes synchronously before returning. The getters that read the file each pass
 * their own default, so a key never set reads back as that default. Dates and sort lists are kept
 * as Gson JSON strings, while getDeviceId and getCurrency do not read this file.
 */
package com.zalnorex.promocode.fragments.main.config;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.zalnorex.promocode.api.data.responses.system_config.Sort;
import com.zalnorex.promocode.api.data.responses.system_config.SortRequest;
import com.zalnorex.promocode.api.subscription.BaseVasIntegration;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PreferencesManager {

    /**
     * Setters take either an Activity or a Context; both work because getSharedPreferences is a
     * Context method. Every call uses the same file name and mode, so all keys share one store.
     */
    public static void setFirstTime(Activity activity, boolean firstTime) {
        SharedPreferences.Editor editor = activity.getSharedPreferences(
                "UserInfo", Context.MODE_PRIVATE).edit();
        editor.putBoolean("firstTime", firstTime);
        editor.commit();
    }

    public static boolean getFirstTime(Context context) {
        SharedPreferences pref = context.getSharedPreferences("UserInfo",
                Context.MODE_PRIVATE);
        // Defaults to true, so a fresh install reads as a first run until setFirstTime(false) is
        // saved.
        return pref.getBoolean("firstTime", true);
    }


    public static void setSubscriptionStatus(Activity activity, BaseVasIntegration.StatusResponses statusResponses) {
        SharedPreferences.Editor editor = activity.getSharedPreferences(
                "UserInfo", Context.MODE_PRIVATE).edit();
        // Stores the enum constant's name(), not its ordinal, so the saved text follows the
        // constant's identifier.
        editor.putString("C.CHECK_SUBSCRIPTION_STATUS_RESPONSE", statusResponses.name());
        editor.commit();
    }

    public static void setCheckOperator(Activity activity, String operator) {
        SharedPreferences.Editor editor = activity.getSharedPreferences(
                "UserInfo", Context.MODE_PRIVATE).edit();
        editor.putString("check_operator", operator);
        editor.commit();
    }


    public static boolean isSubscribed(Context context) {
        SharedPreferences pref = context.getSharedPreferences("UserInfo",
                Context.MODE_PRIVATE);
        // Defaults to false: nothing counts as subscribed until setSubscribed(true) is saved.
        return pref.getBoolean("subscribed", false);
    }

    public static void setSubscribed(Activity activity, boolean subscribed) {
        SharedPreferences.Editor editor = activity.getSharedPreferences(
                "UserInfo", Context.MODE_PRIVATE).edit();
        editor.putBoolean("subscribed", subscribed);
        editor.commit();
    }

    public static String getPhoneNumberSaudi(Context context) {
        SharedPreferences pref = context.getSharedPreferences("UserInfo",
                Context.MODE_PRIVATE);
        return pref.getString("phone_number", "");
    }

    public static void setPhoneNumberSaudi(Activity activity, String phone_number) {
        SharedPreferences.Editor editor = activity.getSharedPreferences(
                "UserInfo", Context.MODE_PRIVATE).edit();
        editor.putString("phone_number", phone_number);
        editor.commit();
    }

    public static void setUDID(Activity activity, String imei) {
        SharedPreferences.Editor editor = activity.getSharedPreferences(
                "UserInfo", Context.MODE_PRIVATE).edit();
        editor.putString("udid", imei);
        editor.commit();
    }

    public static void setLastDateToPreferences(Activity activity, Date date) {
        SharedPreferences.Editor editor = activity.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit();
        Gson gson = new Gson();
        // The Date is saved as Gson JSON text, which getLastDateToPreferences parses back with the
        // same default Gson setup.
        String json = gson.toJson(date);
        editor.putString("dateLast", json);
        editor.commit();
    }

    public static Date getLastDateToPreferences(Activity activity) {
        SharedPreferences pref = activity.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // If no date was saved, the empty default makes Gson's fromJson return null, so callers
        // receive null rather than an exception.
        String json = pref.getString("dateLast", "");
        Date date = gson.fromJson(json, Date.class);
        return date;
    }

    public static String getUDID(Context context) {
        SharedPreferences pref = context.getSharedPreferences("UserInfo",
                Context.MODE_PRIVATE);
        return pref.getString("udid", "");
    }

    public static void setLanguage(Context context, String language) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                "UserInfo", Context.MODE_PRIVATE).edit();
        editor.putString("language", language);
        editor.commit();
    }

    public static String getLanguage(Context context) {
        SharedPreferences pref = context.getSharedPreferences("UserInfo",
                Context.MODE_PRIVATE);
        // Falls back to "ar" when no language has been saved; this value also selects the
        // localized category names used as tab titles.
        return pref.getString("language", "ar");
    }

    public static String getDeviceId(Context context) {
        // Not a preference: it reads ANDROID_ID from the system secure settings on each call, and
        // the tab fragments send it to identify the device's favorites.
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public static String getCurrency(Context context) {
        return "SAR";
    }

    public static void setCurrency(Activity activity, String currency) {
        SharedPreferences.Editor editor = activity.getSharedPreferences(
                "UserInfo", Context.MODE_PRIVATE).edit();
        editor.putString("currency", currency);
        editor.commit();
    }

    public static void setToken(Context context, String token) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                "UserInfo", Context.MODE_PRIVATE).edit();
        editor.putString("token", token);
        editor.commit();
    }

    public static String getToken(Context context) {
        SharedPreferences pref = context.getSharedPreferences("UserInfo",
                Context.MODE_PRIVATE);
        return pref.getString("token", "");
    }

    public static void setNotificationToken(Context context, String token) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                "UserInfo", Context.MODE_PRIVATE).edit();
        editor.putString("tnotifoken", token);
        editor.commit();
    }

    public static String getNotificationToken(Context context) {
        SharedPreferences pref = context.getSharedPreferences("UserInfo",
                Context.MODE_PRIVATE);
        // An unset notification token reads back as this literal default, unlike getToken and
        // getUDID, which default to an empty string.
        return pref.getString("tnotifoken", "1222");
    }


    public static void setStoreNum(Context context, int num) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                "UserInfo", Context.MODE_PRIVATE).edit();
        editor.putInt("storesNo", num);
        editor.commit();
    }

    /**
     * Both counters default to 0 when never saved.
     */
    public static int getStoreNum(Context context) {
        SharedPreferences pref = context.getSharedPreferences("UserInfo",
                Context.MODE_PRIVATE);
        return pref.getInt("storesNo", 0);
    }

    public static void setProductsNum(Context context, int num) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                "UserInfo", Context.MODE_PRIVATE).edit();
        editor.putInt("productsNo", num);
        editor.commit();
    }

    public static int getProductsNum(Context context) {
        SharedPreferences pref = context.getSharedPreferences("UserInfo",
                Context.MODE_PRIVATE);
        return pref.getInt("productsNo", 0);
    }


    public static void saveSorts(Activity activity, List<Sort> sorts) {
        SharedPreferences.Editor editor = activity.getSharedPreferences("UserInfo",
                Context.MODE_PRIVATE).edit();
        Gson gson = new Gson();
        // Gson serializes the list from Sort's fields, and getSorts later reads it back by the
        // keys display_name, name and request, so those serialized names must stay in step.
        String sortString = gson.toJson(sorts);
        editor.putString("sorts", sortString);
        editor.commit();
    }

    public static ArrayList<Sort> getSorts(Context context) {
        SharedPreferences pref = context.getSharedPreferences("UserInfo",
                Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // Parsing into the raw ArrayList.class makes Gson build each element, and each nested
        // object, as a LinkedTreeMap instead of a Sort. An unset key yields the empty string,
        // which parses to null.
        ArrayList<LinkedTreeMap> sortsLinkedTreeMap = gson.fromJson(pref.getString("sorts", ""), ArrayList.class);
        return fromLinkedMapTreeToSortsArray(sortsLinkedTreeMap);
    }

    /**
     * Rebuilds Sort objects by hand from the maps. For each map it reads display_name and name,
     * then reads direction and field from the nested request map into a SortRequest. For example,
     * one element with display_name A, name a and request {direction asc, field price} yields one
     * Sort holding SortRequest("asc", "price"). A null list returns an empty list, and an element
     * without a request map makes the cast chain throw.
     */
    static ArrayList<Sort> fromLinkedMapTreeToSortsArray(ArrayList<LinkedTreeMap> sortsLinkedTreeMap) {
        ArrayList<Sort> sorts = new ArrayList<>();
        if (sortsLinkedTreeMap != null) {
            for (int i = 0; i < sortsLinkedTreeMap.size(); i++) {
                sorts.add(new Sort(
                        (String) (sortsLinkedTreeMap.get(i)).get("display_name"),
                        (String) (sortsLinkedTreeMap.get(i)).get("name"),
                        new SortRequest(
                                (String) ((LinkedTreeMap) (sortsLinkedTreeMap.get(i)).get("request")).get("direction"),
                                (String) ((LinkedTreeMap) (sortsLinkedTreeMap.get(i)).get("request")).get("field")
                        ))
                );
            }
        }
        return sorts;
    }


    public static void setServiceUID(Activity activity, int service_uid) {
        SharedPreferences.Editor editor = activity.getSharedPreferences(
                "UserInfo", Context.MODE_PRIVATE).edit();
        editor.putInt("service_uid", service_uid);
        editor.commit();
    }

    public static int getServiceUID(Context context) {
        SharedPreferences pref = context.getSharedPreferences("UserInfo",
                Context.MODE_PRIVATE);
        // Defaults to 1 when no service id has been saved.
        return pref.getInt("service_uid", 1);
    }


}
