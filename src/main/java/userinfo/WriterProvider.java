/*
 * Exposes a single getter, named getWriter, that returns a UserInfo.
 */
package userinfo;

import app.device.UserInfo;

public interface WriterProvider
{
    UserInfo getWriter();
}
