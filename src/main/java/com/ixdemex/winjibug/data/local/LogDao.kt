/*
 * A Room DAO that reads every row of the logs table, oldest timestamp first, and deletes them all.
 */
package com.ixdemex.winjibug.data.local

import androidx.room.Dao
import androidx.room.Query

import com.ixdemex.winjibug.logging.LogEntry

@Dao
interface LogDao {
    @Query("select * from logs order by timestamp ASC")
    fun getAllLogs() : List<LogEntry>

    @Query("DELETE  FROM logs")
    fun deleteAllLogs()
}
