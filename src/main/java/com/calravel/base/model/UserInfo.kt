/*
 * User and device data. Each Gender argument is stored as its value field, not as the object
 * itself.
 */
package com.calravel.base.model

class UserInfo(
    val uuid: String,
    val deviceType: Int,
    val versionCode: Int,
    val countryCode: String?,
    gender: Gender,
    selectedGender: Gender
) : Base() {
    val gender = gender.value
    val selectGender = selectedGender.value
}
