package app.viewmodels

import app.base.AppConstants

object ApiUrlMapper {
    /**
     * alternateUrl is checked first. If neither url occurs, the link is returned unchanged.
     */
    fun toApiUrl(link: String): String {
        return if (link.contains(AppConstants.alternateUrl)) {
            link.replace(AppConstants.alternateUrl, "api/example_service")
        } else {
            link.replace(AppConstants.productionUrl, "api/example_service")
        }
    }
}
