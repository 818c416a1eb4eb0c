/*
 * Replaces Glide's loader for GlideUrl models with one that rewrites the address through servedUrl
 * and then hands the load to Glide's own HttpGlideUrlLoader. All other Glide options keep their
 * defaults.
 */
package com.evratix.thinksnsplus.data.source.newRemote

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader
import com.bumptech.glide.module.GlideModule
import okhttp3.HttpUrl.Companion.toHttpUrl
import java.io.InputStream

/** Glide's image loads reach the *.service.example addresses where the requests of the clients go ([servedUrl]). */
class ServiceGlideModule : GlideModule {
    override fun applyOptions(context: Context, builder: GlideBuilder) {}

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // replace drops the existing GlideUrl-to-InputStream loaders, so every URL image load
        // passes through this one.
        registry.replace(GlideUrl::class.java, InputStream::class.java, object : ModelLoaderFactory<GlideUrl, InputStream> {
            override fun build(factory: MultiModelLoaderFactory) = object : ModelLoader<GlideUrl, InputStream> {
                // Created once per built loader and reused for every load.
                private val http = HttpGlideUrlLoader()

                // toHttpUrl throws for an address that is not http or https, so such a load fails.
                override fun buildLoadData(model: GlideUrl, width: Int, height: Int, options: Options) =
                    http.buildLoadData(GlideUrl(servedUrl(model.toStringUrl().toHttpUrl()).toString()), width, height, options)

                // Claims every GlideUrl, so no other loader is tried for these models.
                override fun handles(model: GlideUrl) = true
            }

            override fun teardown() {}
        })
    }
}
