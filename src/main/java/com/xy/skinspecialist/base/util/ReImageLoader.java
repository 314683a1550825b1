/*
 * Wraps Universal Image Loader in static helpers that each choose a display preset and pass an
 * ImageView and URL to the library's shared ImageLoader. init() must run once before any show
 * method, because only init() creates the single instance, and every show method calls through
 * that instance. The instance's constructor configures the global loader. Presets are built by
 * cloning the shared base options and then overriding placeholders, caching and the displayer.
 * Most helpers first pass the URL through checkImgUrl so that bare local paths gain a scheme.
 */
package com.xy.skinspecialist.base.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.xy.skinspecialist.R;
import com.xy.skinspecialist.base.BaseApplication;

public class ReImageLoader {

    /**
     * Base preset that every helper clones: disk caching, exact scaling to the view size, 4 bytes
     * per pixel, and transparent placeholders for empty URIs and failures.
     */
    private static DisplayImageOptions options = new Builder().cacheOnDisc()
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .showImageForEmptyUri(R.color.transparent)
            .showImageOnFail(R.color.transparent)
            .decodingOptions(new BitmapFactory.Options()).build();

    private static ReImageLoader instance;

    public static void init() {
        // Calls after the first do nothing once the instance exists.
        if (instance == null)
            instance = new ReImageLoader();
    }

    private ReImageLoader() {
        // If the global loader was already initialised elsewhere, its existing configuration is
        // left in place.
        if (!ImageLoader.getInstance().isInited()) {
            // Three loader threads run at priority 4, one below normal, and the newest request is
            // served first (LIFO). Only one decoded size per image is cached, in a 2 MiB memory
            // cache, and the disk cache is 50 MiB, capped at 100 files named by URL hash code.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(BaseApplication.getAppContext())
                    .threadPoolSize(3)
                    .threadPriority(Thread.NORM_PRIORITY - 1)
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .denyCacheImageMultipleSizesInMemory()
                    .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                    .memoryCacheSize(2 * 1024 * 1024)
                    .discCacheSize(50 * 1024 * 1024)
                    .discCacheFileCount(100)
                    .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
                    .imageDownloader(new BaseImageDownloader(BaseApplication.getAppContext()))
                    .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                    .build();
            ImageLoader.getInstance().init(config);
        }
    }

    public static void showImage(final ImageView icon, String imgUrl, DisplayImageOptions options) {
        // Uses the caller's options as given, and the URL is not passed through checkImgUrl.
        instance.showImageIml(icon, imgUrl, options);
    }

    /**
     * 显示头像
     */
    public static void showImageUser(final ImageView icon, String imgUrl) {
        // Avatar preset: the default-head image is shown while loading, on failure and for an
        // empty URI, and a 500-pixel corner radius rounds the bitmap; the URL is used unchanged.
        instance.showImageIml(icon, imgUrl,
                new Builder()
                        .cloneFrom(options)
                        .showStubImage(R.mipmap.moren_head) // 设置图片下载期间显示的图片
                        .showImageOnFail(R.mipmap.moren_head) // 设置图片加载失败时显示的图片
                        .showImageForEmptyUri(R.mipmap.moren_head)
                        .displayer(new RoundedBitmapDisplayer(500))// 圆角显示
                        .build());
    }

    /**
     * 显示大图
     */
    public static void showImageBig(final ImageView icon, String imgUrl) {
        imgUrl = checkImgUrl(imgUrl);
        // Matches the base preset apart from setting disk caching explicitly, and the placeholders
        // stay transparent.
        instance.showImageIml(icon, imgUrl, new Builder().cloneFrom(options)
                .showImageOnFail(R.color.transparent)
                .showImageForEmptyUri(R.color.transparent)
                .cacheOnDisc(true)
                .build());
    }

    /**
     * 显示图片
     * 资讯中图片显示
     */
    public static void showNewsImage(final ImageView icon, String imgUrl) {
        imgUrl = checkImgUrl(imgUrl);
        // News preset: adds memory caching on top of disk caching and shows the news placeholder
        // image while loading, on failure and for an empty URI.
        instance.showImageIml(icon, imgUrl, new Builder().cloneFrom(options)
                .showStubImage(R.mipmap.zixun_photo)
                .showImageForEmptyUri(R.mipmap.zixun_photo)
                .showImageOnFail(R.mipmap.zixun_photo)
                .cacheInMemory(true).cacheOnDisc(true)
                .build());
    }

    /**
     * 显示缩略图
     */
    public static void showImageThumb(final ImageView icon, String imgUrl) {
        imgUrl = checkImgUrl(imgUrl);
        // cloneFrom is applied after the two placeholder calls and copies every field, so the
        // result equals the base preset with its transparent placeholders.
        instance.showImageIml(icon, imgUrl, new Builder()
                .showImageOnFail(R.color.transparent)
                .showImageForEmptyUri(R.color.transparent)
                .cloneFrom(options)
                .build());
    }

    private void showImageIml(final ImageView icon, String imgUrl, DisplayImageOptions options) {
        // Every helper ends here; displayImage loads the image asynchronously and then sets it on
        // the view.
        ImageLoader.getInstance().displayImage(imgUrl, icon, options);
    }

    /**
     * Adds a scheme to bare local paths so the loader's downloader can resolve them; null or empty
     * input is returned unchanged.
     */
    public static String checkImgUrl(String url) {
        if(TextUtils.isEmpty(url))
            return url;
        boolean hasScheme = url.toLowerCase().startsWith("http") || url.toLowerCase().startsWith("ftp") ||
                url.toLowerCase().startsWith("file");
        if (!hasScheme) {
            if (url.startsWith("/storage"))
                return "file://" + url;
            else if (url.startsWith("assets_resources"))
                return "assets://" + url;
        }
        return url;
    }


}
