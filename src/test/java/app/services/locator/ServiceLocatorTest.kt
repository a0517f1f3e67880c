/*
 * Checks that the service locator builds each service only when first read and then hands back
 * that same instance on every later read. It also checks that the network client carries the
 * request config number and the fixed header list.
 */
package app.services.locator

import app.services.api.client.headers.HttpHeader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class ServiceLocatorTest {
    @Test
    fun eachServiceIsBuiltOnceOnFirstRead() {
        // The lazy holder must still be unbuilt at this point, so this assert holds only if
        // nothing earlier in the JVM has read uploadQueue.
        assertFalse(ServiceLocator.uploadQueueLazy.isInitialized())
        assertSame(ServiceLocator.uploadQueue, ServiceLocator.uploadQueue)
        assertTrue(ServiceLocator.uploadQueueLazy.isInitialized())
        assertSame(ServiceLocator.appConfig, ServiceLocator.appConfig())
        assertSame(ServiceLocator.deviceInfo, ServiceLocator.deviceInfo())
        // The two render buffers are separate instances, and the overlay flag is what tells them
        // apart.
        assertNotSame(ServiceLocator.screenRenderBuffer, ServiceLocator.overlayRenderBuffer)
        assertFalse(ServiceLocator.screenRenderBuffer.overlay)
        assertTrue(ServiceLocator.overlayRenderBuffer.overlay)
    }

    @Test
    fun httpClientTakesTheRequestConfigNumberAndTheFixedHeaders() {
        val client = NetworkServices.httpClient
        assertSame(client, NetworkServices.httpClient)
        assertEquals(2, client.number)
        // There are five headers in a fixed order; only the first and the last are pinned by value
        // here.
        assertEquals(5, client.headers.size)
        assertEquals(HttpHeader("X-Requested-With", "com.android.browser"), client.headers[0])
        assertEquals(HttpHeader("Pragma", "no-cache"), client.headers[4])
        assertSame(NetworkServices.restHandler, NetworkServices.restHandler)
        assertSame(NetworkServices.jsonConverter, NetworkServices.jsonConverter)
    }
}
