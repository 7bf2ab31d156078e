package userinfo

import model.UserInfo
import org.json.JSONException
import persistence.EventSerializer

internal class UserInfoSerializer : EventSerializer<UserInfo> {

    /**
     * The output is the JSON object form of toJson(), rendered as text.
     */
    @Throws(JSONException::class)
    override fun serialize(model: UserInfo): String {
        return model.toJson().asJsonObject.toString()
    }
}
