/*
 * Declares FlagStore as an empty class holding no state or methods.
 */
package app.services.analytics.video.handlers.screencapture

class FlagStore
