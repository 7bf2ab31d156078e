/*
 * Process-wide static holder for one environment config; getConfig returns null until setConfig is
 * called.
 */
package com.velraro.android.connectlitecontrols.data;

import cyroro.EnvironmentConfig;

public class ConnectSessionHolder {
    private static EnvironmentConfig config;

    public static EnvironmentConfig getConfig() {
        return config;
    }

    public static void setConfig(EnvironmentConfig config) {
        ConnectSessionHolder.config = config;
    }
}
