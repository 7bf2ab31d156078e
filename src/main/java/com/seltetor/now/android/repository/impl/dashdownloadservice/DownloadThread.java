/*
 * Downloads the DASH stream of one Download into a SimpleCache at outputDir that has no eviction,
 * posting Messages to the handler with the server id in their data: type 22 for progress, 23 on
 * success and 24 for errors. finishDownload then releases the cache, notifies the listener and
 * posts type 27. pause and cancelAndDelete set a volatile flag and interrupt the thread; the flags
 * suppress later progress and error messages. All setters must be called before start(), since run
 * reads the fields without checks.
 */
package com.seltetor.now.android.repository.impl.dashdownloadservice;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.offline.Downloader;
import com.google.android.exoplayer2.source.dash.offline.DashDownloader;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import app.content.Download;
import playback.StreamKeyMapper;
import logging.TimberLogger;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * The download thread which will start when a Download starts downloading, and stops as soon as the
 * download is completed or paused.
 *
 * <p>There can be a maximum of 2 DownloadThread instances running at any given time, so that only 2
 * videos can be downloaded in parallel. Any Download's after that will be queued and will start when
 * another Download completes or is paused.
 *
 */
class DownloadThread extends Thread {

    private Download download;
    private File outputDir;
    private Handler handler;
    private DownloadThreadListener listener;
    /**
     * Volatile because the caller's thread sets these flags while the download thread reads them.
     */
    private volatile boolean pauseRequested = false;
    private volatile boolean deleteRequested = false;
    /**
     * Cleared in finishDownload so that late progress callbacks stop posting messages.
     */
    private DashDownloader downloader = null;
    /**
     * Created in run and released once in finishDownload; owned by this thread alone.
     */
    private SimpleCache cache;
    private String drmType;

    interface DownloadThreadListener {
        void onDownloadThreadStopped(Download download, boolean deleteRequested);
    }

    private Downloader.ProgressListener progressListener = new Downloader.ProgressListener() {
        // Starting at -1 makes the first report always send a message.
        private int lastPercent = -1;

        @Override
        public void onProgress(long contentLength, long bytesDownloaded, float downloadPercentage) {
            if (deleteRequested || pauseRequested) {
                return;
            }
            TimberLogger.v("onDownloadProgress, downloadId: %s, downloadPercentage %s, downloadedBytes: %s",
                    download.getServerId(), downloadPercentage, bytesDownloaded);

            if (downloader == null) {
                return;
            }
            // Messages go out only when the rounded percent changes. Example: 12.2 then 12.4 both
            // round to 12, so the second is dropped; 12.6 rounds to 13 and is sent with the raw
            // float.
            int progress = Math.round(downloadPercentage);
            TimberLogger.v("indicator: %s, progress Rounded: %s", lastPercent, progress);
            if (progress != lastPercent) {
                lastPercent = progress;
                Message message = createMessage(22);
                message.obj = new DashDownloadService.DownloadProgress(bytesDownloaded, downloadPercentage);
                handler.sendMessage(message);
            }
        }
    };

    private Message createMessage(int messageType) {
        Message message = handler.obtainMessage(messageType);
        Bundle messageData = new Bundle();
        // The receiver needs the server id to tell apart the two downloads that may run at once.
        messageData.putString("downloadServerId", download.getServerId());
        message.setData(messageData);
        return message;
    }

    private void finishDownload() {
        // Ordered so that progress stops first, the cache is released before the manager may
        // schedule deletion of its directory or start another thread, and the listener runs before
        // message 27 is posted.
        downloader = null;

        SimpleCache cacheToRelease = cache;
        if (cacheToRelease != null) {
            cacheToRelease.release();
            cache = null;
        }

        listener.onDownloadThreadStopped(download, deleteRequested);
        handler.sendEmptyMessage(27);
    }

    private void sendErrorMessage(Throwable e) {
        Message message = createMessage(24);
        message.obj = e;
        handler.sendMessage(message);
    }

    void cancelAndDelete() {
        TimberLogger.d("deleteDownloadThread: %s", download.getServerId());
        deleteRequested = true;
        interrupt();
    }

    void pause() {
        TimberLogger.d("pauseDownloadThread: %s", download.getServerId());
        pauseRequested = true;
        interrupt();
    }

    @Override
    public void run() {
        // Listed before the try block, these steps are covered only by this handler, which stops
        // the download and reports the error if the cache or stream keys fail to build.
        setPriority(Thread.MIN_PRIORITY);
        setUncaughtExceptionHandler(new UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                TimberLogger.i(e, "uncaughtException on DownloadThread for download: %s", download.getServerId());
                finishDownload();
                sendErrorMessage(e);
            }
        });

        // A failure to create the directories is only logged; SimpleCache is then created on the
        // same path regardless.
        if (!outputDir.exists() && !outputDir.mkdirs()) {
            TimberLogger.w("Failed to create necessary folders: %s", outputDir);
        }

        cache = new SimpleCache(outputDir, new NoOpCacheEvictor());

        List<StreamKey> streamKeys = StreamKeyMapper.toStreamKeys(download.getKeys());

        DefaultHttpDataSource.Factory upstreamFactory = new DefaultHttpDataSource.Factory()
                .setUserAgent("Exoplayer").setTransferListener(null);

        CacheDataSource.Factory cacheDataSourceFactory = new CacheDataSource.Factory()
                .setCache(cache)
                .setUpstreamDataSourceFactory(upstreamFactory);

        downloader = new DashDownloader(new MediaItem.Builder()
                .setUri(drmType)
                .setStreamKeys(streamKeys)
                .build(), cacheDataSourceFactory);
        try {
            downloader.download(progressListener);
        } catch (IOException | InterruptedException e) {
            TimberLogger.i(e, "Exception while downloading: %s", download.getServerId());
            if (!deleteRequested && !pauseRequested) {
                sendErrorMessage(e);
            }
            finishDownload();
            return;
        } catch (Throwable t) {
            TimberLogger.i(t, "Exception while downloading: %s", download.getServerId());
            sendErrorMessage(t);
            finishDownload();
            return;
        }

        // Success sends message 23 before finishDownload posts 27.
        handler.sendMessage(createMessage(23));
        finishDownload();
    }

    void setDownload(Download download) {
        this.download = download;
    }

    void setOutputDir(File outputDir) {
        this.outputDir = outputDir;
    }

    void setHandler(Handler handler) {
        this.handler = handler;
    }

    void setListener(DownloadThreadListener listener) {
        this.listener = listener;
    }

    void setDrmType(String drmType) {
        this.drmType = drmType;
    }
}
