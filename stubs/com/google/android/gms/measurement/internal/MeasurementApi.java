// Stand-in for Google Analytics for Firebase internals: the measurement API interface.
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface MeasurementApi {
    void logEvent(String origin, String name, Bundle bundle);

    List getConditionalUserProperties(String origin, String name);

    Map getUserProperties(String origin, String name, boolean include);

    void setConditionalUserProperty(String origin, String name, Bundle bundle);

    int getMaxUserProperties(String origin);

    void setUserId(String value);

    void setCurrentScreen(String value);

    String getAppInstanceId();

    String getAppIdOrigin();

    String getGmpAppId();

    String getCurrentScreenName();

    long getCurrentTime();

    void setDefaultEventParameters(Bundle bundle);
}
