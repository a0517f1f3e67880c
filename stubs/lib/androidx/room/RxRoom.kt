// Stand-in for room-rxjava2's RxRoom and EmptyResultSetException (no room-rxjava2 that fits
// room 2.2.5 is served): only what TeamPlayerRoomDao and Room's generated DAO call.
package androidx.room

import io.reactivex.Single
import java.util.concurrent.Callable

/**
 * Only createSingle exists here; real RxRoom also builds Flowables and Observables.
 */
object RxRoom {
    /** Runs the query on each subscription; a null result fails with EmptyResultSetException. */
    @JvmStatic
    fun <T : Any> createSingle(callable: Callable<T?>): Single<T> = Single.fromCallable {
        callable.call() ?: throw EmptyResultSetException("Query returned empty result set")
    }
}

class EmptyResultSetException(message: String) : RuntimeException(message)
