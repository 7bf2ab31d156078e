/*
 * Opens the app's private SharedPreferences file named PLAYER_PREF and hands it to Koin.
 */
package com.seltetor.player.di

import android.content.Context
import android.content.SharedPreferences

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory for providing SharedPreferences as a singleton.
 */
object SharedPreferencesFactory : Function2<Scope, ParametersHolder, SharedPreferences> {

    override fun invoke(single: Scope, it: ParametersHolder): SharedPreferences {
        val context = single.androidContext()
        // Any code in this app that opens PLAYER_PREF reads the same stored values.
        return context.getSharedPreferences("PLAYER_PREF", Context.MODE_PRIVATE)
    }
}
