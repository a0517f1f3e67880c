package app.services.locator

import app.services.AppConfig
import app.services.analytics.connection.EventBuffer
import app.services.analytics.error.SessionSettings
import app.services.analytics.error.SnapshotStore
import app.services.analytics.event.ResourceLoader
import app.services.analytics.video.handlers.Logger
import app.services.analytics.video.handlers.ScreenRecorder
import app.services.analytics.video.handlers.TrackerConfig
import app.services.analytics.video.handlers.screencapture.FlagStore
import app.services.analytics.video.handlers.screencapture.RenderBuffer
import app.services.analytics.video.handlers.screencapture.RequestHelper
import app.services.analytics.video.handlers.screencapture.WebTracker
import app.services.api.handlers.Encoder
import app.services.api.handlers.HashProvider
import app.services.interceptors.helpers.NetworkClient
import app.services.session.CaptureManager
import app.services.session.Storage
import app.services.session.identify.UploadQueue
import app.services.util.DeviceInfo

/**
 * Process-wide holder where each service is built on first read. The default `lazy` mode is
 * synchronized, so concurrent first reads still yield one instance. If an initializer throws,
 * nothing is cached and the next read retries.
 */
object ServiceLocator {
    /**
     * The Lazy wrappers are public fields so callers can check isInitialized() without forcing
     * construction.
     */
    @JvmField val sessionSettingsLazy = lazy { SessionSettings() }
    @JvmField val screenRecorderLazy = lazy { ScreenRecorder() }
    /**
     * This buffer and overlayRenderBuffer differ only in the constructor flag and are separate
     * instances, so one cannot stand in for the other.
     */
    @JvmField val screenRenderBufferLazy = lazy { RenderBuffer(false) }
    @JvmField val captureManagerLazy = lazy { CaptureManager() }
    @JvmField val eventBufferLazy = lazy { EventBuffer() }
    @JvmField val snapshotStoreLazy = lazy { SnapshotStore() }
    @JvmField val overlayRenderBufferLazy = lazy { RenderBuffer(true) }
    @JvmField val uploadQueueLazy = lazy { UploadQueue() }
    @JvmField val networkClientLazy = lazy { NetworkClient() }
    @JvmField val flagStoreLazy = lazy { FlagStore() }
    @JvmField val webTrackerLazy = lazy { WebTracker() }
    @JvmField val encoderLazy = lazy { Encoder() }
    @JvmField val trackerConfigLazy = lazy { TrackerConfig() }
    @JvmField val storageLazy = lazy { Storage() }
    @JvmField val appConfigLazy = lazy { AppConfig() }
    @JvmField val resourceLoaderLazy = lazy { ResourceLoader() }
    @JvmField val hashProviderLazy = lazy { HashProvider() }
    @JvmField val loggerLazy = lazy { Logger() }
    @JvmField val deviceInfoLazy = lazy { DeviceInfo() }
    @JvmField val requestHelperLazy = lazy { RequestHelper() }

    /**
     * Static entry points for Java callers. They read the same lazy properties, so a call
     * constructs the service if it does not exist yet.
     */
    @JvmStatic
    fun captureManager(): CaptureManager = captureManager

    @JvmStatic
    fun eventBuffer(): EventBuffer = eventBuffer

    @JvmStatic
    fun encoder(): Encoder = encoder

    @JvmStatic
    fun storage(): Storage = storage

    @JvmStatic
    fun appConfig(): AppConfig = appConfig

    @JvmStatic
    fun resourceLoader(): ResourceLoader = resourceLoader

    @JvmStatic
    fun hashProvider(): HashProvider = hashProvider

    @JvmStatic
    fun logger(): Logger = logger

    @JvmStatic
    fun deviceInfo(): DeviceInfo = deviceInfo

    val sessionSettings: SessionSettings get() = sessionSettingsLazy.value
    val screenRecorder: ScreenRecorder get() = screenRecorderLazy.value
    val screenRenderBuffer: RenderBuffer get() = screenRenderBufferLazy.value
    val captureManager: CaptureManager get() = captureManagerLazy.value
    val eventBuffer: EventBuffer get() = eventBufferLazy.value
    val snapshotStore: SnapshotStore get() = snapshotStoreLazy.value
    val overlayRenderBuffer: RenderBuffer get() = overlayRenderBufferLazy.value
    val uploadQueue: UploadQueue get() = uploadQueueLazy.value
    val networkClient: NetworkClient get() = networkClientLazy.value
    val flagStore: FlagStore get() = flagStoreLazy.value
    val webTracker: WebTracker get() = webTrackerLazy.value
    val encoder: Encoder get() = encoderLazy.value
    val trackerConfig: TrackerConfig get() = trackerConfigLazy.value
    val storage: Storage get() = storageLazy.value
    val appConfig: AppConfig get() = appConfigLazy.value
    val resourceLoader: ResourceLoader get() = resourceLoaderLazy.value
    val hashProvider: HashProvider get() = hashProviderLazy.value
    val logger: Logger get() = loggerLazy.value
    val deviceInfo: DeviceInfo get() = deviceInfoLazy.value
    val requestHelper: RequestHelper get() = requestHelperLazy.value
}
