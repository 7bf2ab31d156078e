/*
 * Turns a device context, a list of encoded events and encoded settings into one Request for
 * sending.
 */
package app.request;

import app.device.DeviceContext;

import java.util.List;

public interface BatchSender {
    Request sendBatch(DeviceContext deviceContext, List<byte[]> events, byte[] settings);
}
