package media

import com.seltetor.player.dto.AcpDto

/**
 * Turns the account custom parameters of an ad request into the key/value pairs sent with it,
 * under the same keys as in the ad request JSON.
 */
object AccountParamsMapper {
    fun map(accountCustomParams: AcpDto): Map<String, String> = mapOf(
        "title" to accountCustomParams.title,
        "season" to accountCustomParams.season,
        "product" to accountCustomParams.product,
        "scheduling" to accountCustomParams.scheduling,
        "package" to accountCustomParams.packages
    )
}
