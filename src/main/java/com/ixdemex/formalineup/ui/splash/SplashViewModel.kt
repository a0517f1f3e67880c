/*
 * Loads remote feature flags and then decides whether the rating timer starts on this launch.
 * loadFeatures copies the known flag values into the base repository. It calls updateState even
 * when the request fails, so the rating decision and the state signal happen on every launch.
 */
package com.ixdemex.formalineup.ui.splash

import androidx.lifecycle.MutableLiveData
import com.ixdemex.formalineup.lineup.FeatureRepository
import com.ixdemex.formalineup.model.NetworkResult
import com.ixdemex.formalineup.features.SupportConstants
import com.ixdemex.formalineup.ui.base.BaseViewModel

class SplashViewModel (
    private val splashRepository: FeatureRepository
) : BaseViewModel() {


    fun loadFeatures() {
        splashRepository.loadFeatures {
            if (it is NetworkResult.Success) {
                it.body.forEach { feature ->
                    when (feature.key) {
                        SupportConstants.technicalIssueType -> {
                            // A null flag value is stored as 1, and keys other than these two are
                            // ignored.
                            this.repository.setTechnicalIssue(feature.value ?: 1)
                        }
                        SupportConstants.supportType -> {
                            this.repository.setSupport(feature.value ?: 1)
                        }
                    }
                }
            }

            updateState()

        }
    }

    private fun updateState() {
        if (splashRepository.getRatedVersion() != appVersionCode) {
            if (splashRepository.isRateLater()) {
                // A rate session of 0 or 1 becomes 1 or 2.
                if (splashRepository.getRateSession() < 2) {
                    splashRepository.setRateSession(splashRepository.getRateSession() + 1)
                    splashRepository.setTimerEnded(false)
                    splashRepository.setStartTimer(false)

                } else {
                    // When session 2 is reached, it resets to 0, the rate-later choice is cleared
                    // and the timer starts.
                    splashRepository.setRateSession(0)
                    splashRepository.setRateLater(false)
                    splashRepository.setTimerEnded(false)
                    splashRepository.setStartTimer(true)

                }
            }else {
                // Without a rate-later choice, the timer starts on each launch until it is marked
                // as ended.
                splashRepository.setStartTimer(!splashRepository.isTimerEnded())
            }
        } else {
            // This version has already been rated, so no timer starts.
            splashRepository.setStartTimer(false)
        }
        // LiveData.setValue must run on the main thread, so the loadFeatures callback has to arrive
        // there.
        stateLiveData.value = true
    }

    companion object {
        /**
         * This lives in the companion, so the last posted value outlives any single view model
         * instance.
         */
        val stateLiveData = MutableLiveData<Boolean>()
        var appVersionCode = -1
    }
}
