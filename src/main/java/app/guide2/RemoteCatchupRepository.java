/*
 * Loads catchup data from the catalogue service. getDetails fetches the catalogue entry for a
 * video under a fresh session id and reduces it to a CatchupDetails holding video, program,
 * channel, preference and more-info endpoint. getSimilarDratanex hands the same
 * session-then-request pattern to DratanexLoader and DratanexFetcher. Both results are retried
 * through HttpRetryFunction with the account service.
 */
package app.guide2;

import com.seltetor.now.android.pojos.CatchupDetails;
import com.seltetor.now.android.pojos.rest.catalog.CatalogItemDto;
import com.seltetor.now.android.pojos.rest.catalog.CatalogListDto;
import com.seltetor.now.android.pojos.rest.watchlist.PreferenceDto;
import com.seltetor.now.android.repository.realm.data.EditorialGroup;
import com.seltetor.now.android.repository.remote.CatalogueRestService;
import com.seltetor.now.android.utils.CatchupVideoNotFoundException;

import java.util.List;

import rx.Single;
import rx.functions.Func0;
import rx.functions.Func1;

import app.ads.ImageUrls;
import app.ads.ItemMapper;
import app.injection.ServiceLocator;
import app.network2.NetworkProvider;
import app.playback3.AccountService;
import retry.HttpRetryFunction;
import interop.RxInterop;

public class RemoteCatchupRepository implements CatchupRepository {
    /**
     * Package-visible, like sessionProvider, because DratanexLoader and DratanexFetcher read these
     * fields directly.
     */
    final CatalogueRestService catalogueService;
    final AccountService sessionProvider;

    public RemoteCatchupRepository(CatalogueRestService catalogueService, AccountService sessionProvider) {
        this.catalogueService = catalogueService;
        this.sessionProvider = sessionProvider;
    }


    @Override
    public Single<CatchupDetails> getDetails(String videoId) {
        // Deferred so each subscription and each retry asks for a new session id before calling
        // getVideo.
        return Single.defer(new Func0<Single<CatchupDetails>>() {
            @Override
            public Single<CatchupDetails> call() {
                return RxInterop
                        .toV1Single(sessionProvider.getSessionId())
                        .flatMap(new Func1<String, Single<? extends CatalogListDto>>() {
                            @Override
                            public Single<? extends CatalogListDto> call(String sessionId) {
                                NetworkProvider networkProvider = NetworkProvider.INSTANCE;
                                String tertiaryClientId = ServiceLocator.getHelper().getTertiaryClientId();
                                return catalogueService.getVideo(sessionId, tertiaryClientId,
                                        videoId,
                                        networkProvider.getDeviceInfoService().getDeviceType(),
                                        getCountryCode());
                            }
                        })
                        .map(new Func1<CatalogListDto, CatchupDetails>() {
                            @Override
                            public CatchupDetails call(CatalogListDto dto) {

                                // A null or empty items list becomes
                                // CatchupVideoNotFoundException. Since it is thrown inside the
                                // chain, it passes through retryWhen and HttpRetryFunction before
                                // any subscriber sees it.
                                if (dto.getItems() == null || dto.getItems().isEmpty()) {
                                    throw new CatchupVideoNotFoundException("video item not found");
                                }

                                CatchupDetails details = new CatchupDetails();

                                // Only the first catalogue item is used; ImageUrls.findVideoDto
                                // picks the video within it using the requested id.
                                CatalogItemDto item = dto.getItems().get(0);
                                details.video = ImageUrls.findVideoDto(item, videoId);
                                details.program = ItemMapper.getInstance().toProgramItem(item.getProgram());

                                // The channel stays unset unless the video carries channel
                                // metadata, in which case the first entry is taken.
                                if (details.video.getChannelMeta() != null && !details.video.getChannelMeta().isEmpty()) {
                                    details.channel = details.video.getChannelMeta().get(0);
                                }


                                final PreferenceDto preference = item.getPreference();
                                // The preference is optional and is mapped only when the item has
                                // one.
                                if (preference != null) {
                                    details.preference = ItemMapper.getInstance().toPreferenceItem(preference);
                                }

                                // The more-info endpoint is copied unchanged from the catalogue
                                // item.
                                details.moreInfoEndpoint = item.getMoreInfoEndpoint();
                                return details;
                            }
                        });
            }
        }).retryWhen(new HttpRetryFunction(sessionProvider));
    }

    @Override
    public Single<List<EditorialGroup>> getSimilarDratanex(String videoId) {
        // The same deferred-then-retry structure as getDetails, with the work split into
        // DratanexLoader and DratanexFetcher.
        return Single.defer(new DratanexLoader(this, videoId))
                .retryWhen(new HttpRetryFunction(sessionProvider));
    }


    /**
     * Package-visible so DratanexFetcher can send the same country as getDetails. It is read
     * fresh on every call.
     */
    final String getCountryCode() {
        return NetworkProvider.INSTANCE.getSettingsStore().getCountryCode();
    }
}
