/*
 * Declares Encoder, an empty class with no fields, parameters or methods.
 */
package app.services.api.handlers

class Encoder
