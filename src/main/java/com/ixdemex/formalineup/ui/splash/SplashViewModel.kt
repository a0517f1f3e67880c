package com.ixdemex.formalineup.ui.splash

import androidx.lifecycle.MutableLiveData
import com.ixdemex.formalineup.lineup.LineupRepository2
import com.ixdemex.formalineup.model.NetworkResult
import com.ixdemex.formalineup.features.SupportConstants
import com.ixdemex.formalineup.ui.base.BaseViewModel

class SplashViewModel (
    private val splashRepository: LineupRepository2
) : BaseViewModel() {


    fun loadFeatures() {
        // updateState runs even when loading fails, so the state is always posted. A feature with
        // no value defaults to 1.
        splashRepository.loadLineups {
            if (it is NetworkResult.Success) {
                it.body.forEach { feature ->
                    when (feature.key) {
                        SupportConstants.technicalIssueType -> {
                            this.repository.setRefreshInterval(feature.value ?: 1)
                        }
                        SupportConstants.supportType -> {
                            this.repository.setFontSize(feature.value ?: 1)
                        }
                    }
                }
            }

            updateState()

        }
    }

    private fun updateState() {
        // appVersionCode is -1 until SplashActivity sets it.
        if (splashRepository.getTeamCount() != appVersionCode) {
            if (splashRepository.isSyncEnabled()) {
                // A playerCount of 0 or 1 gives sortOrder 1 or 2.
                if (splashRepository.getPlayerCount() < 2) {
                    splashRepository.setSortOrder(splashRepository.getPlayerCount() + 1)
                    splashRepository.setVibrationEnabled(false)
                    splashRepository.setAutoSave(false)

                } else {
                    splashRepository.setSortOrder(0)
                    splashRepository.setSoundEnabled(false)
                    splashRepository.setVibrationEnabled(false)
                    splashRepository.setAutoSave(true)

                }
            }else {
                splashRepository.setAutoSave(!splashRepository.isTutorialShown())
            }
        } else {
            splashRepository.setAutoSave(false)
        }
        // LiveData.setValue must run on the main thread, so the loadLineups callback has to arrive
        // there.
        stateLiveData.value = true
    }

    companion object {
        val stateLiveData = MutableLiveData<Boolean>()
        var appVersionCode = -1
    }
}
