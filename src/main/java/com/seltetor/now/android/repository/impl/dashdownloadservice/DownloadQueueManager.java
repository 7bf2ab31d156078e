/*
 * Schedules video downloads, keeping a first-in-first-out queue of pending downloads keyed by
 * server id and at most two running DownloadThreads. queueDownload adds an entry and calls
 * startNextDownload; each thread reports back through onDownloadThreadStopped, which frees its
 * slot, optionally schedules file removal and starts the next queued entry, so the queue drains
 * one stop at a time. Every non-private method is synchronized on the manager, so the stop
 * callback, which runs on the download thread, serialises with queue changes made by callers.
 * Files for a download live under downloadDir/username/serverId.
 */
package com.seltetor.now.android.repository.impl.dashdownloadservice;

import android.os.Handler;

import com.seltetor.now.android.presentation.video.exo.VideoMetadata;
import com.seltetor.now.android.repository.common.IllegalDownloadException;
import com.seltetor.now.android.repository.worker.WorkScheduler;

import app.content.Download;
import playback.StreamKeyMapper;
import logging.TimberLogger;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

class DownloadQueueManager implements DownloadThread.DownloadThreadListener {

    private volatile Handler handler;
    private volatile File downloadDir;
    /**
     * Running threads keyed by server id; a key is added just before its thread starts and removed
     * only in the stop callback.
     */
    private volatile Map<String, DownloadThread> activeDownloads = new HashMap<>();
    /***
     * A trick to use a LinkedHashMap as a queue.
     */
    private volatile LinkedHashMap<String, Download> queuedDownloads = new LinkedHashMap<>();

    DownloadQueueManager(Handler handler, File downloadDir) {
        this.handler = handler;
        this.downloadDir = downloadDir;
    }

    private void deleteDownloadFiles(Download download) {
        File file = getDownloadFile(download);
        WorkScheduler.Companion.scheduleDownloadFileRemoval(file);
    }

    private File getDownloadFile(Download download) {
        File usernameDir = new File(downloadDir, download.getUsername());
        return new File(usernameDir, download.getServerId());
    }

    /**
     * Starts at most one thread per call, and only while fewer than two run. Example: with one
     * thread active and queue [A, B], a call starts A and leaves B until some thread reports that
     * it stopped.
     */
    private synchronized void startNextDownload() {
        if (activeDownloads.size() >= 2) {
            TimberLogger.d("Max downloads already running.");
            return;
        }
        if (queuedDownloads.size() == 0) {
            TimberLogger.d("No queued downloads");
            return;
        }

        for (Iterator<Download> iterator = queuedDownloads.values().iterator(); iterator.hasNext();) {
            Download download = iterator.next();
            // An entry whose id still has a running thread stays queued for a later call instead
            // of starting a second thread on the same directory.
            if (activeDownloads.containsKey(download.getServerId())) {
                TimberLogger.d("Download %s already running, retry later", download.getServerId());
                continue;
            }
            iterator.remove();
            TimberLogger.d("Starting download: %s, %s", download.getServerId(), download.getMetadata().getVideoUrl());
            DownloadThread thread = new DownloadThread();
            thread.setListener(DownloadQueueManager.this);
            thread.setDownload(download);
            thread.setDrmType(StreamKeyMapper.getDrmType(download.getMetadata().getVideoUrl()));
            thread.setHandler(handler);
            thread.setOutputDir(getDownloadFile(download));
            thread.setName("DT: " + download.getMetadata().getVideoUrl());
            // Registering before start() means the slot is counted even if the thread finishes
            // immediately; its stop callback cannot remove the entry until this synchronized
            // method returns.
            activeDownloads.put(download.getServerId(), thread);
            thread.start();
            break;
        }
    }

    @Override
    public synchronized void onDownloadThreadStopped(Download download, boolean deleteRequested) {
        TimberLogger.d("onDownloadThreadStopped: %s, removing from active downloads", download.getServerId());
        activeDownloads.remove(download.getServerId());
        if (deleteRequested) {
            deleteDownloadFiles(download);
        }

        startNextDownload();
    }

    /**
     * A queued entry is simply dropped. A running one is interrupted with cancelAndDelete, and its
     * files are removed later by the stop callback with deleteRequested set; otherwise removal is
     * scheduled right away. Missing metadata is only logged, since the file path needs just
     * username and server id.
     */
    synchronized void removeDownload(Download download) {
        String downloadId = download.getServerId();
        VideoMetadata videoMetadata = download.getMetadata();
        if (videoMetadata != null) {
            TimberLogger.d("Removing download: %s", videoMetadata.getVideoUrl());
        } else {
            TimberLogger.e(new IllegalDownloadException(), "Removing download without VideoMetadata: %s", downloadId);
        }
        if (queuedDownloads.remove(downloadId) != null) {
            TimberLogger.d("Removed queued download: %s", downloadId);
        }
        DownloadThread thread = activeDownloads.get(downloadId);
        if (thread != null) {
            TimberLogger.d("Removing running download: %s", downloadId);
            thread.cancelAndDelete();
        } else {
            deleteDownloadFiles(download);
        }

    }

    /**
     * Counts running and waiting downloads together.
     */
    synchronized int getDownloadCount() {
        return activeDownloads.size() + queuedDownloads.size();
    }

    /**
     * Removes the entry from the queue and pauses any running thread; that thread's stop callback
     * then frees the slot and starts the next entry. Nothing is re-queued, so resuming needs
     * another queueDownload call.
     */
    synchronized void pauseDownload(String downloadId) {
        TimberLogger.d("Pausing downloadId: %s", downloadId);
        Download download = queuedDownloads.remove(downloadId);
        TimberLogger.d("Download %s was queued: %s", downloadId, download != null);
        DownloadThread thread = activeDownloads.get(downloadId);
        TimberLogger.d("Download %s is running: %s", downloadId, thread != null);
        if (thread != null) {
            thread.pause();
        }
    }

    synchronized void pauseAllDownloads() {
        // Clearing the queue first means the stop callbacks from the paused threads find nothing
        // to start.
        queuedDownloads.clear();
        TimberLogger.d("Pausing all downloads");
        for (DownloadThread thread : activeDownloads.values()) {
            thread.pause();
        }
    }

    /**
     * Ids already queued or running are ignored, but startNextDownload still runs, so even a
     * duplicate call can start a waiting entry when a slot is free.
     */
    synchronized void queueDownload(Download download) {
        TimberLogger.d("Queueing new download: %s", download.getMetadata().getVideoUrl());
        if (queuedDownloads.containsKey(download.getServerId())) {
            TimberLogger.d("Download %s already queued", download.getServerId());
        } else if (activeDownloads.containsKey(download.getServerId())) {
            TimberLogger.d("Download %s already running", download.getServerId());
        } else {
            queuedDownloads.put(download.getServerId(), download);
        }

        startNextDownload();
    }


}
