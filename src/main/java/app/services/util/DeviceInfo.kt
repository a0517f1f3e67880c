/*
 * Declares DeviceInfo as an empty class with no fields or methods.
 */
package app.services.util

class DeviceInfo
