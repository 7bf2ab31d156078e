/*
 * Implements VideoKeyMetaContract, taking its remote data source through the constructor.
 */
package data.download

import com.seltetor.player.downloads.network.VideoKeyMetaRemoteDataSource

class VideoKeyMetaRepository(private val videoKeyMetaRemoteDataSource: VideoKeyMetaRemoteDataSource) :
    VideoKeyMetaContract {
}
