/*
 * Turns a platform WebSettings into a SafeBrowsingAdapter, so Safe Browsing state can be read from
 * the settings object.
 */
package webviewcompat;

import android.webkit.WebSettings;

import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;

import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

public class SettingsConverter {
    private final WebkitToCompatConverterBoundaryInterface converter;

    public SettingsConverter(WebkitToCompatConverterBoundaryInterface converter) {
        this.converter = converter;
    }

    public SafeBrowsingAdapter wrapSettings(WebSettings settings) {
        // The converter's result is cast to WebSettingsBoundaryInterface with castToSuppLibClass,
        // the same cast ProviderFactoryAdapter applies to factory objects.
        return new SafeBrowsingAdapter(BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebSettingsBoundaryInterface.class,
                converter.convertSettings(settings)));
    }
}
