/*
 * Runs once at process start to set up app-wide services before any screen uses them: LitePal
 * storage, logging, a replacement font, crash reporting and an uncaught-exception handler, the
 * app's folder on storage, and the shared Universal Image Loader. The image loader's disk cache
 * lives inside the app folder, so that folder is created before the cache directory path is
 * resolved.
 */
package com.obveren.meida.app;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.tencent.bugly.crashreport.CrashReport;
import com.obveren.meida.config.ConstantValues;
import com.obveren.meida.utils.FileUtils;
import com.obveren.meida.utils.FontUtils;
import com.obveren.meida.utils.LoggerUtils;

import java.io.File;

import org.litepal.LitePalApplication;

/**
 *	自定义application
 */
public class MyApplication extends LitePalApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		// Hands this application instance to LitePal as its context.
		LitePalApplication.initialize(this);
		LoggerUtils.setDebug(false);

		// 替换自定义字体
		FontUtils.getInstance().replaceSystemDefaultFontFromAsset(this,
				"fonts/HYQiHei-50S.otf");
		// The final false is the debug flag of the crash-reporting SDK.
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
		// 设置未捕获异常捕获器
		CrachHandler.getCrachHandlerInstance().init(getApplicationContext());

		FileUtils.creatDirection(ConstantValues.PROJECT_NAME);

		// ----------初始化universal-image-loader------------------
		// 缓存路径
		String cachePath = FileUtils
				.getDirAbsolutPath(ConstantValues.PROJECT_NAME + ".cache/");
		File cacheDir = new File(cachePath);

		// Memory cache is capped at 2 * 1024 * 1024 = 2,097,152 bytes, and decoded images at 480 x
		// 800. Ten worker threads run at NORM_PRIORITY - 2 = 3. LIFO order loads the most recently
		// requested image first. Cache file names come from the image URI's hash code.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).memoryCacheExtraOptions(480, 800) // max width, max height 即保存的每个缓存文件的最大长宽
				.threadPoolSize(10) // 线程池内线程的数量

				.threadPriority(Thread.NORM_PRIORITY - 2) // 线程优先级
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				// You can pass your own memory cache
				// implementation/你可以通过自己的内存缓存实现
				.memoryCacheSize(2 * 1024 * 1024).discCacheSize(50 * 1024 * 1024) // sd卡(本地)缓存的最大值
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCacheFileCount(100) // 可以缓存的文件数量
				.discCache(new UnlimitedDiskCache(cacheDir))
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())// 自定义缓存文件名称
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(new BaseImageDownloader(this, 30 * 1000, 20*1000)) // connectTimeout (30 s), readTimeout (20 s) 超时时间
				.writeDebugLogs().build();// 开启debug模式

		// Must run before any display call, because the library will not load images until it has
		// been given a configuration.
		ImageLoader.getInstance().init(config);

	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		// Android calls onTerminate only in emulated processes, not on real devices, so this line
		// is not a reliable sign of shutdown.
		LoggerUtils.e("Application onTerminate...");
		super.onTerminate();
	}
}
