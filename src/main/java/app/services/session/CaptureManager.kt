/*
 * Declares CaptureManager as an empty class holding no state or behavior.
 */
package app.services.session

class CaptureManager
