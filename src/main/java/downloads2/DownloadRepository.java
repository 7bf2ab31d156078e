/*
 * Reads and writes Download records in Realm, matching single records by the downloadServerId
 * field and groups of records by userId, downloadState or licenseState. Most public methods pass a
 * Function to executeOnNewRealm, which opens the default Realm, runs it and closes it in finally,
 * so any record handed back is first detached with copyFromRealm. Writes run inside
 * executeTransaction. findDownloads instead uses the long-lived instance in the realm field, which
 * open() must create before the call and close() releases afterwards. Saving and removing by user
 * go through the SaveDownload and RemoveDownloads classes, whose transactions pass a result out
 * through ResultHolder.
 */
package downloads2;

import app.content.Download;
import io.reactivex.functions.Function;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import org.threeten.bp.ZonedDateTime;

import java.util.List;

public class DownloadRepository {

    /**
     * Long-lived instance used only by executeOnRealm; it is null until open() and again after
     * close(), so live results from findDownloads stay readable only between those two calls.
     */
    private Realm realm;

    /**
     * Opens a fresh default instance for one action and closes it in finally, even when the action
     * throws. Managed objects and RealmResults from this instance stop being valid once it closes,
     * which is why every reader built on it returns copyFromRealm output, null or a plain count.
     */
    private <R> R executeOnNewRealm(Function<Realm, R> action) {
        Realm realm = Realm.getDefaultInstance();
        try {
            return action.apply(realm);
        } catch (Exception e) {
            // RuntimeExceptions pass through unchanged, while checked exceptions come back wrapped
            // in a RuntimeException, so callers of the public methods never have to catch a
            // checked type.
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            } else {
                throw new RuntimeException(e);
            }
        } finally {
            realm.close();
        }
    }

    /**
     * Runs the action on the held instance without closing it, so returned live objects stay valid
     * until close(). Precondition: open() was called and close() not since; otherwise it throws
     * IllegalStateException before running the action. Exceptions are rethrown as in
     * executeOnNewRealm.
     */
    private <R> R executeOnRealm(Function<Realm, R> action) {
        if (realm == null || realm.isClosed()) {
            throw new IllegalStateException("Realm instance is closed");
        }
        try {
            return action.apply(realm);
        } catch (Exception e) {
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            } else {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Tries to close the Realm instance.
     */
    public void close() {
        // Nulling the field after closing lets a later open() create a new instance, and it makes
        // a second close() do nothing.
        if (realm != null) {
            realm.close();
            realm = null;
        }
    }

    /**
     * Tries to open the Realm instance.
     */
    public void open() {
        // Only a null field leads to a new instance, so repeated open() calls keep one instance.
        // An instance that was closed directly, not through close(), stays in the field, and
        // executeOnRealm then throws.
        if (realm == null) {
            realm = Realm.getDefaultInstance();
        }
    }

    /**
     * Add Download to the repository.
     *
     * @param download data
     * @return record
     */
    public Download saveDownload(Download download) {
        // SaveDownloadAction throws before any transaction when the download has no metadata, and
        // executeOnNewRealm wraps it if it is not a RuntimeException. The returned record is a
        // detached copy.
        return executeOnNewRealm(new SaveDownloadAction(this, download));
    }

    /**
     * Update the state of download record
     *
     * @param downloadId     primary key
     * @param downloadStatus new download state
     */
    public void updateDownloadState(final String downloadId, final int downloadStatus) {
        // Looks up the first record whose downloadServerId equals downloadId inside a write
        // transaction. An unknown id changes nothing and raises no error. The null return only
        // fills the Function's result type.
        executeOnNewRealm(new Function<Realm, Object>() {
            @Override
            public Object apply(Realm realm) throws Exception {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        Download record = realm
                                .where(Download.class)
                                .equalTo("downloadServerId", downloadId)
                                .findFirst();
                        if (record != null) {
                            record.setDownloadState(downloadStatus);
                        }
                    }
                });
                return null;
            }
        });
    }

    /**
     * Sets the State and Failed reason of the Download
     *
     * @param downloadId     primary key
     * @param downloadFailed fail reason
     * @param downloadState  new download state
     */
    public void updateDownloadProgress(final String downloadId, final int downloadFailed, final int downloadState) {
        // Both fields change in one transaction, so the new state is never stored without the new
        // fail reason. Mind the argument order: the fail reason comes second and the state third.
        executeOnNewRealm(new Function<Realm, Object>() {
            @Override
            public Object apply(Realm realm) throws Exception {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        Download record = realm
                                .where(Download.class)
                                .equalTo("downloadServerId", downloadId)
                                .findFirst();
                        if (record != null) {
                            record.setDownloadState(downloadState);
                            record.setFailReason(downloadFailed);
                        }
                    }
                });
                return null;
            }
        });
    }

    /**
     * Update metadata contents.
     * Status and Expiry Date
     */
    public void updateDownloadMetadata(final Download download) {
        // Only the server state and expiry date are copied from the argument onto the stored
        // record with the same server id. Other fields of the argument are ignored, and the
        // argument itself is not written to Realm.
        executeOnNewRealm(new Function<Realm, Object>() {
            @Override
            public Object apply(Realm realm) throws Exception {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        Download myDownload = realm
                                .where(Download.class)
                                .equalTo("downloadServerId", download.getServerId())
                                .findFirst();
                        if (myDownload != null) {
                            myDownload.setServerDownloadState(download.getServerState());
                            myDownload.updateDateExpiry(download.getDateExpiryTime());
                        }
                    }
                });
                return null;
            }
        });
    }

    /**
     * Update the server state, expiry date and played date of the given download.
     *
     * @param download download
     */
    public void updateDownloadFull(final Download download) {
        // Does what updateDownloadMetadata does and also copies the played date. All three setters
        // run in one transaction, so either all of them apply or none does.
        executeOnNewRealm(new Function<Realm, Object>() {
            @Override
            public Object apply(Realm realm) throws Exception {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        Download myDownload = realm
                                .where(Download.class)
                                .equalTo("downloadServerId", download.getServerId())
                                .findFirst();
                        if (myDownload != null) {
                            myDownload.setServerDownloadState(download.getServerState());
                            myDownload.updateDateExpiry(download.getDateExpiryTime());
                            myDownload.updateDatePlayed(download.getDatePlayedTime());
                        }
                    }
                });
                return null;
            }
        });
    }

    /**
     * Update the key
     *
     * @param downloadId   primary key
     * @param state        new license state
     * @param licenseBytes new key
     */
    public void updateDownloadLicense(final String downloadId, final int state, final byte[] licenseBytes, final ZonedDateTime expiryTime, final String errorMessage) {
        // State, error message and key bytes are always passed to the record, even when null. A
        // null expiryTime leaves the stored expiry as it was.
        executeOnNewRealm(new Function<Realm, Object>() {
            @Override
            public Object apply(Realm realm) throws Exception {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        Download record = realm
                                .where(Download.class)
                                .equalTo("downloadServerId", downloadId)
                                .findFirst();
                        if (record != null) {
                            record.setLicenseState(state);
                            record.setLicenseErrorMessage(errorMessage);
                            record.setLicenseBytes(licenseBytes);
                            if (expiryTime != null) {
                                record.updateDateExpiry(expiryTime);
                            }
                        }
                    }
                });
                return null;
            }
        });
    }

    /**
     * Remove a Download from the repository
     *
     * @param downloadId primary key
     */
    public void removeDownload(final String downloadId) {
        executeOnNewRealm(new Function<Realm, Object>() {
            @Override
            public Object apply(Realm realm) throws Exception {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        Download record = realm
                                .where(Download.class)
                                .equalTo("downloadServerId", downloadId)
                                .findFirst();

                        // Realm does not cascade deletes, so the linked metadata object and every
                        // object in the keys list are deleted explicitly. This happens before the
                        // record is deleted, because the record is no longer valid once
                        // deleteFromRealm runs and its links can't be read.
                        if (record != null) {
                            RealmObject metadata = record.getMetadata();
                            if (metadata != null) {
                                metadata.deleteFromRealm();
                            }
                            record.getKeys().deleteAllFromRealm();
                            record.deleteFromRealm();
                        }
                    }
                });
                return null;
            }
        });
    }

    /**
     * Remove Downloads associated with given UserId, or with the flag those of every other user
     *
     * @param userId user id
     * @return how many records were removed
     */
    public long removeUserDownloads(String userId, boolean caseInsensitive) {
        // Returns the number of matched records, which is 0 when none match.
        return executeOnNewRealm(new RemoveDownloadsAction(this, caseInsensitive, userId));
    }

    /**
     * All downloads in the repository
     *
     * @return copy of all downloads
     */
    public List<Download> getAllDownloads() {
        // The copy is a plain list detached from Realm, so later writes don't show in it and it
        // stays readable after the instance closes. An empty table gives an empty list.
        return executeOnNewRealm(new Function<Realm, List<Download>>() {
            @Override
            public List<Download> apply(Realm realm) throws Exception {
                final RealmResults<Download> result = realm.where(Download.class).findAll();
                return realm.copyFromRealm(result);
            }
        });
    }

    /**
     * Returns null when no record has this server id; otherwise it returns a detached copy of the
     * first match.
     */
    public Download getDownload(final String serverId) {
        return executeOnNewRealm(new Function<Realm, Download>() {
            @Override
            public Download apply(Realm realm) throws Exception {
                final Download result = realm
                        .where(Download.class)
                        .equalTo("downloadServerId", serverId)
                        .findFirst();
                if (result == null) {
                    return null;
                }
                return realm.copyFromRealm(result);
            }
        });
    }

    /**
     * Find downloads based on Video Id and UserId
     * It is case sensitive
     *
     * @return find Downloads in Repository
     */
    public RealmResults<Download> findDownloads(final String videoId, final String userId) {
        // Unlike the other readers, this returns live RealmResults from the held instance rather
        // than a copy. Callers must call open() first and stop using the results after close().
        // Both the linked object's videoMetadata.id and userId must match exactly.
        return executeOnRealm(new Function<Realm, RealmResults<Download>>() {
            @Override
            public RealmResults<Download> apply(Realm realm) throws Exception {
                return realm
                        .where(Download.class)
                        .equalTo("videoMetadata.id", videoId)
                        .equalTo("userId", userId)
                        .findAll();
            }
        });
    }

    /**
     * How many downloads belong to user
     *
     * @param userId user id
     * @return how many downloads belong to other users than this one
     */
    public long countUserDownloads(final String userId) {
        // The query computes the count without loading records. Example: with records owned by
        // users a, a and b and userId a, the result is 1. An id that no record has counts every
        // record.
        return executeOnNewRealm(new Function<Realm, Long>() {
            @Override
            public Long apply(Realm realm) throws Exception {
                // Unlike getUserDownloads and removeUserDownloads, this always matches the other
                // users' records and takes no flag.
                return realm
                        .where(Download.class)
                        .notEqualTo("userId", userId)
                        .count();
            }
        });
    }

    /**
     * The downloaded Video for the given User
     *
     * @param userId  user object Id
     * @param videoId object id
     * @return video downloaded by the user
     */
    public Download getDownloadByUserAndVideo(final String videoId, final String userId) {
        // Arguments come in the order videoId, then userId. findFirst picks one record when
        // several share both values, and the method returns null when none does.
        return executeOnNewRealm(new Function<Realm, Download>() {
            @Override
            public Download apply(Realm realm) throws Exception {
                final Download result = realm.where(Download.class)
                        .equalTo("userId", userId)
                        .equalTo("videoMetadata.id", videoId)
                        .findFirst();
                if (result == null) {
                    return null;
                }
                return realm.copyFromRealm(result);
            }
        });
    }

    /**
     * Downloads from the Repository based on User
     *
     * @param userId user id
     * @return copy of downloads
     */
    public List<Download> getUserDownloads(final String userId, final boolean caseInsensitive) {
        return executeOnNewRealm(new Function<Realm, List<Download>>() {
            @Override
            public List<Download> apply(Realm realm) throws Exception {
                // Example: with records owned by a, a and b and userId a, true returns the single
                // b record and false returns both a records.
                RealmQuery<Download> where = realm.where(Download.class);
                // The same choice between the other users' records and this user's is made in
                // RemoveDownloadsTransaction, so listing and removing match the same records for
                // the same flag.
                if (caseInsensitive) {
                    where = where.notEqualTo("userId", userId);
                } else {
                    where = where.equalTo("userId", userId);
                }
                return realm.copyFromRealm(where.findAll());
            }
        });
    }

    /**
     * Downloads with download state 4
     *
     * @return list of downloads in progress
     */
    public List<Download> getInProgressDownloads() {
        // This is an exact match on the numeric downloadState. The result is a detached copy, and
        // it is empty when no record matches.
        return executeOnNewRealm(new Function<Realm, List<Download>>() {
            @Override
            public List<Download> apply(Realm realm) throws Exception {
                final RealmResults<Download> result = realm
                        .where(Download.class)
                        .equalTo("downloadState", 4)
                        .findAll();
                return realm.copyFromRealm(result);
            }
        });
    }

    /**
     * Downloads with download state 1
     *
     * @return list of downloads in queue
     */
    public List<Download> getQueuedDownloads() {
        return executeOnNewRealm(new Function<Realm, List<Download>>() {
            @Override
            public List<Download> apply(Realm realm) throws Exception {
                final RealmResults<Download> result = realm
                        .where(Download.class)
                        .equalTo("downloadState", 1)
                        .findAll();
                return realm.copyFromRealm(result);
            }
        });
    }

    /**
     * Downloads with license state 0 and download state 5
     *
     * @return list of pending downloads
     */
    public List<Download> getLicensePendingDownloads() {
        // Both conditions must hold, so a record in download state 5 with any license state other
        // than 0 is left out.
        return executeOnNewRealm(new Function<Realm, List<Download>>() {
            @Override
            public List<Download> apply(Realm realm) throws Exception {
                final RealmResults<Download> result = realm
                        .where(Download.class)
                        .equalTo("licenseState", 0)
                        .equalTo("downloadState", 5)
                        .findAll();
                return realm.copyFromRealm(result);
            }
        });
    }

    /**
     * Downloads with download state 0, 6 or 4
     *
     * @return copy of active downloads
     */
    public List<Download> getActiveDownloads() {
        return executeOnNewRealm(new Function<Realm, List<Download>>() {
            @Override
            public List<Download> apply(Realm realm) throws Exception {
                // in() matches any listed value, and the order of the listed values has no effect
                // on the result.
                final RealmResults<Download> result = realm
                        .where(Download.class)
                        .in("downloadState", new Integer[]{0, 6, 4})
                        .findAll();
                return realm.copyFromRealm(result);
            }
        });
    }

    /**
     * How many downloads with download state 0, 1 or 6
     *
     * @return number of active downloads
     */
    public long countActiveDownloads() {
        return executeOnNewRealm(new Function<Realm, Long>() {
            @Override
            public Long apply(Realm realm) throws Exception {
                // This set, 0, 1 and 6, differs from the set in getActiveDownloads, which is 0, 6
                // and 4. A record in state 4 is listed there but not counted here, and a record in
                // state 1 is counted here but not listed there.
                return realm
                        .where(Download.class)
                        .in("downloadState", new Integer[]{0, 1, 6})
                        .count();
            }
        });
    }

    /**
     * Downloads with download state 6
     */
    public List<Download> getCompletedDownloads() {
        return executeOnNewRealm(new Function<Realm, List<Download>>() {
            @Override
            public List<Download> apply(Realm realm) throws Exception {
                final RealmResults<Download> result = realm
                        .where(Download.class)
                        .equalTo("downloadState", 6)
                        .findAll();
                return realm.copyFromRealm(result);
            }
        });
    }

    /**
     * Count all Downloads
     *
     * @return how many in repository
     */
    public long countAllDownloads() {
        return executeOnNewRealm(new Function<Realm, Long>() {
            @Override
            public Long apply(Realm realm) throws Exception {
                return realm
                        .where(Download.class)
                        .count();
            }
        });
    }

    /**
     * Set license state 1 to 0
     */
    public void resetPendingLicenses() {
        executeOnNewRealm(new Function<Realm, Object>() {
            @Override
            public Object apply(Realm realm) throws Exception {
                // Every matching record changes inside one transaction, so readers see either all
                // of them reset or none. With no match, the transaction commits with no change.
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        RealmResults<Download> result = realm
                                .where(Download.class)
                                .equalTo("licenseState", 1)
                                .findAll();

                        for (Download record : result) {
                            record.setLicenseState(0);
                        }
                    }
                });
                return null;
            }
        });
    }

    /**
     * Set download state 0, 1 and 4 to 6
     */
    public void pauseActiveDownloads() {
        executeOnNewRealm(new Function<Realm, Object>() {
            @Override
            public Object apply(Realm realm) throws Exception {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // Example: records in states 0, 1, 4 and 5 become 6, 6, 6 and 5.
                        // Afterwards getCompletedDownloads lists the first three, and
                        // resetCompletedDownloads would move them on to 0.
                        RealmResults<Download> result = realm
                                .where(Download.class)
                                .in("downloadState", new Integer[]{0, 1, 4})
                                .findAll();

                        for (Download record : result) {
                            record.setDownloadState(6);
                        }
                    }
                });
                return null;
            }
        });
    }

    /**
     * Set download state 1 to 0
     */
    public void requeueQueuedDownloads() {
        executeOnNewRealm(new Function<Realm, Object>() {
            @Override
            public Object apply(Realm realm) throws Exception {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // A record moved from 1 to 0 is then matched by getActiveDownloads, which
                        // does not match state 1.
                        RealmResults<Download> result = realm
                                .where(Download.class)
                                .equalTo("downloadState", 1)
                                .findAll();

                        for (Download record : result) {
                            record.setDownloadState(0);
                        }
                    }
                });
                return null;
            }
        });
    }

    /**
     * Set download state 4 to 0
     */
    public void resetInProgressDownloads() {
        executeOnNewRealm(new Function<Realm, Object>() {
            @Override
            public Object apply(Realm realm) throws Exception {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // Once this commits, getInProgressDownloads returns an empty list until
                        // some record is set to 4 again.
                        RealmResults<Download> result = realm
                                .where(Download.class)
                                .equalTo("downloadState", 4)
                                .findAll();

                        for (Download record : result) {
                            record.setDownloadState(0);
                        }
                    }
                });
                return null;
            }
        });
    }

    /**
     * Set license state 3 to 0
     */
    public void resetLicenseStates() {
        executeOnNewRealm(new Function<Realm, Object>() {
            @Override
            public Object apply(Realm realm) throws Exception {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // Only records in license state 3 change; records in license state 1 are
                        // reset by resetPendingLicenses instead.
                        RealmResults<Download> result = realm
                                .where(Download.class)
                                .equalTo("licenseState", 3)
                                .findAll();

                        for (Download record : result) {
                            record.setLicenseState(0);
                        }
                    }
                });
                return null;
            }
        });
    }

    /**
     * Set download state 6 to 0
     */
    public void resetCompletedDownloads() {
        executeOnNewRealm(new Function<Realm, Object>() {
            @Override
            public Object apply(Realm realm) throws Exception {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        RealmResults<Download> result = realm
                                .where(Download.class)
                                .equalTo("downloadState", 6)
                                .findAll();

                        for (Download record : result) {
                            record.setDownloadState(0);
                        }
                    }
                });
                return null;
            }
        });
    }

    /**
     * Set download state 1 and 0 to 2
     */
    public void markPendingDownloads() {
        executeOnNewRealm(new Function<Realm, Object>() {
            @Override
            public Object apply(Realm realm) throws Exception {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // A record already in state 2 is untouched. Afterwards
                        // countActiveDownloads no longer counts the changed records, because 2 is
                        // outside its set.
                        RealmResults<Download> result = realm
                                .where(Download.class)
                                .in("downloadState", new Integer[]{1, 0})
                                .findAll();

                        for (Download record : result) {
                            record.setDownloadState(2);
                        }
                    }
                });
                return null;
            }
        });
    }

    /**
     * Transaction that keeps a value produced while it runs.
     */
    abstract static class ResultHolder<T> implements Realm.Transaction {
        /**
         * Null until execute() stores a value. executeTransaction runs execute() before it
         * returns, so the caller reads the value right after that call.
         */
        T value;

        public T getValue() {
            return value;
        }

        public void setValue(T value) {
            this.value = value;
        }
    }

}
