package app.viewmodels

import app.base.AppConstants

object ApiUrlMapper {
    /**
     * secondaryProductionUrl is checked first. If neither url occurs, the link is returned
     * unchanged.
     */
    fun toApiUrl(link: String): String {
        return if (link.contains(AppConstants.INSTANCE.secondaryProductionUrl)) {
            link.replace(AppConstants.INSTANCE.secondaryProductionUrl, "api/example_service")
        } else {
            link.replace(AppConstants.INSTANCE.productionUrl, "api/example_service")
        }
    }
}
