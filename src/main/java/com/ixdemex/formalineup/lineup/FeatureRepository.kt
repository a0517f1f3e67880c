/*
 * Loads the feature list from the remote API and hands the outcome to a callback as a
 * NetworkResult. loadFeatures subscribes on the io scheduler and observes on the main thread, so
 * both handlers and the callback run on the main thread. FeaturesSuccessHandler sorts a received
 * Response by HTTP status into Success or Error, while FeaturesErrorHandler maps thrown exceptions
 * to NetworkError, ConnectionTimeout or a generic Error. Each handler holds only the callback and
 * keeps no other state.
 */
package com.ixdemex.formalineup.lineup

import com.ixdemex.formalineup.repository.DataRepository
import com.ixdemex.formalineup.model.parseErrorBody
import com.ixdemex.formalineup.model.MainResponse
import com.ixdemex.formalineup.model.NetworkResult
import com.ixdemex.formalineup.features.Feature
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.Response

/**
 * Passes the DataRepository up to LineupRepository and also keeps it here to reach
 * remoteDataManager.
 */
class FeatureRepository(private val dataManager: DataRepository) : LineupRepository(dataManager) {
    /**
     * Get features.
     *
     */
    fun loadFeatures(callback: (NetworkResult<List<Feature>>) -> Unit) {
        // Features are loaded through remoteDataManager but arrive as a raw Retrofit Response, so
        // FeaturesSuccessHandler decides success from the HTTP status, not this chain.
        CompositeDisposable().add(
            dataManager.remoteDataManager.getFeatures()
                .subscribeOn(Schedulers.io())
                .observeOn(mainThread())
                .subscribe(
                    FeaturesSuccessHandler(callback),
                    FeaturesErrorHandler(callback)
                )
        )
    }

    /**
     * Consumes the raw Retrofit Response, so a non-2xx status arrives here rather than in
     * FeaturesErrorHandler.
     */
    internal class FeaturesSuccessHandler(
        private val callback: (NetworkResult<List<Feature>>) -> Unit
    ) : Consumer<Response<MainResponse<List<Feature>>>> {
        override fun accept(response: Response<MainResponse<List<Feature>>>) {
            if (response.isSuccessful) {
                // On a 2xx response both the body and its data must be present; otherwise the !!
                // throws inside the subscriber.
                val features = response.body()?.data
                // For example a 200 with body {"data": []} gives Success with an empty list, while
                // a 200 whose data is null fails here.
                callback.invoke(NetworkResult.Success(features!!))
            } else {
                // errorBody can be read only once, since reading consumes the stream; a null
                // errorBody passes null on to parseErrorBody.
                val error = response.errorBody()?.string()
                // A non-2xx body is parsed as ErrorBody JSON, and the server's errorCode is
                // reported; an empty or non-JSON body reports the HTTP status instead.
                val errorObject = parseErrorBody(error, response)
                callback.invoke(NetworkResult.Error(errorObject.message, errorObject.errorCode))
            }

        }
    }

    /**
     * Also receives exceptions thrown inside FeaturesSuccessHandler: for example the
     * NullPointerException from a 2xx without data is passed here by RxJava and ends up as Error
     * 500.
     */
    internal class FeaturesErrorHandler(private val callback: (NetworkResult<List<Feature>>) -> Unit) :
        Consumer<Throwable> {
        override fun accept(th: Throwable) {
            // Only DNS failure and timeout get their own result types; anything else is reported
            // as Error with code 500.
            when (th) {
                is UnknownHostException -> {
                    // localizedMessage is nullable, so every result built here may carry a null
                    // errorMessage.
                    callback.invoke(NetworkResult.NetworkError(errorMessage = th.localizedMessage))
                }
                is SocketTimeoutException -> {
                    // Raised when a connect or read exceeds the HTTP client's timeout.
                    callback.invoke(NetworkResult.ConnectionTimeout(errorMessage = th.localizedMessage))
                }
                else -> {
                    // 500 is set here, not taken from any server reply, since no Response exists
                    // for a thrown error.
                    callback.invoke(
                        NetworkResult.Error(
                            errorMessage = th.localizedMessage,
                            errorCode = 500
                        )
                    )
                }
            }
        }
    }

}
