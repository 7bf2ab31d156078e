/*
 * Declares storage and control of downloads: lookups and saves of Download records, per-download
 * start, pause, resume, retry, stop and cancel, bulk operations over all downloads, and server
 * calls in RxJava 1 Singles for creation, sync, played and completion reporting, video keys and
 * DRM licence checks. DownloadsPresenterImpl drives it from the UI: it reads video metadata for
 * playback, routes taps to start, resume, queue or stop, and cancels on removal.
 */
package app.playback3;

import com.seltetor.now.android.model.DownloadLimitStatus;
import com.seltetor.now.android.model.UserDownload;
import com.seltetor.now.android.pojos.ProgramItem;
import com.seltetor.now.android.pojos.VideoItem;
import com.seltetor.now.android.pojos.rest.VideoKeyMeta;
import com.seltetor.now.android.presentation.downloads.DownloadBitrateSelection;
import com.seltetor.now.android.presentation.video.exo.VideoMetadata;
import com.seltetor.now.android.repository.remote.json.downloadmanager.CreateDownloadResponseDto;
import com.seltetor.now.android.repository.remote.json.downloadmanager.DownloadCompleteResponseDto;
import com.seltetor.now.android.repository.remote.json.downloadmanager.DownloadPlayedResponseDto;
import com.seltetor.now.android.repository.remote.json.downloadmanager.DownloadSyncResponseDto;
import com.seltetor.now.android.repository.remote.json.downloadmanager.SimpleDownloadResponseDto;
import com.seltetor.now.settings.repository.DeviceInfoServiceApi;

import app.content.Download;
import org.threeten.bp.ZonedDateTime;

import io.realm.RealmResults;
import status.DownloadStatus;

import java.io.File;
import java.util.List;

import rx.Single;

public interface DownloadRepository {

  Download findDownload(String downloadId, String userId);

  /**
   * The only lookup that returns RealmResults, Realm's live query result, where the other list
   * lookups return plain Lists.
   */
  RealmResults<Download> queryDownloads(String countryCode, String status);

  void saveDownload(Download dPojo);

  /**
   * markPlayed and markComplete report to the server and return response DTOs in RxJava 1 Singles.
   */
  Single<DownloadPlayedResponseDto> markPlayed(String channelId, ZonedDateTime date);

  Single<DownloadLimitStatus> getDownloadLimitStatus();

  io.reactivex.Single<DownloadStatus> observeDownloadStatus(String groupId);

  Single<DownloadCompleteResponseDto> markComplete(String profileId);

  /**
   * Progress is sent together with raw bookmark bytes and an update time for the given progress
   * id.
   */
  void uploadProgress(String profileId, int progress, byte[] bookmarkData, ZonedDateTime updateDate, String progressId);

  /**
   * DownloadsPresenterImpl picks one of these on a tap: failed downloads start, paused downloads
   * resume, downloads with a license error retry the licence, and all others pause.
   */
  void queueDownload(Download download);

  void startDownload(Download download);

  Download saveOrUpdate(Download download);

  void resumeDownload(Download download);

  void retryDownload(Download download);

  void updateProgress(String dbId, int progress, int completion);

  List<Download> getPendingDownloads();

  void stopDownload(Download download);

  List<Download> getDownloadsByCategory(String categoryId, boolean archived);

  /**
   * Returns a long count, so callers can get a size without loading the Download list.
   */
  long countDownloads(String category, boolean isQueued);

  Single<Boolean> checkDrmLicense(String userId);

  void updateBitrate(String downloadId, int bitrate);

  List<Download> getAllDownloads();

  void reset();

  void cancelDownload(Download download);

  Single<DownloadSyncResponseDto> syncDownloads(List<Download> downloads);

  Single<SimpleDownloadResponseDto> updateDownload(Download download);

  void reload();

  void resumeAll();

  void close();

  void pauseAll();

  void clearCompleted();

  void cleanup();

  void delete(String dbId);

  /**
   * The DRM device id exception is thrown by the call itself, before any Single exists, so it must
   * be caught where the method is called, not in onError.
   */
  Single<List<UserDownload>> getUserDownloads() throws DeviceInfoServiceApi.DrmDeviceIdException;

  Download findById(String cleanedId);

  Single<VideoKeyMeta> getVideoKeys(String videoId);

  List<Download> getAll();

  void stopAll();

  void clearFailed();

  List<Download> getCompletedDownloads();

  List<Download> getFailedDownloads();

  void flush();

  /**
   * DownloadsPresenterImpl.playDownload calls this and then reads getGenRefId and getTimestampDate
   * on the result, so a non-null value is needed for any download the user can play.
   */
  VideoMetadata getVideoMetadata(Download download);

  void clearAll();

  /**
   * Creation takes the video, its program and the chosen bitrate selection, and returns the
   * server's response DTO.
   */
  Single<CreateDownloadResponseDto> createDownload(VideoItem video, ProgramItem program, DownloadBitrateSelection selection);

  List<Download> getExpiredDownloads();

  long getTotalSize();

  File getDownloadDirectory();
}
