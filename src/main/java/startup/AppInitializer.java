/*
 * Start-up step that logs the app's name, version and device code from AppConfig, then creates the
 * temp folder if it is missing. The context parameter is not used.
 */
package startup;

import android.content.Context;

import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;

import java.io.File;

import app.config.AppConfig;

/**
 * Start-up work of the application that needs no user consent: reads the app's version, device
 * code and screen scale (AppConfig) and makes the app's temp folder. SDKs that need consent are
 * set up by the launcher.
 */
public class AppInitializer {

    public void init(Context context) {
        LogUtils.e("init " + AppConfig.appName + " " + AppConfig.appVersion + " " + AppConfig.deviceCode);
        File tempDir = new File(AppConfig.tempDir);
        if (!tempDir.exists()) {
            // mkdirs also creates any missing parent folders of tempDir.
            tempDir.mkdirs();
        }
    }
}
