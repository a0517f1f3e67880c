/*
 * A Room DAO for the tickets and messages tables. Tickets are read newest updatedAt first, as
 * lists or LiveData, and single columns such as lastAnswer, unreadCount and admin are patched in
 * place. Messages belong to a ticket through conversationId and are served to paging as a
 * DataSource.Factory. Because messages cascade on ticket deletion, deleteTicket also drops that
 * ticket's messages.
 */
package com.ixdemex.winjibug.data.local

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.ixdemex.winjibug.data.models.ChatMessage
import com.ixdemex.winjibug.data.models.OutgoingMessage
import com.ixdemex.winjibug.data.models.Ticket
import com.ixdemex.winjibug.data.models.User

@Dao
interface TicketMessageDao {
    /**
     * REPLACE overwrites any ticket with the same primary key. It returns the row id of the stored
     * row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTicket(ticket: Ticket): Long

    /**
     * IGNORE skips the update instead of failing when it would break a constraint.
     */
    @Update(onConflict = OnConflictStrategy.IGNORE)
    fun updateTicket(ticket: Ticket)

    @Delete
    fun deleteTicket(ticket: Ticket): Int

    @Query("select * from tickets order by updatedAt desc")
    fun getAllTickets(): List<Ticket>

    @Query("select * from tickets order by updatedAt desc")
    fun getAllTicketsLive(): LiveData<List<Ticket>>

    @Query("select * from tickets where id = :ticketId")
    fun getTicketLive(ticketId: Long): LiveData<Ticket>

    /**
     * Yields 0 when the ticket is absent and a positive count when it is stored.
     */
    @Query("select COUNT(id) from tickets where id = :id LIMIT 1")
    fun countTicketById(id: Long): Int

    /**
     * The OutgoingMessage is bound as a column value, so Room needs a type converter for it. The
     * User in updateTicketAdmin needs one too.
     */
    @Query("update tickets set lastAnswer = :lastAnswer, updatedAt = :updatedAt where id = :ticketId")
    fun updateTicketLastAnswer(lastAnswer: OutgoingMessage, updatedAt: Long, ticketId: Long)

    /**
     * With the default value of 0, this call marks the ticket as fully read.
     */
    @Query("update tickets set unreadCount = :value  where id = :ticketId")
    fun updateUnreadCount(value: Int = 0, ticketId: Long)

    /**
     * Increments inside SQL, so no stale unreadCount is read and written back.
     */
    @Query("update tickets set unreadCount = unreadCount+1  where id = :ticketId")
    fun incrementUnreadCount(ticketId: Long)

    /**
     * 1 when the ticket has no unread message, 0 otherwise.
     */
    @Query("select unreadCount = 0 from tickets where id = :ticketId")
    fun readState(ticketId: Long): Int

    @Query("update tickets set admin = :admin where id = :ticketId")
    fun updateTicketAdmin(admin: User, ticketId: Long)

    /**
     * The unique index on the server id means an incoming message whose id is already stored is
     * skipped. Rows with a null id never collide.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertMessages(messages: List<ChatMessage>)

    /**
     * Returns the local primaryKey. That key is what updateMessageStatus and
     * getMessageByPrimaryKey take.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMessage(message: ChatMessage) : Long

    @Update
    fun updateMessage(message: ChatMessage)

    /**
     * Targets the local primaryKey, so this also works for messages that have no server id yet.
     */
    @Query("update messages set _messageStatus = :status where primaryKey = :primaryKey")
    fun updateMessageStatus(status: Int, primaryKey: Long)

    @Query("select * from messages where primaryKey = :primaryKey limit 1")
    fun getMessageByPrimaryKey(primaryKey: Long) : ChatMessage

    /**
     * Ordered by createdAt seconds, then server id. In SQLite, ascending order puts a null id
     * first among messages created in the same second.
     */
    @Query("select * from messages where conversationId = :arg0 order by createdAt ,id")
    fun messagesByConversation(arg0: Long): DataSource.Factory<Int, ChatMessage>
}
