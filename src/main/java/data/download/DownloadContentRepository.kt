/*
 * Binds a remote download-content data source and a player configuration to the DownloadRepository
 * contract.
 */
package data.download

import app.player2.PlayerConfig
import com.seltetor.player.downloads.network.DownloadContentRemoteDataSource

class DownloadContentRepository(
    private val dataSource: DownloadContentRemoteDataSource,
    private val playbackRepository: PlayerConfig
) : DownloadRepository {
}
