/*
 * Abstract single-value subscriber for create-download responses, adding no behaviour of its own.
 */
package app.download2;

import com.seltetor.now.android.repository.remote.json.downloadmanager.CreateDownloadResponseDto;

import rx.SingleSubscriber;

abstract class CreateDownloadSubscriber extends SingleSubscriber<CreateDownloadResponseDto> {
}
