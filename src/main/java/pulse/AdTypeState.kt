/*
 * Four ad-break flags, all false at first; mid-roll and post-roll change only through their
 * setters.
 */
package pulse

/**
 * Which kind of ad break is under way.
 */
data class AdTypeState(
    var isPreRollAd: Boolean = false,
    var isPauseAd: Boolean = false
) {
    /**
     * These are body properties, so equals, hashCode, copy and toString ignore them.
     */
    private var midRoll: Boolean = false
    private var postRoll: Boolean = false

    val isMidRoll: Boolean
        get() = midRoll

    val isPostRollTriggered: Boolean
        get() = postRoll

    fun setPreRoll(preRoll: Boolean) {
        isPreRollAd = preRoll
    }

    fun setMidRoll(midRoll: Boolean) {
        this.midRoll = midRoll
    }

    fun setPostRoll(postRoll: Boolean) {
        this.postRoll = postRoll
    }
}
