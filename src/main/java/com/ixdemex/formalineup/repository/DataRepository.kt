/*
 * Groups the remote API repository and the local preferences store behind one object.
 */
package com.ixdemex.formalineup.repository

import com.ixdemex.formalineup.data.local.AppPreferences
import com.ixdemex.formalineup.api.ApiRepository

/**
 * The internal constructor limits creation to this module.
 */
class DataRepository internal constructor( var remoteDataManager: ApiRepository,
                                           var localDataManager: AppPreferences)
