/*
 * Base for API services that send parameters as cz.msebera Apache HttpClient name/value pairs. It
 * adds three things to BaseApiService: a list of ApiParameter entries, public slots for a parsed
 * JSONObject or JSONArray result, and a JSONParser instance. execute() is left to subclasses.
 * Constructors forward the activity and callbacks to the base class and store the parameter list.
 * getParameters turns that list into NameValuePair entries.
 */
package com.welrerel.coffeegrinder.api;

import android.app.Activity;

import com.welrerel.coffeegrinder.callbacks.OnLoadingListener;
import com.welrerel.coffeegrinder.modules.ApiParameter;

import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ApacheHttpRequestBaseApiService extends BaseApiService {
    /**
     * Each service instance creates its own JSONParser. json and jsonArray are public fields that
     * a subclass can fill with its parsed response.
     */
    public JSONParser jParser = new JSONParser();
    public JSONObject json;
    public JSONArray jsonArray;
    /**
     * Stays null when a constructor without a parameter list is used, and getParameters treats
     * that as no parameters.
     */
    public ArrayList<ApiParameter> parameters;

    public ApacheHttpRequestBaseApiService() {
        onLoadingListener = new OnLoadingListener() {
            @Override
            public void onLoadingStart() {

            }

            @Override
            public void onLoadingEnd() {

            }
        };
    }

    /**
     * Chaining this() keeps the no-op loading listener, so only the response callback is set here.
     */
    public ApacheHttpRequestBaseApiService(OnApiResponse onApiResponse) {
        this();
        this.onApiResponse = onApiResponse;
    }

    /**
     * The implicit super() first installs a no-op listener, which is then overwritten by the
     * argument even if that argument is null.
     */
    public ApacheHttpRequestBaseApiService(OnLoadingListener onLoadingListener, OnApiResponse onApiResponse) {
        this.onLoadingListener = onLoadingListener;
        this.onApiResponse = onApiResponse;
    }

    public ApacheHttpRequestBaseApiService(ArrayList<ApiParameter> parameters, OnLoadingListener onLoadingListener, OnApiResponse onApiResponse) {
        this(onLoadingListener,onApiResponse);
        this.parameters = parameters;
    }

    public ApacheHttpRequestBaseApiService(Activity activity) {
        super(activity);
    }

    public ApacheHttpRequestBaseApiService(Activity activity, OnLoadingListener onLoadingListener) {
        super(activity, onLoadingListener);
    }

    public ApacheHttpRequestBaseApiService(Activity activity, OnApiResponse onApiResponse) {
        super(activity, onApiResponse);
    }

    public ApacheHttpRequestBaseApiService(Activity activity, OnLoadingListener onLoadingListener, OnApiResponse onApiResponse) {
        super(activity, onLoadingListener, onApiResponse);
    }

    /**
     * The one-argument base constructor supplies the no-op loading listener, so only the
     * parameters are added here.
     */
    public ApacheHttpRequestBaseApiService(Activity activity, ArrayList<ApiParameter> parameters) {
        super(activity);
        this.parameters = parameters;
    }

    public ApacheHttpRequestBaseApiService(Activity activity, ArrayList<ApiParameter> parameters, OnLoadingListener onLoadingListener) {
        super(activity, onLoadingListener);
        this.parameters = parameters;
    }

    public ApacheHttpRequestBaseApiService(Activity activity, ArrayList<ApiParameter> parameters, OnApiResponse onApiResponse) {
        super(activity, onApiResponse);
        this.parameters = parameters;
    }

    public ApacheHttpRequestBaseApiService(Activity activity, ArrayList<ApiParameter> parameters, OnLoadingListener onLoadingListener, OnApiResponse onApiResponse) {
        super(activity, onLoadingListener, onApiResponse);
        this.parameters = parameters;
    }

    /**
     * Builds a new list on each call, copying each entry's tag as the name and parameter as the
     * value, in order. For example, one entry tagged "id" with parameter "5" gives [id=5].
     * Duplicate tags are kept as separate pairs, and a null list gives an empty result.
     */
    public List<NameValuePair> getParameters() {
        List<NameValuePair> list = new ArrayList<>();
        if (parameters != null) {
            for (int i = 0; i < parameters.size(); i++) {
                list.add(new BasicNameValuePair(parameters.get(i).tag, parameters.get(i).parameter));
            }
        }
        return list;
    }

}
