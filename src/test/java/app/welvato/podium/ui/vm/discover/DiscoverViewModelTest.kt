/*
 * Checks DiscoverViewModel's chart pages against the stub server acting as Apple's API: once a
 * page has failed for one country, updateCountryCode must load it again.
 */
package app.welvato.podium.ui.vm.discover

import app.welvato.podium.stubs.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class DiscoverViewModelTest {
    private val stub = StubServer.start().apply { useAsAppleApi() }

    @After
    fun stop() = stub.stop()

    private fun DiscoverViewModel.await(page: Int): State {
        val end = System.currentTimeMillis() + 5000
        // Pumps the main looper every 10 ms for up to five seconds while the page is Loading. On
        // timeout it returns the still-Loading state, and the caller's is check or cast then
        // fails.
        while (states[page] is State.Loading && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        return states[page]
    }

    @Test
    fun aFailedChartShowsItsErrorUntilTheCountryChanges() {
        val model = DiscoverViewModel()
        // the store answers 404 to an unknown country
        model.updatePage("xyz", Topics.FOOD.ordinal)
        assertTrue(model.await(Topics.FOOD.ordinal) is State.Error)

        model.updateCountryCode("de", Topics.FOOD.ordinal)
        val food = model.await(Topics.FOOD.ordinal) as State.Done
        assertEquals(listOf("Küchengeflüster"), food.result.map { it.title })
    }
}
