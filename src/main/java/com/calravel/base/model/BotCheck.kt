/*
 * Immutable success flag plus an optional gender, extending Base so it also carries clientType.
 */
package com.calravel.base.model

class BotCheck : Base {

    val isSuccess : Boolean

    val gender : String?

    constructor(gender: String?, isSuccess: Boolean) {
        this.isSuccess = isSuccess
        this.gender = gender
    }

    /**
     * Defaults gender to the value of Gender.Anyone.
     */
    constructor(isSuccess: Boolean) {
        this.isSuccess = isSuccess
        this.gender = Gender.Anyone.value
    }
}
