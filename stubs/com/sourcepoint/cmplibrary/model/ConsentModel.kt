// Stand-in for the consent management SDK's ConsentAction, MessageLanguage and PMTab
// (com.sourcepoint.cmplibrary.model).
package com.sourcepoint.cmplibrary.model

import com.sourcepoint.cmplibrary.model.exposed.ActionType

class ConsentAction(val actionType: ActionType)

enum class MessageLanguage {
    ENGLISH,
    GERMAN,
}

enum class PMTab {
    DEFAULT,
    PURPOSES,
    VENDORS,
    FEATURES,
}
