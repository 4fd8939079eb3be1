/*
 * Sets up Fresco: it builds one ImagePipelineConfig with a memory cache and two disk caches, and
 * offers factory helpers for hierarchies, controllers, decode options and image requests. The
 * pipeline config is created on the first getImagePipelineConfig call and then shared. The
 * placeholder and error drawables are static state filled by init, which has to run before
 * getGenericDraweeHierarchy for those images to appear. getBigImageRequest sizes its resize target
 * from screen width and the URL's aspect ratio.
 */
package com.solrevo.hunpar.utils.fresco;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.interfaces.SimpleDraweeControllerBuilder;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.utils.GetImageInfoUtil;
import com.solrevo.hunpar.utils.MyScreenUtils;

import java.io.File;

public class ConfigConstants {



    /**
     * Both directory names are "image_cache", but the main cache sits under external storage
     * /hunpar and the small cache under the app cache dir, so the paths differ.
     */
    private static final String IMAGE_PIPELINE_CACHE_DIR = "image_cache";
    private static final String IMAGE_PIPELINE_SMALL_CACHE_DIR = "image_cache";

    /**
     * Fresco drops to the low or very-low limit as free disk space shrinks, e.g. 50 MB normally,
     * 30 MB low, 10 MB very low.
     */
    public static final int MAX_DISK_CACHE_SIZE = 50 * ByteConstants.MB;
    public static final int MAX_DISK_CACHE_LOW_SIZE = 30 * ByteConstants.MB;// 当磁盘空间过低时
    public static final int MAX_DISK_CACHE_VERYLOW_SIZE = 10 * ByteConstants.MB;// 当磁盘空间极低时


    public static final int MAX_SMALL_DISK_CACHE_SIZE = 20 * ByteConstants.MB;
    public static final int MAX_SMALL_DISK_LOW_CACHE_SIZE = 10 * ByteConstants.MB;
    public static final int MAX_SMALL_DISK_VERYLOW_CACHE_SIZE = 5 * ByteConstants.MB;



    /**
     * Read once at class load; with a 256 MB heap, MAX_MEMORY_CACHE_SIZE below is 64 MB.
     */
    private static final int MAX_HEAP_SIZE = (int) Runtime.getRuntime().maxMemory();
    public static final int MAX_MEMORY_CACHE_SIZE = MAX_HEAP_SIZE / 4;

    /**
     * Built once by getImagePipelineConfig and reused afterwards.
     */
    private static ImagePipelineConfig sImagePipelineConfig;

    /**
     * Both stay null until init runs, and getGenericDraweeHierarchy passes them on as they are.
     */
    public static Drawable sPlaceholderDrawable;
    public static Drawable sErrorDrawable;


    private ConfigConstants() {}


    /**
     * Return image pipeline config.
     * Set custom config for caches during creation.
     */
    public static ImagePipelineConfig getImagePipelineConfig(Context context) {
        // Only the first call's context is used; later calls ignore their context and return the
        // stored config.
        if (sImagePipelineConfig == null) {
            sImagePipelineConfig = configureCaches(context);
        }
        return sImagePipelineConfig;
    }



    /**
     * Configures the memory and disk caches of the Image Pipeline.
     */
    private static ImagePipelineConfig configureCaches(Context context) {


        // Both count limits are Integer.MAX_VALUE, so only the byte limit of a quarter of the heap
        // causes eviction.
        final MemoryCacheParams bitmapCacheParams =
                new MemoryCacheParams(MAX_MEMORY_CACHE_SIZE, // 内存缓存中总图片的最大大小,以字节为单位。
                        Integer.MAX_VALUE, // 内存缓存中图片的最大数量。
                        MAX_MEMORY_CACHE_SIZE, // 内存缓存中准备清除的总图片的最大大小,以字节为单位。
                        Integer.MAX_VALUE, // 内存缓存中准备清除的总图片的最大数量。
                        Integer.MAX_VALUE); // 内存缓存中单张图片的最大大小。

        // Always returns the same params object, so the limits never change after creation.
        Supplier<MemoryCacheParams> mSupplierMemoryCacheParams = new Supplier<MemoryCacheParams>() {
            @Override
            public MemoryCacheParams get() {
                return bitmapCacheParams;
            }
        };
        // 小图片磁盘缓存配置
        final DiskCacheConfig diskSmallCacheConfig = DiskCacheConfig.newBuilder()
                .setBaseDirectoryPath(context.getApplicationContext().getCacheDir())
                .setBaseDirectoryName(IMAGE_PIPELINE_SMALL_CACHE_DIR)
                .setMaxCacheSize(MAX_SMALL_DISK_CACHE_SIZE)
                .setMaxCacheSizeOnLowDiskSpace(MAX_SMALL_DISK_LOW_CACHE_SIZE)
                .setMaxCacheSizeOnVeryLowDiskSpace(MAX_SMALL_DISK_VERYLOW_CACHE_SIZE)
                .build();

        // 默认图片磁盘缓存配置
        final DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder()
                .setBaseDirectoryPath(new File(Environment.getExternalStorageDirectory().getAbsoluteFile().getPath()+"/hunpar"))
                .setBaseDirectoryName(IMAGE_PIPELINE_CACHE_DIR)
                .setMaxCacheSize(MAX_DISK_CACHE_SIZE)
                .setMaxCacheSizeOnLowDiskSpace(MAX_DISK_CACHE_LOW_SIZE)
                .setMaxCacheSizeOnVeryLowDiskSpace(MAX_DISK_CACHE_VERYLOW_SIZE)
                .build();



        // The main disk cache holds regular images and the small-image cache gets its own, smaller
        // directory and limits.
        ImagePipelineConfig.Builder configBuilder = ImagePipelineConfig.newBuilder(context)
                .setBitmapMemoryCacheParamsSupplier(mSupplierMemoryCacheParams)
                .setMainDiskCacheConfig(diskCacheConfig)
                .setSmallImageDiskCacheConfig(diskSmallCacheConfig);

        return configBuilder.build();
    }

