// Stands in for Huawei AGConnect's com.huawei.agconnect.applinking.ReferrerProvider (not served by
// the registries here): the app only hands one on.
package com.huawei.agconnect.applinking;

public interface ReferrerProvider {
}
