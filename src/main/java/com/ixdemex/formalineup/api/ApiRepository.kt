/*
 * Wraps ApiService so callers ask for football data with plain arguments and get the Retrofit
 * Observable back unchanged. Most methods forward the language and leave page sizes, sorting and
 * filters to the defaults in ApiService. Only getTeams adds logic: it picks one of three teams
 * queries from which of its ids are zero. Every result keeps the Response wrapper, so callers can
 * read the HTTP status as well as the MainResponse body.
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

class ApiRepository(private val api: ApiService) {
    fun getCountries(lang: String): Observable<Response<MainResponse<List<Country>>>> {
        return api.getCountries(lang = lang)
    }

    /**
     * Treats 0 as "no filter". For example, leagueId 5 with countryId 7 uses both filters, 0 with
     * 7 uses only the country filter, and 5 with 0 uses only the league filter.
     */
    fun getTeams(
        leagueId: Int,
        countryId: Int,
        lang: String
    ): Observable<Response<MainResponse<List<TeamsData>>>> {
        return when {
            leagueId != 0 && countryId != 0 -> {
                api.getTeamsByLeagueAndCountry(
                    whereLeagues = leagueId,
                    countryId = countryId,
                    lang = lang
                )
            }

            leagueId == 0 && countryId != 0 -> {
                api.getTeamsByCountry(countryId = countryId, lang = lang)
            }

            else -> {
                // Also reached when both ids are 0, so where_leagues=0 is sent with no country
                // filter.
                api.getTeamsByLeague(whereLeagues = leagueId, lang = lang)
            }
        }
    }

    /**
     * The caller picks the page, and ApiService fixes the page size at 60.
     */
    fun getPopularLeagues(page: Int, lang: String): Observable<Response<MainResponse<List<TeamsData>>>> {
        return api.getPopularLeagues(page = page, lang = lang)
    }

    /**
     * Players come back typed as TeamsData. ApiService limits the page to 100 entries.
     */
    fun getTeamPlayers(teamId: Int, lang: String): Observable<Response<MainResponse<List<TeamsData>>>> {
        return api.getTeamPlayers(teamId = teamId, lang = lang)
    }

    fun getPopularTeams(lang: String): Observable<Response<MainResponse<List<TeamsData>>>> {
        return api.getPopularTeams(lang)
    }

    fun searchTeams(lang: String, letter: String): Observable<Response<MainResponse<List<TeamsData>>>> {
        // Always sends an empty by_search value, so letter is the only search input a caller
        // controls.
        return api.searchTeams(filterBySearch = "", lang = lang, filterByLetter = letter)
    }

    /**
     * Application id, sort, page size and page all come from ApiService defaults.
     */
    fun getUpdates(lang: String): Observable<Response<MainResponse<List<Version>>>> {
        return api.getUpdates(lang = lang)
    }

    fun getFeatures(): Observable<Response<MainResponse<List<Feature>>>> {
        return api.getFeatures()
    }

    /**
     * Uses the application id that is fixed in the ApiService path, not
     * ApiDefaults.defaultApplicationId.
     */
    fun getBanners(): Observable<Response<MainResponse<AdsResponse>>> {
        return api.getBanners()
    }

    /**
     * Page size, application filter and the visible-only filter come from ApiService defaults.
     */
    fun getSocialLinks(): Observable<Response<MainResponse<List<SocialItem>>>> {
        return api.getSocialLinks()
    }


    /**
     * teamsId is a String and goes unchanged into filter[id].
     */
    fun getTeamsById(teamsId: String): Observable<Response<MainResponse<List<TeamsData>>>> {
        return api.getTeamsById(teamsId = teamsId)
    }
}
