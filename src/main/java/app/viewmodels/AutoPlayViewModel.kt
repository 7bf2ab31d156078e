/*
 * Feeds an auto-play screen with LiveData for the next episode, a "Try This" editorial list, and
 * the title, subtitle and duration of a bound editorial item. The next-episode lookup runs through
 * an RxJava 2 Single held in disposables. The Try This lookup uses an RxJava 1 Subscription kept
 * in tryThisSubscription, and onCleared releases both. Every result is delivered with postValue,
 * and failures become a null next episode or an error flag instead of being thrown.
 */
package app.viewmodels

import timber.log.Timber
import io.reactivex.disposables.CompositeDisposable
import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.seltetor.now.android.model.autoplaynextepisode.AutoPlayNextEpisodeModel
import com.seltetor.now.android.repositories.autoplay.nextepisode.AutoPlayNextEpisodeService
import com.seltetor.now.android.repositories.autoplay.trythiseditorials.TryThisDratanexService
import com.seltetor.now.android.repository.realm.data.EditorialGroup
import com.seltetor.now.android.repository.realm.data.EditorialItem

import io.reactivex.Single
import io.reactivex.observers.DisposableSingleObserver

import rx.SingleSubscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import app.autoplay.AutoPlayNextEpisodeRepository
import app.autoplay.NextEpisodeRepository
import app.injection.ServiceLocator
import app.dratanex.trythis.TryThisDratanexInteractor
import trythis.TryThisRepository

class AutoPlayViewModel(application: Application) : AndroidViewModel(application) {

    private val disposables  = CompositeDisposable()
    private val repository  = ServiceLocator.getContainer()
    val autoPlayNextEpisodeLiveData  = MutableLiveData<AutoPlayNextEpisodeModel>()
    /**
     * Starts with a placeholder heading and no items, so observers receive a value before
     * loadTryThis completes.
     */
    val tryThisLiveData  = MutableLiveData(Pair("Try This", emptyList<EditorialItem>()))
    private val tryThisErrorLiveData  = MutableLiveData<Boolean>()
    val titleLiveData  = MutableLiveData<String>()
    val subtitleLiveData  = MutableLiveData<String>()
    val durationLiveData  = MutableLiveData<String>()
    private val autoPlayNextEpisodeRepository: AutoPlayNextEpisodeRepository
    private val tryThisRepository: TryThisRepository
    private var tryThisSubscription: Subscription? = null

    /**
     * Both repositories share the container's analyticsClient and use services created from the
     * same API Retrofit instance.
     */
    init {
        val loginRepository = repository.analyticsClient
        val autoPlayNextEpisodeService = repository.getApiRetrofit().create(AutoPlayNextEpisodeService::class.java)
        autoPlayNextEpisodeRepository = NextEpisodeRepository(loginRepository, autoPlayNextEpisodeService)

        val tryThisLoginRepository = repository.analyticsClient
        val tryThisDratanexService = repository.getApiRetrofit().create(TryThisDratanexService::class.java)
        tryThisRepository = TryThisDratanexInteractor(tryThisLoginRepository, tryThisDratanexService)
    }

    /**
     * Every failure posts null. Only failures whose message is missing or lacks "404" are passed
     * to Timber.d.
     */
    private fun handleAutoPlayError(throwable: Throwable) {
        autoPlayNextEpisodeLiveData.postValue(null)
        val shouldLogError = throwable.message != null && throwable.message!!.contains("404")
        if (!shouldLogError) {
            Timber.d("Auto Play Next Episode API call fails with %s", throwable.message)
        }
    }

    fun loadTryThis(videoId: String) {
        // Fetched on the io scheduler and delivered on the main thread. The Subscription is stored
        // so onCleared can unsubscribe it.
        tryThisSubscription = ServiceLocator.getContainer().createCatchupRepository()
            .getSimilarDratanex(videoId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : SingleSubscriber<List<EditorialGroup>>() {
                override fun onSuccess(editorialGroup: List<EditorialGroup>) {

                    val tryThisHeading = getApplication<Application>().getResources().getString(R.string.auto_play_try_this)
                    // An empty result only raises the error flag, and tryThisLiveData keeps its
                    // previous value. Otherwise only the first group's items are used, paired with
                    // the localised heading.
                    if (editorialGroup.isEmpty()) {
                        tryThisErrorLiveData.postValue(true)
                        return
                    }
                    val editorialGroupTryThisDratanexInteractor = editorialGroup[0].items
                    tryThisLiveData.postValue(Pair(tryThisHeading, editorialGroupTryThisDratanexInteractor))

                }

                override fun onError(e: Throwable?) {
                    Timber.d("Error occurred Try This editorial group list  %s", e?.message)
                    tryThisErrorLiveData.postValue(true)
                }
            })
    }



    /**
     * Video items read the value entry of extraData[0], Program items read that of extraData[1],
     * and any other type gives an empty string. Any exception, such as a short list or an entry
     * that is not a LinkedHashMap, also gives an empty string, while a missing value key yields
     * the text null. For example, a Video whose first entry is {value=25} returns "25".
     */
    fun extractItemValue(editorialItem: EditorialItem): String {
        var duration = ""
        try {
            when(editorialItem.type) {
                "Video"   -> {
                    duration = (editorialItem.extraData[0] as LinkedHashMap<*, *>)["value"].toString();
                }
                "Program"    -> {
                    duration = (editorialItem.extraData[1] as LinkedHashMap<*, *>)["value"].toString();
                }
            }

        } catch (e: Exception) {

        }
        return duration

    }


    /**
     * Returns the repository's Single without subscribing; loadAutoPlayNextEpisode does the
     * subscribing.
     */
    fun getAutoPlayNextEpisode(videoId: String): Single<AutoPlayNextEpisodeModel> {
        return autoPlayNextEpisodeRepository.fetchNextEpisode(videoId)
    }

    fun loadAutoPlayNextEpisode(videoId: String) {
        // The observer is added to disposables so onCleared cancels a request still in flight.
        disposables.add(
            getAutoPlayNextEpisode(videoId)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<AutoPlayNextEpisodeModel>() {
                    override fun onSuccess(autoPlayNextEpisodeModelResponse: AutoPlayNextEpisodeModel) {
                        autoPlayNextEpisodeLiveData.postValue(autoPlayNextEpisodeModelResponse)
                    }

                    override fun onError(throwable: Throwable) {
                        handleAutoPlayError(throwable)
                    }
                })
        )
    }


    /**
     * Title and duration are the toString of link and continuationToken. The subtitle is empty
     * when extraData is null or empty. Any exception ends the method silently, so LiveData not yet
     * posted keeps its old contents.
     */
    fun bindEditorialItem(editorialItem: EditorialItem) {

        try {
            titleLiveData.postValue(editorialItem.link.toString())
            val extraData = editorialItem.extraData as Collection<LinkedHashMap<String, Any>>?
            if (extraData == null || extraData.isEmpty()) {
                subtitleLiveData.postValue("")
            } else {
                try {
                    subtitleLiveData.postValue(extractItemValue(editorialItem))
                } catch (e: Exception) {
                    subtitleLiveData.postValue("")
                }

            }
            durationLiveData.postValue(editorialItem.continuationToken.toString())
        } catch (e: Exception) {
        }

    }

    /**
     * After this, neither request posts a result if it completes later.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
        tryThisSubscription?.unsubscribe()
    }



}
