/*
 * Empty class with an empty companion; PulseManagerUseCases stores one as reportPulseAdStarted.
 */
package ads.midroll

class PulseUseCasesHolder {

    companion object
}
