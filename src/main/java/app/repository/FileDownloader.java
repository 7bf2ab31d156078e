/*
 * Downloads a file through Android's DownloadManager and emits the enqueued download id. The file
 * name comes from a Content-Disposition value, and the current session id is added as an
 * X-Access-Token request header. Work is deferred per subscription, retried through
 * HttpRetryFunction and observed on the computation scheduler.
 */
package app.repository;

import retry.HttpRetryFunction;
import interop.RxInterop;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Environment;

import java.util.concurrent.Callable;

import rx.Scheduler;
import rx.Single;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import app.playback3.AccountService;
import app.playback3.ReminderRepository;

public class FileDownloader implements ReminderRepository {
    private DownloadManager downloadManager;
    private Scheduler observeScheduler;
    private Scheduler subscribeScheduler;
    private AccountService tokenProvider;

    /**
     * The session lookup subscribes on the IO scheduler and results are observed on the
     * computation scheduler; both are fixed here.
     */
    public FileDownloader(DownloadManager downloadManager, AccountService accountService) {
        this.downloadManager = downloadManager;
        this.tokenProvider = accountService;
        this.observeScheduler = Schedulers.computation();
        this.subscribeScheduler = Schedulers.io();
    }

    @Override // app.playback3.ReminderRepository
    public Single<Long> createReminder(final String url, final String mimeType, final String contentDisposition, final String description) {
        return Single.defer(new Callable<Single<Long>>() {
            @Override // java.util.concurrent.Callable
            public Single<Long> call() {
                // contentDisposition must not be null. The name is taken from its "filename=" part, and the
                // fixed default is used when that marker is absent or gives an empty name.
                String extractFileName = FileDownloader.this.extractFileName(contentDisposition);
                if (extractFileName == null) {
                    extractFileName = "ExampleTvStatement.pdf";
                }
                final String fileName = extractFileName;
                return RxInterop.toV1Single(FileDownloader.this.tokenProvider.getSessionId()).subscribeOn(FileDownloader.this.subscribeScheduler).flatMap(new Func1<String, Single<Long>>() {
                    @Override
                    public Single<Long> call(String sessionId) {
                        // The file goes to the public Downloads directory under the extracted
                        // name, which is also the download's title, and the description is taken
                        // from the caller.
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url)).setAllowedNetworkTypes(3).setNotificationVisibility(1).setMimeType(mimeType).setVisibleInDownloadsUi(true).setTitle(fileName).setDescription(description).setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName).addRequestHeader("X-Access-Token", sessionId);
                        request.allowScanningByMediaScanner();
                        // enqueue returns the download id, which becomes the Single's only value.
                        return Single.just(Long.valueOf(FileDownloader.this.downloadManager.enqueue(request)));
                    }
                });
            }
        }).retryWhen(new HttpRetryFunction(this.tokenProvider)).observeOn(this.observeScheduler);
    }

    /**
     * Only the first "filename=" counts. For inline; filename="a b.pdf"; size=10 the result is a
     * b.pdf.
     */
    public String extractFileName(String contentDisposition) {
        int indexOf = contentDisposition.indexOf("filename=");
        if (indexOf < 0) {
            return null;
        }
        // 9 is the length of "filename=". "attachment; filename=bill.pdf" gives "bill.pdf". Quotes
        // and anything after the next ';' are dropped. An empty name gives null, so the default
        // name is applied.
        String name = contentDisposition.substring(indexOf + 9);
        int end = name.indexOf(';');
        if (end >= 0) {
            name = name.substring(0, end);
        }
        name = name.trim();
        // A name wrapped in quotes, such as "bill 1.pdf", loses the quotes and any padding inside
        // them. A single quote character on its own has length 1 and is kept as the name.
        if (name.length() >= 2 && name.startsWith("\"") && name.endsWith("\"")) {
            name = name.substring(1, name.length() - 1).trim();
        }
        return name.isEmpty() ? null : name;
    }
}
