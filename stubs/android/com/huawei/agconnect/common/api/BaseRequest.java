// Stands in for Huawei AGConnect's com.huawei.agconnect.common.api.BaseRequest (not served by the
// registries here): the base of the app's link requests.
package com.huawei.agconnect.common.api;

public class BaseRequest {
}
