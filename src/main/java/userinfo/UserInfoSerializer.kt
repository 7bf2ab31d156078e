/*
 * Turns a UserInfo into the text of its JSON object, the form that UserInfo.fromJson parses back.
 */
package userinfo

import app.device.UserInfo
import org.json.JSONException
import serialization.EventSerializer

internal class UserInfoSerializer : EventSerializer<UserInfo> {

    @Throws(JSONException::class)
    override fun serialize(model: UserInfo): String {
        return model.toJson().asJsonObject.toString()
    }
}
