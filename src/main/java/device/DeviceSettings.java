/*
 * Declares a holder of one string value with a setter and a getter.
 */
package device;

public interface DeviceSettings {

    void setValue(String newValue);

    String getValue();

}
