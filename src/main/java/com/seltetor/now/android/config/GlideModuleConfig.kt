/*
 * Sets up the app-wide Glide image loader. applyOptions gives it a disk cache in the app's
 * internal cache directory and makes requests decode to RGB_565 by default. registerComponents
 * routes network image loads through the OkHttp client from NetworkProvider.
 */
package com.seltetor.now.android.config

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import app.network2.NetworkProvider
import java.io.InputStream

class GlideModuleConfig : AppGlideModule() {
    /**
     * Returning false stops Glide from scanning the manifest for module entries, so all of its
     * setup has to live in this class.
     */
    override fun isManifestParsingEnabled(): Boolean = false
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // 50 MB disk cache
        builder.setDiskCache(InternalCacheDiskCacheFactory(context, 52428800L))
        val requestOptions = RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565)
        builder.setDefaultRequestOptions(requestOptions)
    }

    /**
     * replace takes out Glide's default GlideUrl-to-InputStream loader, so this OkHttp loader is
     * the only one used for these models.
     */
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // load GlideUrl images through the app's own OkHttp client
        registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(NetworkProvider.getHttpClient()))
    }
}
