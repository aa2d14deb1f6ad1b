/*
 * Configures the app's Glide instance: it enlarges the memory cache and bitmap pool beyond the
 * device-based defaults, sets a 100 MB internal disk cache, and routes URL image loads through an
 * OkHttp client with 20-second timeouts.
 */
package com.meldenor.iptv;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.meldenor.iptv.util.NetUtils;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 应用的Glide配置模块
 */
@GlideModule
public final class MeGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        super.applyOptions(context, builder);
        // The calculator derives default sizes from the device's memory and screen. Each size is
        // then raised by ten percent, so a computed 20,000,000-byte cache becomes 22,000,000, and
        // the int cast drops any fraction.
        MemorySizeCalculator mCalculator = new MemorySizeCalculator.Builder(context).build();
        int memoryCacheSize = mCalculator.getMemoryCacheSize();
        int bitmapPoolSize = mCalculator.getBitmapPoolSize();
        builder.setMemoryCache(new LruResourceCache((int) (1.1 * memoryCacheSize)));
        builder.setBitmapPool(new LruBitmapPool((int) (bitmapPoolSize * 1.1)));
        // 100 * 1024 * 1024 is 104,857,600 bytes, kept in the app's internal cache directory.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, 100 * 1024 * 1024));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        OkHttpClient okHttpClient;
        // The lambda sets 20-second connect and read timeouts on the builder that NetUtils.okHttp
        // supplies, then builds the client.
        okHttpClient = NetUtils.okHttp(builder ->
                builder.connectTimeout(20, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS)
                        .build());
        // Replacing the GlideUrl-to-InputStream loader makes image fetches by URL use this OkHttp
        // client instead of Glide's default connection.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(okHttpClient));
    }

    /**
     * 禁用清单解析
     *
     * @return false表示不使用在清单文件里定义的模块
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
