/*
 * Loads device information and runs Widevine provisioning on a private coroutine scope, and runs a
 * Play Integrity check on viewModelScope. Each result goes out through its own LiveData. The
 * integrity check first reads a cached verdict from the settings repository. Only when none is
 * cached does it fetch a nonce, request a token from Play Integrity and send the token to the
 * server, whose answer is then cached.
 */
package app.deviceinfo

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.AppConstants
import app.base.ConsumableValue
import app.base.Resource
import app.network2.NetworkProvider
import app.profile.ProfileRepository
import io.reactivex.disposables.Disposable
import logging.TimberLogger
import settings.SettingsRepository
import com.google.android.gms.tasks.Task
import com.google.android.play.core.integrity.IntegrityManager
import com.google.android.play.core.integrity.IntegrityManagerFactory
import com.google.android.play.core.integrity.IntegrityTokenRequest
import com.google.android.play.core.integrity.IntegrityTokenResponse
import deviceinfo.DeviceInfoRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DeviceInfoViewModel(
	application: Application,
	private val deviceInfoRepository: DeviceInfoRepository,
	private val playIntegrityRepository: ProfileRepository,
	private val settingsRepository: SettingsRepository
) : AndroidViewModel(application) {

	private var disposable: Disposable? = null
	/**
	 * Parent of every coroutine started through scope; cancelling it in onCleared stops unfinished
	 * device info and provisioning work.
	 */
	private val job = Job()
	private val scope = CoroutineScope(createContext())
	private val deviceInfoLiveData = MutableLiveData<List<KeyValueItem>>()
	private val provisioningLiveData = MutableLiveData<ConsumableValue<Resource<Boolean>>>()
	private val playIntegrityLiveData = MutableLiveData<Boolean>()

	/**
	 * Returns a new context on each call, but each one holds the same job, so cancelling any of
	 * them cancels job.
	 */
	private fun createContext() = job + Dispatchers.Default

	val deviceInfo: LiveData<List<KeyValueItem>> get() = deviceInfoLiveData
	val playIntegrityStatus: LiveData<Boolean> get() = playIntegrityLiveData
	val provisioningStatus: LiveData<ConsumableValue<Resource<Boolean>>> get() = provisioningLiveData

	fun onLoadDeviceInfo() {
		// Collection runs on Dispatchers.Default, so the list is handed over with postValue rather
		// than by setting value.
		scope.launch {
			val data = deviceInfoRepository.collectDeviceInfo()
			TimberLogger.info("loaded Info: %s", data)
			deviceInfoLiveData.postValue(data)
		}
	}

	fun onProvisionWidevine() {
		// Set synchronously, so this must be called on the main thread; observers see this state
		// before the repository call returns.
		provisioningLiveData.value = ConsumableValue(Resource.success(false))
		scope.launch {
			val res = deviceInfoRepository.provisionWidevine()
			TimberLogger.info("provisioning response. %s", res)
			provisioningLiveData.postValue(ConsumableValue(res))
		}
	}

	/**
	 * A cached 1 or 2 is published at once with no network work. Exceptions and failed token
	 * requests post true without caching anything, so a later call runs the check again. A failed
	 * nonce response, a null or empty nonce, or a null or empty token posts nothing.
	 */
	fun schedulePlayIntegrity() {
		// Stored result: 1 = check passed, 2 = check failed, anything else = not checked yet
		when (settingsRepository.getPlayIntegrityResult()) {
			2 -> {
				playIntegrityLiveData.value = false
			}
			1 -> {
				playIntegrityLiveData.value = true
			}
			else -> {
				viewModelScope.launch(Dispatchers.IO) {
					try {
						// The nonce is fetched for the platform id stored in the app database and
						// passed unchanged into the token request.
						val response = playIntegrityRepository.getIntegrityNonce(NetworkProvider.getAppDatabase().getPlatformId())
						if (response.isSuccessful) {
							response.body()?.let { body ->
								if (body.isNotEmpty()) {
									val integrityManager: IntegrityManager =
										IntegrityManagerFactory.create(this@DeviceInfoViewModel.getApplication())
									val integrityTokenResponse: Task<IntegrityTokenResponse> =
										integrityManager.requestIntegrityToken(
											IntegrityTokenRequest.builder()
												.setNonce(body)
												.build()
										)
									// These listeners fire after the coroutine has moved on, so
									// the catch below never sees token request failures; the
									// failure listener handles them itself.
									integrityTokenResponse.addOnSuccessListener { resp ->
										val token = resp.token()
										if (!token.isNullOrEmpty()) {
											sendIntegrityTokenResponse(token)
										}
									}
									integrityTokenResponse.addOnFailureListener { error ->
										TimberLogger.exception(error, "PlayIntegrity error")
										playIntegrityLiveData.postValue(true)
									}
								}
							}
						}
					} catch (error: Exception) {
						TimberLogger.exception(error, "PlayIntegrity error")
						playIntegrityLiveData.postValue(true)
					}
				}
			}
		}
	}

	/**
	 * The server's boolean body decides the cached verdict: true stores 1 and posts true, false
	 * stores 2 and posts false.
	 */
	private fun sendIntegrityTokenResponse(token: String) {
		viewModelScope.launch(Dispatchers.IO) {
			try {
				val response = playIntegrityRepository.sendIntegrityToken(token, AppConstants.appUuid.toString())
				// Runs on main so LiveData value can be set directly and the verdict is stored on
				// the same thread.
				withContext(Dispatchers.Main) {
					if (response.isSuccessful && response.body() != null) {
						if (response.body() == true) {
							settingsRepository.setPlayIntegrityResult(1)
							playIntegrityLiveData.value = true
						} else {
							settingsRepository.setPlayIntegrityResult(2)
							playIntegrityLiveData.value = false
						}
					} else if (response.errorBody() != null) {
						TimberLogger.error("PlayIntegrity error %s", response.errorBody())
						playIntegrityLiveData.value = true
					}
				}
			} catch (error: Exception) {
				TimberLogger.exception(error, "PlayIntegrity error")
				playIntegrityLiveData.postValue(true)
			}
		}
	}

	override fun onCleared() {
		disposable?.dispose()
		disposable = null
		// viewModelScope is cancelled by the framework, so only the private scope needs cancelling
		// here.
		createContext().cancel()
		super.onCleared()
	}
}
