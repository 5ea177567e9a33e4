/*
 * Opens one oral-evaluation session on the presenter's single-thread executor. After a 200 ms
 * pause it makes sure the cache directory exists, deletes any earlier file for the current page
 * and builds a start configuration from that page's text. It stores the returned session in
 * presenter.oralSdk, which stopEngineRecord later stops on the same executor.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.h5record;

import android.os.SystemClock;
import android.util.Log;

import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.unisound.edu.oraleval.sdk.sep15.OralEvalSDKFactory;

import java.io.File;

class StartRecordTask implements Runnable {
    final int durationSeconds;
    final RecordPresenter presenter;

    @Override
    public void run() {
        LogUtils.e("click record buttosn");
        SystemClock.sleep(200);
        OralEvalSDKFactory.initServerAndPort("", 0);
        File dir = new File(presenter.cacheDir);
        File file = new File(presenter.cacheDir + "/" + presenter.curPcmName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // A re-recorded page starts without the previous take's file on disk.
        if (file.exists()) {
            file.delete();
        }
        LogUtils.e("file" + file);
        // The engine receives plain page text: <br> tags are removed and the ‟ mark becomes an
        // apostrophe.
        String reContent = presenter.pageTexts.get(presenter.currentPage - 1).replace("‟", "'").replace("<br/>", "").replace("<br>", "");
        Log.e("TAG", "run: " + reContent);
        OralEvalSDKFactory.StartConfig config = new OralEvalSDKFactory.StartConfig(reContent);
        config.setVadEnable(false);
        config.setVadAfterMs(1000);
        config.setVadBeforeMs(1000);
        config.setBufferLog(true);
        config.setMp3Audio(true);
        config.setAppKey("YOUR_APP_KEY");
        config.setServiceType("E");
        // Once start returns, this field holds the new session. OralEvalCallback receives this
        // task and the target file.
        presenter.oralSdk = null;
        //开始评测
        presenter.oralSdk = OralEvalSDKFactory.start(presenter.view.getContext(), config, new OralEvalCallback(this, file));
    }

    StartRecordTask(RecordPresenter presenter, int durationSeconds) {
        this.presenter = presenter;
        this.durationSeconds = durationSeconds;
    }
}
