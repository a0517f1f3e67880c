/*
 * Declares the endpoints that ApiClient.service implements, all relative to a base URL that ends
 * in the app id. Each method returns a Call, and nothing is sent until the caller executes or
 * enqueues it.
 */
package com.ixdemex.winjibug.api

import com.ixdemex.winjibug.Survaly
import com.ixdemex.winjibug.data.models.SendMessageResponse
import com.ixdemex.winjibug.data.models.TicketListResponse
import com.ixdemex.winjibug.data.models.TicketResponse
import com.ixdemex.winjibug.data.models.UploadImageResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path

interface TicketsApiService {

    /**
     * The default body is built on each call, so it reads Survaly.instance.deviceToken at call
     * time. Callers may pass their own map instead.
     */
    @POST("tickets")
    fun getAllTickets(@Body params: HashMap<String, String> = hashMapOf("token" to Survaly.instance.deviceToken)): Call<TicketListResponse>

    @GET("tickets/{id}/messages")
    fun getTicketMessages(@Path("id") ticketId: Long): Call<MessagesResponse>

    @Multipart
    @POST("tickets/new")
    fun createTicket(
        @Part("issue_info") issueInfoBody: RequestBody,
        @Part("device_info") deviceInfoBody: RequestBody,
        @Part("logs") logsBody: RequestBody,
        @Part images: List<MultipartBody.Part>
    ): Call<TicketResponse>

    @Multipart
    @POST("tickets/{id}/images")
    fun uploadImage(@Path("id") ticketId: Long, @Part image: MultipartBody.Part): Call<UploadImageResponse>

    /**
     * Returns the raw body, since no parsed model is expected back.
     */
    @POST("tickets/{id}/client_seen_unread")
    fun markSeenUnread(@Path("id") ticketId: Long): Call<ResponseBody>

    /**
     * The map is sent as the JSON body, and the ticket id fills the path.
     */
    @POST("tickets/{id}/send_message")
    fun sendMessage(@Body message: Map<String, String>, @Path("id") ticketId: Long): Call<SendMessageResponse>

    /**
     * The map is sent as the JSON body of a PUT.
     */
    @PUT("devices/fcm_token")
    fun updateFcmToken(@Body device: Map<String, String>): Call<ResponseBody>
}
