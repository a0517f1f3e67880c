// Stand-in for toLiveData of paging-runtime-ktx 2.x (not served): hands on to LivePagedListBuilder.
package androidx.paging

import androidx.lifecycle.LiveData

/**
 * Unlike paging-runtime-ktx, takes no initial key, boundary callback or executor.
 */
fun <Key, Value> DataSource.Factory<Key, Value>.toLiveData(config: PagedList.Config): LiveData<PagedList<Value>> =
    LivePagedListBuilder(this, config).build()
