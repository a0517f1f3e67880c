/*
 * Declares AppConfig, an empty class with no fields or methods.
 */
package app.services

class AppConfig
