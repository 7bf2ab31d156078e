/*
 * Keeps the latest UserInfo in memory and persists each update through the DataWriter; getWriter
 * reads only the in-memory copy.
 */
package userinfo

import app.device.UserInfo
import persistence.DataWriter

internal class UserInfoStore(private val dataWriter: DataWriter<UserInfo>) :
    WriterConsumer {

    /**
     * Starts as a default UserInfo; nothing is loaded from the writer at construction.
     */
    private var userInfo = UserInfo()
    private fun storeUserInfo(userInfo: UserInfo) {
        this.userInfo = userInfo
        dataWriter.write(userInfo)
    }

    override fun setUserInfo(userInfo: UserInfo) {
        storeUserInfo(userInfo)
    }

    override fun getWriter(): UserInfo = userInfo
}
