/*
 * Loads a catalogue from the VOD catalogue API and maps it into the app's CatalogueList model.
 * getCatalogue defers the work until subscription. It then asks the account service for a session
 * id on the io scheduler and calls the Retrofit service with that id and the stored profile id.
 * The response is mapped on the main thread. Failures are retried as ErrorRetryChecker decides,
 * using the same account service. The mapping turns each item into CatchupDetails built from its
 * program or video and copies the subsections with their items.
 */
package com.seltetor.now.android.repositories;

import app.ads.ImageUrls;
import app.ads.ItemMapper;
import app.network2.NetworkProvider;
import app.playback3.AccountService;

import retry.ErrorRetryChecker;

import com.seltetor.now.android.pojos.CatalogueList;
import com.seltetor.now.android.pojos.CatchupDetails;
import com.seltetor.now.android.pojos.Subsection;
import com.seltetor.now.android.pojos.SubsectionItem;
import com.seltetor.now.android.pojos.rest.catalog.CatalogItemDto;
import com.seltetor.now.android.pojos.rest.catalog.CatalogListDto;
import com.seltetor.now.android.pojos.rest.catalog.ProgramDto;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import logging.TimberLogger;

class CatalogueRepositoryImpl implements CatalogueRepository {
	private final CatalogueService service;
	private AccountService dataSource;
	
	public CatalogueRepositoryImpl(CatalogueService catalogueService, AccountService anAccountService){
		this.service = catalogueService;
		dataSource = anAccountService;
	}
	
	/**
	 * Paging is appended as matrix parameters only when both values are non-null; endpoint
	 * catalogue with page 2 and pageSize 20 becomes catalogue;page=2;pageSize=20, while a single
	 * null leaves it unchanged.
	 */
	private SingleSource<CatalogListDto> fetchCatalogue(String endpoint, Integer page, Integer pageSize, String sessionId) throws Exception {

        if (page != null && pageSize!=null){
            endpoint +=";page="+page+";pageSize="+pageSize;
        }
		TimberLogger.log("getting catalogue for: %s", endpoint);

		// The session id goes out as the Authorization header, and the profile id is read from the
		// settings store at call time.
		return service.getVodCatalogue(sessionId, endpoint,NetworkProvider.INSTANCE.getSettingsStore().getProfileId());
	}

	/**
	 * Fetches the catalogue with the current session id and maps it to a {@link CatalogueList}.
	 */
	private SingleSource<CatalogueList> loadCatalogue(String endpoint, Integer page, Integer pageSize) throws Exception {

		// Because of observeOn, toCatalogueList runs on the Android main thread, after the network
		// call on io.
		return dataSource
				.getSessionId()
                .subscribeOn(Schedulers.io())
                .flatMap(sessionId -> fetchCatalogue(endpoint, page, pageSize, sessionId))
                .observeOn(AndroidSchedulers.mainThread())
				.map(this::toCatalogueList);
	}



    private CatalogueList toCatalogueList(CatalogListDto dto) {
        CatalogueList catalog = new CatalogueList();
        catalog.setTotal(dto.getTotal());
        catalog.setPage(dto.getPage());
        catalog.setPageSize(dto.getPageSize());

        for (CatalogItemDto item : dto.getItems()) {
            CatchupDetails catchupDetails = new CatchupDetails();
            // A program takes precedence over a video, and findVideoDto gets a null id for
            // programs but the video's id otherwise; an item with neither is still added, with
            // only moreInfoEndpoint set here.
            if (item.getProgram() != null) {
                ProgramDto program = item.getProgram();

                TimberLogger.log("catalogue program %s", program);

				catchupDetails.video = ImageUrls.findVideoDto(item, null);
                catchupDetails.program = ItemMapper.getInstance().toProgramItem(program);

            } else if (item.getVideo() != null) {
                TimberLogger.log("catalogue video %s", item.getVideo());
				catchupDetails.video = ImageUrls.findVideoDto(item, item.getVideo().getId());
            }

            catchupDetails.moreInfoEndpoint = item.getMoreInfoEndpoint();

			// set channel meta
            if(catchupDetails.video != null &&
                    catchupDetails.video.getChannelMeta() != null
                    && !catchupDetails.video.getChannelMeta().isEmpty())
                catchupDetails.channel = catchupDetails.video.getChannelMeta().get(0);

            catalog.getCatalogItems().add(catchupDetails);
        }

        List<CatalogListDto.SubsectionDto> subsectionsDtos = dto.getSubsectionDtos();

        // Subsections are optional in the response; when absent the result's subsection list is
        // left as created.
        if (subsectionsDtos != null)
            for (CatalogListDto.SubsectionDto subsectionsDto : subsectionsDtos) {
                Subsection subsection = toSubsection(subsectionsDto);
                catalog.getSubsections().add(subsection);
            }

        return catalog;
    }

    /**
     * Copies the subsection name and maps each of its item DTOs in order.
     */
    private Subsection toSubsection(CatalogListDto.SubsectionDto subsectionsDto) {
        Subsection subsection = new Subsection();
        subsection.name = subsectionsDto.getName();

        for(CatalogListDto.SubsectionItemDto itemDto : subsectionsDto.getItems()) {
            SubsectionItem item = toSubsectionItem(itemDto);
            subsection.items.add(item);
        }

        return subsection;
    }

    private SubsectionItem toSubsectionItem(CatalogListDto.SubsectionItemDto itemDto) {
        SubsectionItem item = new SubsectionItem();
        item.isActive = itemDto.getActive();
        item.endpoint = itemDto.getEndpoint();
        item.setName(itemDto.getName());
        return item;
    }


    @Override
    public Single<CatalogueList> getCatalogue(String endpoint, Integer page, Integer pageSize) {
        // Single.defer rebuilds the chain on each subscription, so every retry triggered by
        // retryWhen requests a fresh session id before fetching the catalogue again.
        return Single.defer(() -> loadCatalogue(endpoint, page, pageSize))
                .retryWhen(new ErrorRetryChecker(dataSource));
    }
}
