/*
 * Turns a failed Retrofit response into an AuthState for an error alert. parseError reads the
 * error body once and maps it with Gson, and yields an all-empty IrdetoErrorResponseDto when the
 * body is absent or conversion throws. Its result then goes to checkErrorResponseType together
 * with a FlaggerErrorMessagesDto. A 403 status uses the server's title and detail, and any other
 * status uses the configured generic texts. Each branch falls back to built-in strings when a
 * value is empty.
 */
package com.seltetor.player.dto

import com.google.gson.Gson
import ui.player.state.AuthState
import ui.player.state.ErrorKind
import retrofit2.Response
import timber.log.Timber

class IrdetoErrorResponseParser {
    companion object {
        private const val ERROR_STATUS_403 = "403"
        private const val ERROR_TYPE_DEVICE_LIMIT_REACHED =
            "https://streaming.example/errors/device-management/device-limit-reached"
        private const val ERROR_TYPE_DEVICE_DE_REGISTRATION_LIMIT_REACHED =
            "https://streaming.example/errors/device-management/device-de-registration-limit-reached"
        private const val GENERIC_MESSAGE = "Looks like something went wrong. Please try again."
        private const val GENERIC_TITLE = "Whoops"
        private const val STREAMING_FALLBACK_MTC_MESSAGE = "There was an error streaming your video. Please try again later."
        private const val STREAMING_FALLBACK_MTC_TITLE = "Streaming issue"

        // Device limit errors let the user manage devices; all others just close.
        private fun errorAction(type: String): ErrorKind {
            return when (type) {
                ERROR_TYPE_DEVICE_LIMIT_REACHED,
                ERROR_TYPE_DEVICE_DE_REGISTRATION_LIMIT_REACHED -> ErrorKind.MANAGE
                else -> ErrorKind.CLOSE
            }
        }

        fun parseError(response: Response<*>): IrdetoErrorResponseDto {
            val baseErrorResponse: IrdetoErrorResponseDto
            try {
                if (response.errorBody() != null) {
                    // string() consumes the body stream, so it is read once into errorText and
                    // that text is reused for both logging and parsing.
                    val errorText = response.errorBody()?.string()
                    Timber.i("Error message %s", errorText)
                    baseErrorResponse = Gson().fromJson(errorText, IrdetoErrorResponseDto::class.java)
                } else {
                    baseErrorResponse = IrdetoErrorResponseDto()
                }
            } catch (e: Exception) {
                Timber.e(e, "Base response conversion failed")
                return IrdetoErrorResponseDto()
            }
            return baseErrorResponse
        }

        fun checkErrorResponseType(irdetoErrorResponseDto: IrdetoErrorResponseDto,
                                   flaggerErrorMessagesDto: FlaggerErrorMessagesDto): AuthState {
            var responseMessage = ""
            var responseTitle = ""
            // The action depends on type alone, not status: a device-limit type with status "500"
            // still gives MANAGE, paired with the generic texts.
            val errorAction = errorAction(irdetoErrorResponseDto.type)

            // Status is compared as a string, so a blank status, such as the one in the empty DTO,
            // takes the generic branch.
            if (irdetoErrorResponseDto.status.isNotEmpty() && irdetoErrorResponseDto.status ==
                ERROR_STATUS_403) {
                responseMessage = irdetoErrorResponseDto.errorDetail
                responseTitle = irdetoErrorResponseDto.errorTitle
                // For example, a 403 with title "Denied" and an empty detail shows the streaming
                // fallback message under the title "Denied".
                if (responseMessage.isEmpty()) {
                    responseMessage = STREAMING_FALLBACK_MTC_MESSAGE
                }
                if (responseTitle.isEmpty()) {
                    responseTitle = STREAMING_FALLBACK_MTC_TITLE
                }
            } else {
                responseMessage = flaggerErrorMessagesDto.genericMessageMessage
                responseTitle = flaggerErrorMessagesDto.genericMessageTitle
                if (responseMessage.isEmpty()) {
                    responseMessage = GENERIC_MESSAGE
                }
                if (responseTitle.isEmpty()) {
                    responseTitle = GENERIC_TITLE
                }
            }

            // showAlert is always true, so every parsed error is surfaced as an alert.
            return AuthState(
                errorMessage = responseMessage,
                errorTitle = responseTitle,
                showAlert = true,
                errorAction = errorAction
            )
        }
    }
}
