package app.services.locator

import app.services.api.RequestConfig
import app.services.api.RestHandler
import app.services.api.client.HttpClient
import app.services.api.client.headers.HttpHeader
import app.services.json.JsonConverter

object NetworkServices {
    /**
     * Read only when httpClientLazy first initializes. Reassigning it after the client exists does
     * not affect that client.
     */
    @JvmField
    var requestConfig: RequestConfig = RequestConfig(2)

    @JvmField
    val httpClientLazy = lazy<HttpClient> {
        // Built once with a fixed header list.
        HttpClient(
            requestConfig.getNumber(),
            listOf(
                HttpHeader("X-Requested-With", "com.android.browser"),
                HttpHeader("Accept", "*/*"),
                HttpHeader("Accept-Language", "en-US,en;q=0.8,cs;q=0.6"),
                HttpHeader("Connection", "keep-alive"),
                HttpHeader("Pragma", "no-cache")
            )
        )
    }

    @JvmField
    val restHandlerLazy = lazy<RestHandler> { RestHandler() }

    @JvmField
    val jsonConverterLazy = lazy<JsonConverter> { JsonConverter() }

    /**
     * Returns the HTTP client instance.
     */
    val httpClient: HttpClient
        /**
         * Only this getter is static for Java, so Java reaches the others through INSTANCE.
         */
        @JvmStatic
        get() = httpClientLazy.value

    /**
     * Returns the REST handler instance.
     */
    val restHandler: RestHandler
        get() = restHandlerLazy.value

    /**
     * Returns the JSON converter instance.
     */
    val jsonConverter: JsonConverter
        get() = jsonConverterLazy.value
}
