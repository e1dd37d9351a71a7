/*
 * Turns each fragment request into a networker call and maps the reply to a view model. A reply
 * whose success is false becomes a failed model with fixed error text. Otherwise success copies
 * the reply's activate or deactivate flag. Results go to the attached view, if any.
 */
package com.drasario.kotlin.flow.donotdisturb

import com.drasario.kotlin.data.AzureFunctionsGeneralNetworker
import com.drasario.kotlin.mvp.BasePresenter

class DoNotDisturbPresenter: BasePresenter<DoNotDisturbView>(), DoNotDisturbPresenter2 {

	override fun setDndEnabled(request: DndToggle) {
		AzureFunctionsGeneralNetworker.deactivateDoNotDisturb { it ->
			if(it.success) {
				// A reply can report success and still carry didDeactivateDoNotDisturb false, and
				// the fragment treats that as a failure.
				val result = DeactivateDoNotDisturbViewModel(it.didDeactivateDoNotDisturb, "")
				view?.showSchedule(result)
			} else {
				val result = DeactivateDoNotDisturbViewModel(false, "Server returned success == false")
				view?.showSchedule(result)
			}

		}


	}

	override fun setSchedule(request: DndSchedule) {
		AzureFunctionsGeneralNetworker.activateDoNotDisturb { it ->
			if(it.success) {
				val result = ActivateDoNotDisturbViewModel(it.didActivateDoNotDisturb, "")
				view?.showStatus(result)
			} else {
				val result = ActivateDoNotDisturbViewModel(false, "Server returned success == false")
				view?.showStatus(result)
			}

		}
	}

}