    public File getSDCardPath(){
        File sdDir = null;
        // External storage counts as present only when its state equals MEDIA_MOUNTED; any other
        // state yields null.
        boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();// 获取根目录
            return sdDir;
        }
        return null;
    }

    public static RoundingParams getRoundingParams() {
        // Applies a 7-pixel radius to all four corners.
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(7.0f);
        return roundingParams;
    }

    public static GenericDraweeHierarchy getGenericDraweeHierarchy(Context context) {
        // Rounds the image as a circle, not with getRoundingParams, and pairs that with a progress
        // bar.
        GenericDraweeHierarchy gdh = new GenericDraweeHierarchyBuilder(context.getResources())
                .setFailureImage(sErrorDrawable)
                .setPlaceholderImage(sPlaceholderDrawable)
                .setProgressBarImage(new ProgressBarDrawable())
                .setRoundingParams(RoundingParams.asCircle())
                .build();
        return gdh;
    }
    public static SimpleDraweeControllerBuilder getSimpleDraweeControllerBuilder(SimpleDraweeControllerBuilder sdcb, Uri uri, Object callerContext, DraweeController draweeController) {
        // Fills in and returns the builder it was given; the caller still has to call build, and
        // passing the old controller lets Fresco reuse it.
        SimpleDraweeControllerBuilder controllerBuilder = sdcb
                .setUri(uri)
                .setCallerContext(callerContext)
                .setOldController(draweeController);
        return controllerBuilder;
    }

    public static ImageDecodeOptions getImageDecodeOptions() {
        // For animated images the last frame is shown as the preview.
        ImageDecodeOptions decodeOptions = ImageDecodeOptions.newBuilder()
                .setUseLastFrameForPreview(true)
                .build();
        return decodeOptions;
    }


    public static ImageRequest getImageRequest(String url) {
        // FULL_FETCH lets the request go to the network, and the 200x200 resize makes Fresco
        // decode a smaller bitmap.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                .setResizeOptions(new ResizeOptions(200, 200))
                .build();
        return imageRequest;
    }

    public static ImageRequest getBigImageRequest(Context context,String url,int rate) {

        // Stays 100x100 when context is null.
        int w=100;
        int h = 100;
       if(context!=null){
           // An aspect ratio of 0 is treated as unknown, giving a square target.
           float f =GetImageInfoUtil.getAspectRatio(url);
           // rate must be nonzero because this is integer division, and zero throws
           // ArithmeticException.
           w = MyScreenUtils.getScreenWidth(context)/rate ;
           if(f==0){
               h = MyScreenUtils.getScreenWidth(context)/rate;
           }else{
               // Example: width 1080, rate 2, ratio 1.5 gives w = 540 and h = (int)(1080 / 3.0) =
               // 360.
               h = (int)(MyScreenUtils.getScreenWidth(context)/(rate*f));
           }
       }

        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                .setResizeOptions(new ResizeOptions(w, h))
                .build();
        return imageRequest;
    }

    public static DraweeController getDraweeController(ImageRequest imageRequest, InstrumentedDraweeView view){
        // Takes its listener and old controller from the view, so the view's current controller is
        // reused when possible and animations start on their own.
        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setControllerListener(view.getListener())
                .setImageRequest(imageRequest)
                .setOldController(view.getController())
                .build();
        return draweeController;
    }

    public static void init(Resources resources) {
        // Fills each drawable only while it is null, so repeated calls keep the first resources;
        // the color resources are loaded as drawables.
        if (sPlaceholderDrawable == null) {
            sPlaceholderDrawable = resources.getDrawable(R.color.green);
        }

        if (sErrorDrawable == null) {
            sErrorDrawable = resources.getDrawable(R.color.red);
        }
    }



}
