/*
 * A writer consumer that ignores every update and always returns a fresh default UserInfo.
 */
package userinfo

import app.device.UserInfo

internal class NoOpUserInfoStore : WriterConsumer {
    override fun setUserInfo(userInfo: UserInfo) {
        // do nothing
    }

    override fun getWriter(): UserInfo = UserInfo()
}
