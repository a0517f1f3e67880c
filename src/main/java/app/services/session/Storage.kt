/*
 * Declares Storage, an empty class with no fields, parameters or methods.
 */
package app.services.session

class Storage
