package app.services.analytics.video.handlers.screencapture

/** A render buffer for the screen (overlay = false) or for the overlay (overlay = true). */
class RenderBuffer(val overlay: Boolean)
