/*
 * Drives the repositories that Koin's network and database modules build against a local line-up
 * stub server, and turns each callback-style call into a returned value. Each test sets the server
 * url as a system property before startKoin, so the modules see it when they are built. Teardown
 * closes the database, stops Koin and stops the server, in that order. The await, net and db
 * helpers block the test thread while pumping the Robolectric main looper, because results are
 * posted there from background schedulers. A test may edit server.data before a call to change
 * what the server answers.
 */
package com.ixdemex.formalineup.data

import android.app.Application
import android.os.Looper
import com.ixdemex.formalineup.data.local.ProLineUpDatabase
import com.ixdemex.formalineup.data.local.entities.PlayerEntity
import com.ixdemex.formalineup.data.local.entities.TeamEntity
import com.ixdemex.formalineup.injection.databaseModule
import com.ixdemex.formalineup.injection.networkModule
import com.ixdemex.formalineup.lineup.EditLineupRepository
import com.ixdemex.formalineup.lineup.FeatureRepository
import com.ixdemex.formalineup.lineup.SquadRepository
import com.ixdemex.formalineup.model.ApiResult
import com.ixdemex.formalineup.model.NetworkResult
import com.ixdemex.formalineup.repository.DataRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.lineup.LineupStubServer

/** The data layer's jobs, through the Koin-built repositories, against the line-up stub server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LineupDataTest {
    /**
     * JUnit makes a new instance for every test, so each test gets its own server, starting from
     * the default data.
     */
    private val server = LineupStubServer.start()

    private fun startApp(url: String) {
        System.setProperty("formalineup.api.url", url)
        startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(listOf(networkModule, databaseModule))
        }
    }

    /**
     * These are getters, not vals, so every read asks the current Koin context; after Koin
     * restarts with a new url, the repositories are built against that url.
     */
    private val data get() = GlobalContext.get().koin.get<DataRepository>()
    private val squad get() = SquadRepository(data)
    private val edit get() = EditLineupRepository(data)

    /** Runs a repository call on its real schedulers and waits for its main-thread callback. */
    private fun <T> await(call: ((T) -> Unit) -> Unit): T {
        // Null means no callback yet, so a call that delivers null as its value would look like a
        // timeout.
        var result: T? = null
        call { result = it }
        // Waits at most ten seconds: idling the main looper runs the posted callbacks, and the
        // short sleep gives the background threads time to progress.
        val end = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return result ?: throw AssertionError("no callback")
    }

    /**
     * Any result other than Success fails the test with that result's text, such as an error's
     * message and code.
     */
    private fun <T> net(call: ((NetworkResult<T>) -> Unit) -> Unit): T =
        await(call).let { it as? NetworkResult.Success ?: throw AssertionError("$it") }.body

    private fun <T> db(call: ((ApiResult<T>) -> Unit) -> Unit): T =
        await(call).let { it as? ApiResult.Success ?: throw AssertionError("$it") }.body

    @Before
    fun setUp() = startApp(server.url)

    @After
    fun tearDown() {
        // The database is closed before stopKoin, while Koin can still hand it out.
        GlobalContext.get().koin.get<ProLineUpDatabase>().close()
        stopKoin()
        server.stop()
    }

    @Test
    fun featuresTurnOnTheSwitchPrefs() {
        // Sets the first feature's value on the server to 2, so the assert below sees the edited
        // number rather than the default.
        server.data.getAsJsonArray("features")[0].asJsonObject.addProperty("value", 2)
        val repo = FeatureRepository(data)
        val features = net { repo.loadFeatures(it) }
        assertEquals(listOf("technical_issue" to 2, "support" to 1), features.map { it.key to it.value })
        // What SplashViewModel stores, as the screens' checks read it back.
        repo.setTechnicalIssue(features[0].value!!)
        repo.setSupport(features[1].value!!)
        // Read back through other repositories, the value 2 counts as technical issue on, and the
        // value 1 leaves support off.
        assertTrue(squad.isTechnicalIssue())
        assertFalse(edit.isSupport())
    }

    @Test
    fun teamsPlayersLeaguesAndCountriesAreFilteredPagedAndTranslated() {
        assertEquals(listOf("Northfield United", "Riverside City"), net { edit.loadTeams(1, 0, it) }.first.map { it.name })
        // The argument pairs (0, 2) and (2, 2) both return ids 3 and 4.
        assertEquals(listOf(3, 4), net { edit.loadTeams(0, 2, it) }.first.map { it.id })
        assertEquals(listOf(3, 4), net { edit.loadTeams(2, 2, it) }.first.map { it.id })
        assertEquals(listOf(1, 2, 3, 6), net { edit.loadPopularTeams(it) }.first.map { it.id })
        assertEquals(listOf("Northfield United", "Nile Stars"), net { edit.searchTeams("n", it) }.map { it.name })
        // Ids come back in no fixed order, so they are sorted before comparing; the trailing comma
        // in the id string is accepted.
        assertEquals(listOf(2, 1), net { squad.loadTeamsById("2,1,", it) }.map { it.id }.sortedDescending())
        val players = net { edit.loadTeamPlayers(1, it) }
        assertEquals(11, players.size)
        assertEquals("Adams" to "Goalkeeper", players[0].name to players[0].position)

        val (page1, pages) = net { edit.loadPopularLeagues(1, it) }
        // There are 61 popular leagues: the first page holds 60 and reports two pages, and the
        // second page holds only id 61.
        assertEquals(60 to 2, page1.size to pages)
        assertEquals(listOf(61), net { edit.loadPopularLeagues(2, it) }.first.map { it.id })

        // Once the language is set to ar, later calls return team and country names translated.
        edit.setLanguage("ar")
        assertEquals("نورثفيلد يونايتد", net { edit.loadPopularTeams(it) }.first[0].name)
        assertEquals(listOf("إنجلترا", "إسبانيا", "مصر"), net { edit.loadCountries(it) }.map { it.name })
    }

    @Test
    fun updatesBannersAndSocialLinks() {
        val updates = net { squad.loadUpdates(it) }
        assertEquals(listOf("2", "1"), updates.map { it.number })
        // The update's download url is built on the server's own base url.
        assertEquals(server.url + "files/formalineup.apk", updates[0].url)

        val banners = net { squad.loadBanners(it) }
        assertEquals(listOf("home_bottom", "edit_player_bottom", "fallback", "interstitial"), banners.map { it.key })
        assertEquals(30L, banners[3].frequency)

        val links = net { squad.loadSocialLinks(it) }.map { it.nameEn }
        assertEquals(listOf("FaceBook", "Twitter", "Instagram", "Contact Us", "Privacy Policy", "Terms & Conditions"), links)
    }

    @Test
    fun teamIsCreatedUpdatedAndDeletedWithItsPlayers() {
        // addTeam returns the new row id, which the players then use as their teamId.
        val teamId = db { squad.addTeam(TeamEntity(teamName = "Team 1", formation = "4-4-2"), it) }.toInt()
        val players = (0..10).map { PlayerEntity(playerId = 100 + it, playerName = "P$it", forward = 4, shirtNum = "$it", pgPosition = "0-$it", teamId = teamId) }
        db { squad.addPlayers(players, it) }

        db { edit.updateTeam("Reds", "4-3-3", "garden_2", teamId, true, it) }
        // TeamEntity is compared whole, so the update must set the name, formation, playground and
        // flag, and leave the fifth field null.
        assertEquals(TeamEntity(teamId, "Reds", "4-3-3", "garden_2", null, true), db { squad.getTeams(it) }.single())

        val stored = db { edit.loadPlayersForTeam(teamId.toLong(), it) }
        assertEquals(11, stored.size)
        val moved = stored[3].id!!
        // A position move and a field update on the same player must both persist, as the Triple
        // read back shows.
        db { squad.updatePlayerPosition(teamId, moved, "2-1", it) }
        db { squad.updatePlayer(stored[3].copy(playerName = "Nine", forward = 3), it) }
        assertEquals(Triple("Nine", 3, "2-1"), db { squad.getPlayer(moved, it) }.let { Triple(it.playerName, it.forward, it.pgPosition) })

        // Deleting by a TeamEntity that carries only the id also removes the team's players, and
        // reading a removed player gives an Error, not a Success.
        db { squad.deleteTeam(TeamEntity(teamId), it) }
        assertEquals(emptyList<TeamEntity>(), db { squad.getTeams(it) })
        assertEquals(emptyList<PlayerEntity>(), db { squad.getPlayersByTeam(teamId.toLong(), it) })
        assertTrue(await { squad.getPlayer(moved, it) } is ApiResult.Error)
    }

    @Test
    fun httpErrorsAndUnknownHostsBecomeTheirResults() {
        // An application id the server does not know makes it answer 404, which the repository
        // turns into an Error carrying the message and the code.
        server.data.getAsJsonObject("banners").addProperty("application_id", 11)
        assertEquals(NetworkResult.Error<Any>("Application not found", 404), await { squad.loadBanners(it) })

        // Koin is restarted on a host in the reserved .invalid domain, which never resolves, so
        // the call ends as a NetworkError rather than an HTTP error.
        GlobalContext.get().koin.get<ProLineUpDatabase>().close()
        stopKoin()
        startApp("http://lineup.invalid/")
        assertTrue(await { squad.loadSocialLinks(it) } is NetworkResult.NetworkError)
    }
}
