// Stands in for Huawei AGConnect's com.huawei.agconnect.datastore.annotation.DefaultCrypto (not
// served by the registries here): names the (default) encryption of a stored value.
package com.huawei.agconnect.datastore.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface DefaultCrypto {
}
