/*
 * Declares SnapshotStore, a class with no fields, parameters or methods.
 */
package app.services.analytics.error

class SnapshotStore
