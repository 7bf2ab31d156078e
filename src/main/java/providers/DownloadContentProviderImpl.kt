package providers

import app.playback.DeviceInfoUseCase
import app.player2.PlayerConfig
import data.download.DownloadRepository

/**
 * Holds the player config, device info and download repository it is built with.
 */
class DownloadContentProviderImpl(
    private val playerConfig: PlayerConfig,
    private val deviceInfoUseCase: DeviceInfoUseCase,
    private val downloadRepository: DownloadRepository
) : DownloadContentProvider
