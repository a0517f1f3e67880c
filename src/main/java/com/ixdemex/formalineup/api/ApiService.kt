/*
 * Declares the Retrofit GET endpoints that ApiRepository calls. Each method turns its arguments
 * into query parameters and returns an Observable of the raw Response wrapping a MainResponse.
 * Parameters with default values fix page sizes, sort order and application filters, and
 * ApiRepository skips them by using named arguments. Five methods share the teams path and differ
 * only in which filter parameters they send.
 */
package com.ixdemex.formalineup.api

import com.ixdemex.formalineup.data.models.editLineup.Country
import com.ixdemex.formalineup.data.models.editLineup.TeamsData
import com.ixdemex.formalineup.model.MainResponse
import com.ixdemex.formalineup.ads.AdsResponse
import com.ixdemex.formalineup.features.Feature
import com.ixdemex.formalineup.social.SocialItem
import com.ixdemex.formalineup.versions.Version

import io.reactivex.Observable

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface ApiService {
    /**
     * Asks for up to 1000 countries per page and sends no page parameter.
     */
    @GET("countries")
    fun getCountries(
        @Query("per_page") perPage: String = "1000",
        @Query("lang") lang: String
    ): Observable<Response<MainResponse<List<Country>>>>

    @GET("leagues/popular")
    fun getPopularLeagues(
        @Query("per_page") perPage: String = "60",
        @Query("page") page: Int,
        @Query("lang") lang: String
    ): Observable<Response<MainResponse<List<TeamsData>>>>

    /**
     * Sends both filters together, while the next two methods send one filter each.
     */
    @GET("teams")
    fun getTeamsByLeagueAndCountry(
        @Query("filter[where_leagues]") whereLeagues: Int,
        @Query("filter[country_id]") countryId: Int,
        @Query("lang") lang: String
    ): Observable<Response<MainResponse<List<TeamsData>>>>

    @GET("teams")
    fun getTeamsByLeague(
        @Query("filter[where_leagues]") whereLeagues: Int,
        @Query("lang") lang: String
    ): Observable<Response<MainResponse<List<TeamsData>>>>

    @GET("teams")
    fun getTeamsByCountry(
        @Query("filter[country_id]") countryId: Int,
        @Query("lang") lang: String
    ): Observable<Response<MainResponse<List<TeamsData>>>>

    /**
     * perPage sits last, so lang can still be passed by position after teamId.
     */
    @GET("players")
    fun getTeamPlayers(
        @Query("filter[team_id]") teamId: Int,
        @Query("lang") lang: String,
        @Query("per_page") perPage: String = "100"
    ): Observable<Response<MainResponse<List<TeamsData>>>>

    @GET("teams")
    fun getTeamsById(
        @Query("filter[id]") teamsId: String
    ): Observable<Response<MainResponse<List<TeamsData>>>>

    @GET("teams/popular")
    fun getPopularTeams(
        @Query("lang") lang: String
    ): Observable<Response<MainResponse<List<TeamsData>>>>

    /**
     * by_search has no default, so callers must pass it even when it is empty, as ApiRepository
     * does.
     */
    @GET("teams")
    fun searchTeams(
        @Query("filter[by_search]") filterBySearch: String,
        @Query("lang") lang: String,
        @Query("filter[by_letter]") filterByLetter: String,
    ): Observable<Response<MainResponse<List<TeamsData>>>>

    /**
     * Kotlin evaluates default expressions on each call, so applicationId follows the current
     * ApiDefaults.defaultApplicationId. Requests are sorted by -created_at, 30 per page, and
     * always fetch page 1.
     */
    @GET("updates")
    fun getUpdates(
        @Query("filter[application_id]") applicationId: String = ApiDefaults.defaultApplicationId.toString(),
        @Query("sort") sort: String = "-created_at",
        @Query("per_page") perPage: String = "30",
        @Query("page") page: String = "1",
        @Query("lang") lang: String
    ): Observable<Response<MainResponse<List<Version>>>>

    @GET("features")
    fun getFeatures(): Observable<Response<MainResponse<List<Feature>>>>

    /**
     * The id 10 is a literal in the path and does not follow ApiDefaults.defaultApplicationId.
     */
    @GET("applications/10/banners")
    fun getBanners(): Observable<Response<MainResponse<AdsResponse>>>

    /**
     * Retrofit sends the Boolean through toString, so by_visible goes out as "true" unless a
     * caller overrides it.
     */
    @GET("social_links")
    fun getSocialLinks(
        @Query("per_page") perPage: String = "100",
        @Query("filter[application_id]") applicationId: String = ApiDefaults.defaultApplicationId.toString(),
        @Query("filter[by_visible]") visible: Boolean = true
    ): Observable<Response<MainResponse<List<SocialItem>>>>
}
