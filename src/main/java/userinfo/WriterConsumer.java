/*
 * Adds a UserInfo setter to WriterProvider's single UserInfo getter.
 */
package userinfo;

import app.device.UserInfo;

public interface WriterConsumer extends WriterProvider
{
    void setUserInfo(UserInfo who);
}
