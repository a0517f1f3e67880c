/*
 * Declares UploadQueue, a class with no members, state or behavior.
 */
package app.services.session.identify

class UploadQueue
