/*
 * Handles an ApiResult<String>: a success body is set on the model's teamDelete LiveData through
 * setValue, which needs the main thread, and an error shows the something_went_wrong message.
 */
package com.ixdemex.formalineup.ui.editLineUp

import com.ixdemex.formalineup.R
import com.ixdemex.formalineup.model.ApiResult

private class DeleteTeamCallback constructor(private val model: EditLineupViewModel
): (ApiResult<String>) -> Unit {
    override fun invoke(result: ApiResult<String>) {

               when(result){
                   is ApiResult.Success->{
                       model.teamDelete.value = result.body
                   }
                   is ApiResult.Error->{
                       model.viewCallback.showMessage(R.string.something_went_wrong)
                   }
               }

    }
}
