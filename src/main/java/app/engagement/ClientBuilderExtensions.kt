/*
 * Extension that returns the same builder unchanged, so calls can keep chaining through it.
 */
package app.engagement

import okhttp3.OkHttpClient

fun OkHttpClient.Builder.asBuilder(): OkHttpClient.Builder {
    return this
}
