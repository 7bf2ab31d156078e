/*
 * Stores reminders as one Gson-serialised map, keyed by event id, under the "reminders" key of
 * private SharedPreferences. Each add or remove reads the whole map, changes it and writes all of
 * it back. Instances come from the SingletonHolder companion, which wraps the private constructor.
 */
package app.ads

import android.content.Context
import android.content.SharedPreferences
import app.device3.SingletonHolder
import com.seltetor.now.android.pojos.Reminder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.HashMap

class ReminderStore private constructor(private var context: Context) {
    private var prefs: SharedPreferences? = context.getSharedPreferences("remainder_prefs", Context.MODE_PRIVATE)

    /**
     * When nothing is stored yet, the default is the JSON of an empty map, so callers get an empty
     * map.
     */
    fun getReminders(): HashMap<String, Reminder> {
        val defaultValue: String? = Gson().toJson(HashMap<String, Reminder>())
        val json = prefs?.getString("reminders", defaultValue)
        val listOfObjectsType: Type = object : TypeToken<HashMap<String, Reminder>>() {

        }.type
        return Gson().fromJson(json, listOfObjectsType)
    }

    fun removeReminder(reminderId: String) {
        val reminders = getReminders()
        if (reminders != null) {
            reminders.remove(reminderId)
            saveReminders(reminders)
        }

    }

    fun addReminder(reminder: Reminder?) {
        val reminders = getReminders()

        if (reminder != null) {
            // A reminder whose event id is already present replaces the stored one.
            reminders?.put(reminder.getEventId(), reminder)
            saveReminders(reminders)
        }
    }

    fun saveReminders(reminders: HashMap<String, Reminder>) {
        val editor = prefs?.edit()
        val json = Gson().toJson(reminders)
        editor?.putString("reminders", json)
        // commit writes synchronously, while clearAll uses the asynchronous apply.
        editor?.commit()
    }

    companion object : SingletonHolder<ReminderStore, Context>(::ReminderStore)

    fun clearAll() {
        prefs!!.edit().clear().apply()
    }
}
