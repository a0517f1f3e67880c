/*
 * A Room DAO for the pending_tickets table and its blob_images children. It observes pending
 * tickets as LiveData, inserts, updates and deletes them, stores their images and reads the image
 * bytes back by ticket id.
 */
package com.ixdemex.winjibug.data.local

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.ixdemex.winjibug.data.models.BlobImage
import com.ixdemex.winjibug.data.models.PendingTicket

@Dao
interface PendingTicketDao {
    @Query("select * from pending_tickets")
    fun getAllPendingTicketsLive(): LiveData<List<PendingTicket>>

    @Query("select * from pending_tickets")
    fun getAllPendingTickets(): List<PendingTicket>

    /**
     * Returns the generated row id. Use it as the ticketId of the BlobImage rows inserted
     * afterwards.
     */
    @Insert
    fun insertPendingTicket(pendingTicket: PendingTicket) : Long

    /**
     * Returns the number of rows deleted. The cascade on BlobImage's foreign key also removes that
     * ticket's blob_images rows.
     */
    @Delete
    fun deletePendingTicket(pendingTicket: PendingTicket) : Int

    /**
     * Each image's ticketId must match an existing pending_tickets id, or the foreign key rejects
     * the insert.
     */
    @Insert
    fun insertBlobImages(images: List<BlobImage>)

    @Update
    fun updatePendingTicket(pendingTicket: PendingTicket) : Int

    /**
     * Returns null when no pending ticket has that id.
     */
    @Query("select * from pending_tickets where id = :id")
    fun getPendingTicket(id: Long) : PendingTicket?

    @Query("select byteArray from blob_images where ticketId = :ticketId")
    fun getBlobBytes(ticketId: Long) : List<ByteArray>
}
